// Stand-in for the object-storage upload sample's uploader (a singleton, not served): PUTs the local file to the auth URL on a worker thread, then calls the listener with 200 or 600 on the main thread.
package com.alibaba.sdk.oss.sample.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    private UploadListener listener;
    private UploadRequest request;

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** Clears the listener and the request. */
    public void reset() {
        listener = null;
        request = null;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setRequest(UploadRequest request) {
        this.request = request;
    }

    /** Starts the upload of the current request. */
    public void start(Context context) {
        final UploadRequest req = request;
        final UploadListener cb = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> {
            int status = 0;
            String message;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(req.authUrl).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(60000);
                conn.setRequestMethod("PUT");
                String type = URLConnection.guessContentTypeFromName(req.localFile);
                conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
                conn.setDoOutput(true);
                try (InputStream in = new FileInputStream(req.localFile); OutputStream out = conn.getOutputStream()) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                }
                status = conn.getResponseCode();
                message = conn.getResponseMessage();
                conn.disconnect();
            } catch (Exception e) {
                message = String.valueOf(e.getMessage());
            }
            final boolean ok = status >= 200 && status < 300;
            final int code = status;
            final String msg = message;
            if (cb != null) main.post(() -> cb.onUploadResult(ok ? 200 : 600, msg, code, ok));
        }, "oss-upload");
        t.setDaemon(true);
        t.start();
    }
}
