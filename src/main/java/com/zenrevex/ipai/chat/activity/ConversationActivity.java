/*
 * Screen that shows one RongIM conversation, chosen by an intent URI. The URI's last path segment
 * gives the conversation type, and its query holds targetId, targetIds and title. onCreate parses
 * the URI, points the ConversationFragment in the layout at the conversation, and builds the title
 * bar. It then either connects to RongIM with the stored token or re-points the fragment, and
 * registers itself as the global conversation behavior listener until destroyed. Clicks on
 * location and image messages open dedicated activities. The gear button leads to a public service
 * profile or a settings URI.
 */
package com.zenrevex.ipai.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.chat.ChatManager;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.response.GetMessageUserInfoResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentMessage;

import java.util.Locale;

/**
 * 会话界面
 */
public class ConversationActivity extends BaseActivity implements RongIM.ConversationBehaviorListener {


    /**
     * Raw targetIds query value. When non-empty, openConversationSetting reads the current target
     * id back from the fragment's URI instead of using targetId.
     */
    private String targetIds;
    String targetId;
    private String title;
    Conversation.ConversationType conversationType;
    private TitleBarHelper titleBar;
    /**
     * onUpdateSuccess only handles a response whose request tag equals this value.
     */
    private String pendingRequestTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_conversation_activity);
        //去掉ActionBar，用自带TitleBar
        getSupportActionBar().hide();
        Intent intent = getIntent();
        // Order matters here. parseIntent fills conversationType and targetId, which handleIntent
        // and updateMenuVisibility read. initTitleBar must create titleBar before
        // updateMenuVisibility touches its right button.
        parseIntent(intent);
        initTitleBar();
        handleIntent(intent);
        updateMenuVisibility(conversationType, targetId);
        // The listener is a single global slot in RongIM, so this replaces whatever listener was
        // set before, including the adapter installed by ConversationListActivity.
        RongIM.setConversationBehaviorListener(this);
    }

    @Override
    public void onDestroy() {
        // Clears the global listener only if it still points at this activity, so a newer screen
        // that registered itself is left in place.
        if (RongIM.getConversationBehaviorListener() == this) RongIM.setConversationBehaviorListener(null);
        super.onDestroy();
    }

    private void parseIntent(Intent intent) {
        // Reads straight from the intent's data URI; each query value may be null if absent.
        targetId = intent.getData().getQueryParameter("targetId");
        targetIds = intent.getData().getQueryParameter("targetIds");
        title = intent.getData().getQueryParameter("title");
        // Upper-casing with Locale.ROOT keeps the enum lookup independent of the device locale;
        // for example, a path ending in /group becomes GROUP. A segment that names no
        // ConversationType makes valueOf throw IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT));
        setConversationUri(conversationType, targetId);
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(5);
        if (StringUtils.isNotEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle("");
        }
        titleBar.getRightButton().setImageResource(R.drawable.ic_action_gear);
        // The gear starts invisible; updateMenuVisibility makes it visible only for GROUP
        // conversations.
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
        titleBar.getRightButton().setOnClickListener(new SettingButtonClickListener(this));
    }

    private void updateMenuVisibility(Conversation.ConversationType conversationType, final String targetId) {
        // Nothing changes unless RongIM and its client both exist. Among the non-private types,
        // only GROUP has any effect.
        if (conversationType != null && RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            if (!conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                if (conversationType.equals(Conversation.ConversationType.GROUP)) {
                    titleBar.getRightButton().setVisibility(View.VISIBLE);
                } else if (conversationType.equals(Conversation.ConversationType.DISCUSSION)) {
                } else if (conversationType.equals(Conversation.ConversationType.CHATROOM)) {
                } else if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
                } else if (conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
                } else if (conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
                } else if (conversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
                }
            }
        }
    }

    final void setConversationUri(Conversation.ConversationType conversationType, String targetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" +
                getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        fragment.setUri(uri);
    }

    private void handleIntent(Intent intent) {
        String token = null;
        // The token is read only when ChatManager has an instance; otherwise it stays null.
        if (ChatManager.getInstance() != null) {
            token = UserInfo2.getRcToken();
        }
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            // There are three cases. A push launch with a token reconnects. An existing client, or
            // no token to connect with, only re-points the fragment. Any other case connects with
            // the token.
            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true") && token != null) {
                connectRongIM(token);
            } else if (RongIM.getInstance() != null && (RongIM.getInstance().getRongIMClient() != null || token == null)) {
                setConversationUri(conversationType, targetId);
            } else {
                connectRongIM(token);
            }
        }
    }

    /**
     * Connects only when the current process name equals the package name, meaning the app's main
     * process; in any other process nothing happens. ConversationConnectCallback receives the
     * result with this activity.
     */
    private void connectRongIM(String token) {
        String packageName = getApplicationInfo().packageName;
        String curProcessName = BaseApplication.getProcessName(getApplicationContext());
        if (packageName.equals(curProcessName)) {
            RongIM.connect(token, new ConversationConnectCallback(this));
        }
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        if (userInfo != null && !conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)
                && conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
        }
        // Always returns false, reporting the portrait click as not consumed.
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Location messages open SOSOLocationActivity with the LocationMessage as the "location"
        // extra. FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
        // activity.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, SOSOLocationActivity.class);
            intent.putExtra("location", message.getContent());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage rc = (RichContentMessage) message.getContent();
            AppLogger.log("Begavior", "extra:" + rc.getExtra());
            AppLogger.d(TAG, "----RichContentMessage-------");
        } else if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, PhotoActivity.class);
            // Prefers the local copy of the image and falls back to the remote URI; the thumbnail
            // extra is added only when present. PhotoActivity reads these as "photo" and
            // "thumbnail".
            intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
            if (imageMessage.getThumUri() != null)
                intent.putExtra("thumbnail", imageMessage.getThumUri());
            context.startActivity(intent);
        } else if (message.getContent() instanceof PublicServiceMultiRichContentMessage) {
            AppLogger.d(TAG, "----PublicServiceMultiRichContentMessage-------");
        } else if (message.getContent() instanceof PublicServiceRichContentMessage) {
            AppLogger.d(TAG, "----PublicServiceRichContentMessage-------");
        }
        // Every click is logged with the message's object name and id. False is returned even
        // after an activity was started, so the click is never reported as consumed.
        AppLogger.log("Begavior", message.getObjectName() + ":" + message.getMessageId());
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    final void openConversationSetting() {
        if (conversationType == Conversation.ConversationType.PUBLIC_SERVICE
                || conversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            RongIM.getInstance().startPublicServiceProfile(this, conversationType, targetId);
        } else {
            if (!TextUtils.isEmpty(targetIds)) {
                // Takes the first fragment in the manager as a UriFragment, and its targetId
                // overwrites the field before the settings URI is built.
                UriFragment fragment = (UriFragment) getSupportFragmentManager().getFragments().get(0);
                Uri uri = fragment.getUri();
                targetId = uri.getQueryParameter("targetId");
            }
            Uri uri = Uri.parse("demo://" + getApplicationInfo().packageName).buildUpon().appendPath("conversationSetting").appendPath(conversationType.getName()).appendQueryParameter("targetId", targetId).build();
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(String requestTag, HttpException exception, String errStr) {
        super.onFailure(requestTag, exception, errStr);
    }

    @Override
    public void onUpdateSuccess(String requestTag, Object response) {
        super.onUpdateSuccess(requestTag, response);
        // Only the response tagged with pendingRequestTag is cast to GetMessageUserInfoResp and
        // checked for result code 0 and a non-empty user role. Other tags go only to the base
        // class.
        if (requestTag.equals(pendingRequestTag)) {
            GetMessageUserInfoResp resp = (GetMessageUserInfoResp) response;
            if (resp.getResultCode() == 0) {
                GetMessageUserInfoResp.MessageUserInfo messageUserInfo = resp.getPayload();
                if (messageUserInfo != null && StringUtils.isNotEmpty(messageUserInfo.getUserRole())) {

                }
            }
        }
    }
}
