/*
 * Photo viewer started with a "photo" URI extra and an optional "thumbnail" extra, as
 * ConversationActivity sends them. The PhotoFragment in the layout loads the image, and
 * PhotoDownloadCallback receives its events with this activity. For photos with an http scheme, a
 * menu item copies the file at downloadedUri into Simoo/Image on external storage as <name>.jpg.
 * Toasts report success, a still-running download or an error.
 */
package com.zenrevex.ipai.chat.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.braledex.base.common.base.BaseActivity;
import com.zenrevex.userapp.R;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoActivity extends BaseActivity {

    Uri photoUri;
    PhotoFragment photoFragment;
    /**
     * Not set anywhere in this class; while it is null, the save action only shows the "still
     * downloading" toast.
     */
    Uri downloadedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_ac_photo);

        photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_fragment);
        Uri original = this.getIntent().getParcelableExtra("photo");
        Uri thumbnail = this.getIntent().getParcelableExtra("thumbnail");
        photoUri = original;
        // With no photo extra, initPhoto is never called and the fragment stays empty.
        if (photoUri != null)
            photoFragment.initPhoto(original, thumbnail, new PhotoDownloadCallback(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The save menu is inflated only when the scheme starts with "http", which covers http and
        // https; local photos get no menu.
        if (photoUri != null && photoUri.getScheme() != null && photoUri.getScheme().startsWith("http")) {
            this.getMenuInflater().inflate(R.menu.de_fix_username, menu);
            return super.onCreateOptionsMenu(menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.icon:
                if (downloadedUri != null) {
                    File sdPath = Environment.getExternalStorageDirectory();
                    File imageDir = new File(sdPath, "Simoo/Image");
                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                    File file = new File(downloadedUri.getPath());
                    // The saved name is the source file's name plus .jpg; for example, a file
                    // named abc123 becomes Simoo/Image/abc123.jpg. If that file already exists, it
                    // is reported as saved without copying again.
                    String fileName = file.getName() + ".jpg";
                    File savedFile = new File(imageDir.getAbsolutePath(), fileName);

                    if (savedFile.exists()) {
                        Toast.makeText(this, "文件保存成功！", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        copyFile(file.getAbsolutePath(), savedFile.getAbsolutePath());
                    }
                } else {
                    Toast.makeText(this, "正在下载，请稍后保存！", Toast.LENGTH_SHORT).show();
                    return true;
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies oldPath to newPath in 1444-byte chunks, and try-with-resources closes both streams.
     * On any exception, the partly written target is deleted and an error toast is shown. A
     * missing source only shows the error toast.
     */
    public void copyFile(String oldPath, String newPath) {

        try {

            int bytesum = 0;

            int byteread = 0;

            File oldfile = new File(oldPath);

            if (oldfile.exists()) { //文件存在时

                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件

                     FileOutputStream fs = new FileOutputStream(newPath)) {

                    byte[] buffer = new byte[1444];


                    while ((byteread = inStream.read(buffer)) != -1) {

                        bytesum += byteread; //字节数 文件大小

                        System.out.println(bytesum);

                        fs.write(buffer, 0, byteread);

                    }

                }
                Toast.makeText(this, "文件保存成功！", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "文件保存出错！", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

            new File(newPath).delete();
            Toast.makeText(this, "文件保存出错！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }

    }
}
