// Plain stand-in for com.renn.rennsdk.RennExecutor of the sign-in SDK: only its callback type.
package com.renn.rennsdk;

public class RennExecutor {
	public interface CallBack {
		void onSuccess(RennResponse response);

		void onFailed(String errorCode, String errorMessage);
	}
}
