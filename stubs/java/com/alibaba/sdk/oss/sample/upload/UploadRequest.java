// Stand-in for the object-storage upload sample's request bean (obfuscated, not served): auth URL, base URL, local file path.
package com.alibaba.sdk.oss.sample.upload;

public class a {
    String authUrl;
    String baseUrl;
    String localFile;

    /** Local file to upload. */
    public void a(String localFilePath) {
        this.localFile = localFilePath;
    }

    /** Signed URL the file is PUT to. */
    public void b(String authUrl) {
        this.authUrl = authUrl;
    }

    /** Public URL of the uploaded file. */
    public void c(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
