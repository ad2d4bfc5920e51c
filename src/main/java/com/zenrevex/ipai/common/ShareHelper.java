/*
 * Builds an ACTION_SEND plain-text intent from the values given to the constructor and shows it
 * through the system chooser, using the title as the chooser heading.
 */
package com.zenrevex.ipai.common;

import android.content.Context;
import android.content.Intent;

/**
 * 分享：通过系统分享（ACTION_SEND）发送文字、标题、链接，图片地址放在附加数据中
 */
public class ShareHelper {

    /** 图片地址的附加数据名 */
    public static final String EXTRA_IMAGE_URL = "image_url";

    private Context context;
    private String text;
    private String title;
    private String imageUrl;
    private String targetUrl;

    public ShareHelper(Context context, String text, String title, String imageUrl, String targetUrl) {
        this.context = context;
        this.text = text;
        this.title = title;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // The body is the text, a newline, then targetUrl, so the link appears on its own line.
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + targetUrl);
        // The image URL travels as an extra of its own; only receivers that look up
        // EXTRA_IMAGE_URL see it.
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
