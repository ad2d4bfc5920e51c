// Stand-in for the RongCloud IM client (imlib 2.x, not served): an in-memory message store for the running process, connected by any non-empty token; receive(...), addDiscussion(...), addPublicService(...) and reset() are how a run or a test sets up the other side.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Connect result: onSuccess gets the user id. */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        UNKNOWN(-1), NOT_IN_DISCUSSION(21406);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    /** One conversation: its messages in arrival order and its unread count. */
    private static final class Entry {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<Message>();
        int unread;

        Entry(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private final List<Entry> entries = new ArrayList<Entry>();
    private final List<Runnable> storeListeners = new ArrayList<Runnable>();
    private final Map<String, String> discussions = new HashMap<String, String>();
    private final Map<String, String> publicServices = new HashMap<String, String>();
    private int nextMessageId = 1;
    private boolean connected;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Connects on the main thread: a non-empty token succeeds with the token itself as the user
     * id; an empty one is reported as incorrect.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null || token.isEmpty()) {
                if (callback != null) callback.onTokenIncorrect();
                return;
            }
            synchronized (INSTANCE) {
                INSTANCE.connected = true;
            }
            INSTANCE.changed();
            if (callback != null) callback.onSuccess(token);
        });
    }

    public void disconnect() {
        synchronized (this) {
            connected = false;
        }
        changed();
    }

    /** Whether a connect has succeeded since the last disconnect (used by the kit). */
    public synchronized boolean isConnected() {
        return connected;
    }

    /** Test/run hook: empties the store and disconnects. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.entries.clear();
            INSTANCE.discussions.clear();
            INSTANCE.publicServices.clear();
            INSTANCE.connected = false;
        }
        INSTANCE.changed();
    }

    /** Test/run hook: a discussion the user is in. */
    public static synchronized void addDiscussion(String discussionId, String name) {
        INSTANCE.discussions.put(discussionId, name);
    }

    /** Test/run hook: a public service account. */
    public static synchronized void addPublicService(String targetId, String name) {
        INSTANCE.publicServices.put(targetId, name);
    }

    /** Calls back the discussion on the main thread, or NOT_IN_DISCUSSION for one the user is not in. */
    public void getDiscussion(final String discussionId, final ResultCallback<Discussion> callback) {
        final String name;
        synchronized (this) {
            name = discussions.get(discussionId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (name == null) callback.onError(ErrorCode.NOT_IN_DISCUSSION);
            else callback.onSuccess(new Discussion(discussionId, name));
        });
    }

    /** Calls back the public service's profile on the main thread, or UNKNOWN for an unknown one. */
    public void getPublicServiceProfile(Conversation.ConversationType type, final String targetId,
                                        final ResultCallback<PublicServiceProfile> callback) {
        final String name;
        synchronized (this) {
            name = publicServices.get(targetId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (name == null) callback.onError(ErrorCode.UNKNOWN);
            else callback.onSuccess(new PublicServiceProfile(targetId, name));
        });
    }

    /**
     * Test/run hook: a message arrives from {@code targetId} in that conversation. It is stored
     * (unread) and every open conversation screen is refreshed on the main thread.
     */
    public static Message receive(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        synchronized (INSTANCE) {
            Entry e = INSTANCE.entry(type, targetId, true);
            message.setMessageId(INSTANCE.nextMessageId++);
            message.setReceivedTime(System.currentTimeMillis());
            e.messages.add(message);
            e.unread++;
            INSTANCE.entries.remove(e);
            INSTANCE.entries.add(0, e);
        }
        INSTANCE.changed();
        return message;
    }

    /** Conversations, the one with the newest message first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>();
        for (Entry e : entries) {
            list.add(new Conversation(e.type, e.targetId, e.unread, e.messages.get(e.messages.size() - 1)));
        }
        return list;
    }

    /**
     * Up to {@code count} messages older than {@code oldestMessageId} (all messages when it is 0
     * or less), newest first.
     */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId,
                                                         int oldestMessageId, int count) {
        List<Message> result = new ArrayList<Message>();
        Entry e = entry(type, targetId, false);
        if (e == null) return result;
        for (int i = e.messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = e.messages.get(i);
            if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) result.add(m);
        }
        return result;
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean cleared;
        synchronized (this) {
            Entry e = entry(type, targetId, false);
            cleared = e != null && e.unread > 0;
            if (cleared) e.unread = 0;
        }
        if (cleared) changed();
        return true;
    }

    public RealTimeLocationConstant.RealTimeLocationStatus getRealTimeLocationCurrentState(
            Conversation.ConversationType type, String targetId) {
        return RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE;
    }

    /** Runs {@code listener} on the main thread after each change of the store (used by the kit's screens). */
    public synchronized void addStoreListener(Runnable listener) {
        storeListeners.add(listener);
    }

    public synchronized void removeStoreListener(Runnable listener) {
        storeListeners.remove(listener);
    }

    private Entry entry(Conversation.ConversationType type, String targetId, boolean create) {
        for (Entry e : entries) {
            if (e.type == type && e.targetId.equals(targetId)) return e;
        }
        if (!create) return null;
        Entry e = new Entry(type, targetId);
        entries.add(e);
        return e;
    }

    private void changed() {
        final List<Runnable> copy;
        synchronized (this) {
            copy = new ArrayList<Runnable>(storeListeners);
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable r : copy) main.post(r);
    }
}
