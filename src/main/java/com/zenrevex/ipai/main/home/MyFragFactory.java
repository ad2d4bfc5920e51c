/*
 * Produces the MyFragInfo summary of a user's counts, either as a fixed sample or mapped from a
 * user-related-count response.
 */
package com.zenrevex.ipai.main.home;

import com.zenrevex.ipai.main.bean.MyFragInfo;
import com.zenrevex.ipai.meta.response.GetUserRelatedCountResp;

public class MyFragFactory {
	/**
	 * Fixed sample values, with no server data involved.
	 */
	public static MyFragInfo createDefaultInfo() {
		MyFragInfo info = new MyFragInfo();
		
		info.setName("李明");
		info.setAttentionNum(5);
		info.setHeadUrl("");
		info.setNoticeNum(2);
		info.setOrderNum(3);
		info.setUncommentNum(1);
		info.setUnconfirmedNum(5);
		info.setUnpayedNum(0);
		info.setUntakephotoNum(1);
		info.setUserId(122);
		
		return info;
	}

	public static MyFragInfo fromRelatedCount(GetUserRelatedCountResp resp) {
		// Unlike the list factories, this returns null rather than an empty object when the
		// response or its payload is null.
		MyFragInfo info = null;
		if (null != resp && null != resp.getPayload()) {
			GetUserRelatedCountResp.UserRelatedCount countInfo = resp.getPayload();
			
			// Only the counts are filled: attention←interest, notice←annunciation, order←all,
			// uncomment←finished, unconfirmed←waiting, unpayed←waitingPay, untakephoto←ready.
			// Name, headUrl and userId stay unset.
			info = new MyFragInfo();
			info.setAttentionNum(countInfo.getInterestCount());
			info.setNoticeNum(countInfo.getAnnunciationCount());
			info.setOrderNum(countInfo.getAllCount());
			info.setUncommentNum(countInfo.getFinishedCount());
			info.setUnconfirmedNum(countInfo.getWaitingCount());
			info.setUnpayedNum(countInfo.getWaitingPayCount());
			info.setUntakephotoNum(countInfo.getReadyCount());
		}
		
		return info;
	}

}
