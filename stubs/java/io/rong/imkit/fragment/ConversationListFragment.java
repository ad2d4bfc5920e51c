// Stand-in for RongCloud's ConversationListFragment (imkit, not served): once connected, lists the stored conversations of the Uri's types as text rows; a row click goes to the ConversationListBehaviorListener, then opens the conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends UriFragment {
    private final List<Conversation> shown = new ArrayList<Conversation>();

    public static ConversationListFragment getInstance() {
        return new ConversationListFragment();
    }

    @Override
    void refresh() {
        Uri uri = getUri();
        boolean allTypes = uri == null || uri.getQueryParameterNames().isEmpty();
        shown.clear();
        List<String> rows = new ArrayList<String>();
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        for (Conversation c : client == null ? new ArrayList<Conversation>() : client.getConversationList()) {
            if (!allTypes && uri.getQueryParameter(c.getConversationType().getName()) == null) continue;
            shown.add(c);
            String unread = c.getUnreadMessageCount() > 0 ? " (" + c.getUnreadMessageCount() + ")" : "";
            rows.add(c.getTargetId() + unread + ": " + summary(c.getLatestMessage()));
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Conversation c = shown.get(position);
        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
        if (listener != null && listener.onConversationClick(getActivity(), view, UIConversation.obtain(c))) return;
        RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), c.getTargetId());
    }
}
