// Stand-in for the object-storage upload sample's request bean (not served): auth URL, base URL, local file path.
package com.alibaba.sdk.oss.sample.upload;

public class UploadRequest {
    String authUrl;
    String baseUrl;
    String localFile;

    /** Local file to upload. */
    public void setLocalFile(String localFilePath) {
        this.localFile = localFilePath;
    }

    /** Signed URL the file is PUT to. */
    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    /** Public URL of the uploaded file. */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
