// Stand-in for RongCloud's PhotoFragment (imkit, not served): shows a local image, or downloads a remote one to the cache folder, shows it and reports the file Uri.
package io.rong.imkit.tools;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PhotoFragment extends Fragment {

    public interface PhotoDownloadListener {
        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    private ImageView imageView;
    private Uri shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (shown != null) show(shown);
        return imageView;
    }

    public void initPhoto(final Uri photo, Uri thumbnail, final PhotoDownloadListener listener) {
        if (!isRemote(photo)) {
            show(photo);
            return;
        }
        if (thumbnail != null && !isRemote(thumbnail)) show(thumbnail);
        final File file = new File(getActivity().getCacheDir(), "photo_" + Integer.toHexString(photo.toString().hashCode()));
        final Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> {
            boolean ok;
            try (InputStream in = new URL(photo.toString()).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean done = ok;
            main.post(() -> {
                if (done) {
                    Uri local = Uri.fromFile(file);
                    show(local);
                    if (listener != null) listener.onDownloaded(local);
                } else if (listener != null) {
                    listener.onDownloadError();
                }
            });
        }, "rong-photo");
        t.setDaemon(true);
        t.start();
    }

    private static boolean isRemote(Uri uri) {
        return uri.getScheme() != null && uri.getScheme().startsWith("http");
    }

    private void show(Uri uri) {
        shown = uri;
        if (imageView == null) return;
        if ("file".equals(uri.getScheme())) imageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        else imageView.setImageURI(uri);
    }
}
