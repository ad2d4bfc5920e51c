// Stand-in for the xUtils BitmapUtils image loader (not served): fetches a URL on a worker thread, decodes it with BitmapFactory and shows it on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-bitmap");
        t.setDaemon(true);
        return t;
    });

    /** The URL each view last asked for (main thread only), so a recycled view keeps only its latest image. */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Context context;
    private BitmapDisplayConfig config = new BitmapDisplayConfig();

    /**
     * The cache path and both cache sizes are ignored, so this stub keeps no memory or disk cache
     * and fetches every image anew. xUtils' BitmapUtils caches loaded bitmaps in memory and on
     * disk.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context.getApplicationContext();
    }

    public void configDefaultDisplayConfig(BitmapDisplayConfig config) {
        this.config = config;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig cfg = config;
        PENDING.put(container, uri);
        show(container, cfg.getLoadingDrawable());
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() / 100 == 2) {
                    InputStream in = conn.getInputStream();
                    // The stream is decoded at full size, without scaling to any size limit from
                    // the display config. Only a URL that URL accepts gets this far: a plain file
                    // path throws, and the load ends as failed.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
                conn.disconnect();
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (uri == null || !uri.equals(PENDING.get(container))) return;
                PENDING.remove(container);
                if (result != null) {
                    if (callBack != null) {
                        callBack.onLoadCompleted(container, uri, result, cfg, BitmapLoadFrom.URI);
                    } else {
                        show(container, new BitmapDrawable(context.getResources(), result));
                    }
                } else if (callBack != null) {
                    callBack.onLoadFailed(container, uri, cfg.getLoadFailedDrawable());
                } else {
                    show(container, cfg.getLoadFailedDrawable());
                }
            });
        });
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (drawable != null) {
            view.setBackground(drawable);
        }
    }
}
