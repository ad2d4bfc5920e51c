// Stand-in for RongCloud's ConversationFragment (imkit, not served): once connected, lists the stored messages of the Uri's conversation as text rows, oldest first, and marks them read; a row click goes to the ConversationBehaviorListener.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends UriFragment {
    private List<Message> shown = new ArrayList<Message>();

    @Override
    void refresh() {
        Uri uri = getUri();
        List<String> rows = new ArrayList<String>();
        shown = new ArrayList<Message>();
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        if (uri != null && uri.getLastPathSegment() != null && client != null) {
            Conversation.ConversationType type =
                    Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            String targetId = uri.getQueryParameter("targetId");
            shown = client.getHistoryMessages(type, targetId, 0, Integer.MAX_VALUE);
            Collections.reverse(shown);
            for (Message m : shown) rows.add(m.getTargetId() + ": " + summary(m.getContent()));
            client.clearMessagesUnreadStatus(type, targetId);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
        if (listener != null) listener.onMessageClick(getActivity(), view, shown.get(position));
    }
}
