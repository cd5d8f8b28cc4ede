// Plain stand-in for com.tencent.tauth.IUiListener of the sign-in SDK.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
