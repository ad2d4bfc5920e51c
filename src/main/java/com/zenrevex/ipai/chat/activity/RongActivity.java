/*
 * Handles the chat SDK's generic URIs. When the SDK client does not exist yet it connects with the
 * stored token through RongActivityConnectCallback; otherwise it reads the intent URI at once.
 * handleIntent uses the first path segment and the conversation type to decide whether the title
 * is fetched asynchronously through a callback or taken from the title query parameter.
 */
package com.zenrevex.ipai.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.braledex.base.common.base.BaseActivity;
import com.zenrevex.ipai.common.UserInfo2;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Locale;

/**
 * 融云的通用界面（rong://包名/publicServiceProfile/类型?targetId=、rong://包名/conversation/类型?targetId=&title=）：
 * 未连接时先连接；讨论组、公众服务以其名称为标题，其余用intent里的title
 */
public class RongActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RongIM.getInstance().getRongIMClient() == null) {
            RongIM.connect(UserInfo2.getRcToken(), new RongActivityConnectCallback(this));
        } else {
            handleIntent(getIntent());
        }
    }

    void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        // A URI needs at least two path segments, the kind and the conversation type; anything
        // shorter is ignored.
        if (uri == null || uri.getPathSegments().size() < 2) {
            return;
        }
        List<String> path = uri.getPathSegments();
        // The type segment is upper-cased with Locale.US so that, for example, "private" matches
        // the PRIVATE constant; a name with no matching constant makes valueOf throw.
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(path.get(1).toUpperCase(Locale.US));
        String targetId = uri.getQueryParameter("targetId");
        if ("publicServiceProfile".equals(path.get(0))) {
            RongIM.getInstance().getRongIMClient().getPublicServiceProfile(type, targetId, new PublicServiceTitleCallback(this));
        } else if (type == Conversation.ConversationType.DISCUSSION) {
            RongIM.getInstance().getRongIMClient().getDiscussion(targetId, new DiscussionNameCallback(this));
        } else if (type == Conversation.ConversationType.PUBLIC_SERVICE || type == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            RongIM.getInstance().getRongIMClient().getPublicServiceProfile(type, targetId, new PublicServiceNameCallback(this));
        } else if (uri.getQueryParameter("title") != null) {
            getSupportActionBar().setTitle(uri.getQueryParameter("title"));
        }
    }
}
