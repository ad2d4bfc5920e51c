// Stand-in for the object-storage upload sample's listener (not served): code 200 = uploaded, 600 = failed.
package com.alibaba.sdk.oss.sample.upload;

public interface UploadListener {
    void onUploadResult(int code, String message, int httpStatus, boolean success);
}
