// Plain stand-in for com.renn.rennsdk.param.BatchUserParam of the sign-in SDK.
package com.renn.rennsdk.param;

public class BatchUserParam {
	private Long[] mUserIds = {};

	public Long[] getUserIds() {
		return mUserIds;
	}

	public void setUserIds(Long[] userIds) {
		mUserIds = userIds;
	}
}
