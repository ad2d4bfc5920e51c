// Stand-in for RongCloud's UriFragment (imkit, not served): a support ListFragment driven by a rong:// Uri that re-lists the in-memory store while it is resumed.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.ListFragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

public abstract class UriFragment extends ListFragment {
    private Uri uri;
    private final Runnable refresher = () -> {
        if (isAdded()) refresh();
    };

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        if (isAdded()) refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addStoreListener(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeStoreListener(refresher);
        super.onPause();
    }

    /** Lists what the store holds for this fragment's Uri. */
    abstract void refresh();

    /** One line of text for a message body. */
    static String summary(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof RichContentMessage) return ((RichContentMessage) content).getTitle();
        if (content instanceof LocationMessage) return "[location] " + ((LocationMessage) content).getPoi();
        if (content instanceof ImageMessage) return "[image]";
        return content == null ? "" : "[" + content.getClass().getSimpleName() + "]";
    }
}
