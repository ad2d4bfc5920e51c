/*
 * Downloads an update package described by UpgradeInfo through the single shared instance. The
 * work runs on a new background thread, and the outcome is posted back to the main thread, where
 * the listener receives success and the file path.
 */
package com.braledex.base.common.upgrade;

import android.os.Handler;
import android.os.Looper;

import com.braledex.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本信息和安装包下载
 */
public class UpgradeHelper {

    private static final UpgradeHelper instance = new UpgradeHelper();

    public static UpgradeHelper getInstance() {
        return instance;
    }

    /** 在后台线程下载安装包，结束后在主线程回调 */
    void download(final UpgradeInfo info, final UpgradeListener listener) {
        // Bound to the main looper, so the callback reaches the UI thread whichever thread calls
        // download.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The package goes to the external cache when available, otherwise to the internal
                // cache, and is named by version so each version gets its own file.
                File apk = new File(BaseApplication.getContext().getExternalCacheDir() != null
                        ? BaseApplication.getContext().getExternalCacheDir() : BaseApplication.getContext().getCacheDir(),
                        "ipai_" + info.getVersion() + ".apk");
                boolean ok;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(info.getDownloadurl()).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        // Copies in 8 KB chunks until read reports the end of the stream.
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    // Success needs the copy to finish without an exception and the server to
                    // answer 200; any exception, including a missing or malformed URL, counts as
                    // failure.
                    ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The path is passed even on failure, so the listener must check success
                        // before using the file.
                        listener.onDownloadFinished(success, apk.getAbsolutePath());
                    }
                });
            }
        }).start();
    }

    public class UpgradeInfo {
        private String version;
        private String versionname;
        private String upgradeforce;
        private String downloadurl;
        private String title;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersionname() {
            return versionname;
        }

        public void setVersionname(String versionname) {
            this.versionname = versionname;
        }

        /**
         * Forced only when upgradeforce is exactly the string true; null or any other value means
         * optional.
         */
        public boolean isForce() {
            return "true".equals(upgradeforce);
        }

        public void setUpgradeforce(String upgradeforce) {
            this.upgradeforce = upgradeforce;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
