/*
 * Carries a set of per-category counts as a response payload through the nested UserRelatedCount
 * holder, whose seven int fields each have a plain setter and getter.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 列表各数量
 *
 */
public class GetUserRelatedCountResp extends ResponseBase {

    /**
     * Null until setPayload is called.
     */
    private UserRelatedCount payload;

    public UserRelatedCount getPayload() {
        return payload;
    }

    public void setPayload(UserRelatedCount payload) {
        this.payload = payload;
    }


    /**
     * Each count is an independent int that defaults to 0. Nothing here keeps allCount equal to
     * the sum of the other counts or rejects negative values, so callers must not assume either.
     */
    public static class UserRelatedCount {


        private int allCount;
        private int waitingCount;
        private int finishedCount;
        private int readyCount;
        private int annunciationCount;
        private int waitingPayCount;
        private int interestCount;

        public void setInterestCount(int interestCount) {
            this.interestCount = interestCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public void setWaitingCount(int waitingCount) {
            this.waitingCount = waitingCount;
        }

        public void setFinishedCount(int finishedCount) {
            this.finishedCount = finishedCount;
        }

        public void setReadyCount(int readyCount) {
            this.readyCount = readyCount;
        }

        public void setAnnunciationCount(int annunciationCount) {
            this.annunciationCount = annunciationCount;
        }

        public void setWaitingPayCount(int waitingPayCount) {
            this.waitingPayCount = waitingPayCount;
        }

        public int getInterestCount() {
            return interestCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public int getWaitingCount() {
            return waitingCount;
        }

        public int getFinishedCount() {
            return finishedCount;
        }

        public int getReadyCount() {
            return readyCount;
        }

        public int getAnnunciationCount() {
            return annunciationCount;
        }

        public int getWaitingPayCount() {
            return waitingPayCount;
        }

    }

}
