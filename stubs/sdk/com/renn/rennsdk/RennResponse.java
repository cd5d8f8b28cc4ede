// Plain stand-in for com.renn.rennsdk.RennResponse of the sign-in SDK.
package com.renn.rennsdk;

import org.json.JSONArray;

public class RennResponse {
	private final JSONArray mResponseArray;

	public RennResponse(JSONArray responseArray) {
		mResponseArray = responseArray;
	}

	public JSONArray getResponseArray() {
		return mResponseArray;
	}
}
