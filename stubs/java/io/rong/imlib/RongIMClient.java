// Stand-in for the RongCloud IM client (imlib 2.x, not served): an in-memory message store for the running process; receive(...) is how a run or a test brings in a message from the other side.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class RongIMClient {

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Connect result. Callers override either onSuccess(Object) or onSuccess(String): the client
     * calls onSuccess(Object), which by default hands the user id on to onSuccess(String).
     */
    public static abstract class ConnectCallback extends ResultCallback<Object> {
        public abstract void onTokenIncorrect();

        @Override
        public void onSuccess(Object userId) {
            onSuccess((String) userId);
        }

        public void onSuccess(String userId) {
        }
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
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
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
