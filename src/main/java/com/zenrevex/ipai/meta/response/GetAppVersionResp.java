/*
 * Response describing app versions: the last app name, version code and name, the current app
 * name, version code and name, a necessary flag, a download URL, a size and a creation time.
 * Version codes are strings here, so any comparison between last and current is left to the
 * caller; compared as text, "10" sorts before "9".
 */
package com.zenrevex.ipai.meta.response;

/**
 * <p>
 * Package: com.zenrevex.ipai.meta.response
 * <p>
 */
public class GetAppVersionResp extends ResponseBase {

    /**
     * lastAppName : string
     * lastVersionCode : string
     * lastVersionName : string
     * necessary : true
     * currentVersionCode : string
     * currentVersionName : string
     */

    private AppVersion payload;

    public AppVersion getPayload() {
        return payload;
    }

    public void setPayload(AppVersion payload) {
        this.payload = payload;
    }

    /**
     * Static nested class with one getter and setter per field and no derived values.
     */
    public static class AppVersion {
        /**
         * Size is a String, not a number, so the text is kept as sent and any arithmetic needs
         * parsing first.
         */
        private String sizeMB;

        /**
         * Long, so a thirteen-digit value fits without overflow; reads as 0 when absent.
         */
        private long createTime;

        private String lastAppName;

        private String lastVersionCode;

        private String lastVersionName;

        /**
         * Primitive boolean: a response without this field reads as false.
         */
        private boolean necessary;

        private String currentAppName;

        private String currentVersionCode;

        private String currentVersionName;

        /**
         * Plain string with no format check; may be null.
         */
        private String downloadUrl;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getLastAppName() {
            return lastAppName;
        }

        public void setLastAppName(String lastAppName) {
            this.lastAppName = lastAppName;
        }

        public String getLastVersionCode() {
            return lastVersionCode;
        }

        public void setLastVersionCode(String lastVersionCode) {
            this.lastVersionCode = lastVersionCode;
        }

        public String getLastVersionName() {
            return lastVersionName;
        }

        public void setLastVersionName(String lastVersionName) {
            this.lastVersionName = lastVersionName;
        }

        /**
         * The getter for necessary takes the is prefix, isNecessary, as boolean accessors do.
         */
        public boolean isNecessary() {
            return necessary;
        }

        public void setNecessary(boolean necessary) {
            this.necessary = necessary;
        }

        public String getCurrentVersionName() {
            return currentVersionName;
        }

        public void setCurrentVersionName(String currentVersionName) {
            this.currentVersionName = currentVersionName;
        }

        public String getCurrentVersionCode() {
            return currentVersionCode;
        }

        public void setCurrentVersionCode(String currentVersionCode) {
            this.currentVersionCode = currentVersionCode;
        }

        public String getSizeMB() {
            return sizeMB;
        }

        public void setSizeMB(String sizeMB) {
            this.sizeMB = sizeMB;
        }

        public String getCurrentAppName() {
            return currentAppName;
        }

        public void setCurrentAppName(String currentAppName) {
            this.currentAppName = currentAppName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
