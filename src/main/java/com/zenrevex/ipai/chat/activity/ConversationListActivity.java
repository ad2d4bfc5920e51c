/*
 * Screen that lists RongIM conversations. onCreate sets up the title bar, connects with the stored
 * token and enables the new-message and unread icons. It also installs two global listeners.
 * Clicks on a SYSTEM conversation in the list open SystemMessageListActivity and mark its messages
 * read. Every message click inside a conversation is reported as consumed. initConversationList
 * builds the list fragment's URI and adds the fragment to the realtabcontent container.
 */
package com.zenrevex.ipai.chat.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.userapp.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * 会话列表界面
 * ConversationListActivity
 *
 */
public class ConversationListActivity extends BaseActivity {

    private TitleBarHelper titleBar;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_conversation_list_activity);
        //去掉ActionBar，用自带TitleBar
        getSupportActionBar().hide();
        initTitleBar();
        // The connect result goes to ConversationListConnectCallback, which receives this
        // activity.
        connectRongIM(UserInfo2.getRcToken());
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);

        // Both setters fill global RongIM slots. Whichever screen registers last wins, and
        // ConversationActivity replaces the conversation listener again in its own onCreate.
        RongIM.setConversationListBehaviorListener(new ConversationListClickListener());
        RongIM.setConversationBehaviorListener(new ConversationBehaviorAdapter());
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        if (StringUtils.isNotEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle("");
        }
    }


    /**
     * Adds one <type name>=false query parameter for each of seven conversation types; CHATROOM is
     * not among them.
     */
    final void initConversationList() {
        ConversationListFragment fragment = ConversationListFragment.getInstance();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")
                .build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment comes from ConversationListFragment.getInstance() and is added, not
        // replaced, into realtabcontent under the tag "conversationlist".
        transaction.add(R.id.realtabcontent, fragment, "conversationlist");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    private class ConversationListClickListener implements RongIM.ConversationListBehaviorListener {

        @Override
        public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
            return false;
        }

        @Override
        public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
            AppLogger.log(TAG, view.toString() + "  1");
            boolean isDealt = false;// 是否处理了该点击

            // Only SYSTEM conversations are handled here and return true. Every other conversation
            // returns false, leaving the click to RongIM.
            if (uiConversation != null && uiConversation.getConversationType() != null && uiConversation.getConversationType() == Conversation.ConversationType.SYSTEM) {
                // 点击系统消息会话时，打开SystemMessageList页面
                Bundle bundle = new Bundle();
                bundle.putInt("latestMessageId", uiConversation.getLatestMessageId());
                bundle.putString("targetId", uiConversation.getConversationTargetId());

                // 最新消息为文本消息时，带上其extra内容和会话时间
                if (uiConversation.getMessageContent() instanceof TextMessage) {
                    TextMessage message = (TextMessage) uiConversation.getMessageContent();
                    if (message != null) {
                        bundle.putString("content", message.getExtra());
                        bundle.putLong("time", uiConversation.getUIConversationTime());
                    }
                }
                openActivity(SystemMessageListActivity.class, bundle);
                // Marks the system conversation's messages as read for this target after its
                // message list is opened.
                RongIM.getInstance().getRongIMClient()
                        .clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, uiConversation.getConversationTargetId());
                isDealt = true;
            }
            return isDealt;
        }
    }

    private class ConversationBehaviorAdapter implements RongIM.ConversationBehaviorListener {


        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        /**
         * Returns true for every message, so the click is reported as handled while this adapter
         * is the registered listener.
         */
        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            AppLogger.log(TAG, "messaget");
            return true;
        }

        @Override
        public boolean onMessageLinkClick(Context context, String link) {
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            return false;
        }

    }

    /**
     * Unlike ConversationActivity, this connects without checking which process it runs in.
     */
    private void connectRongIM(String token) {
        RongIM.connect(token, new ConversationListConnectCallback(this));
    }
}
