// Plain stand-in for com.renn.rennsdk.exception.RennException of the sign-in SDK.
package com.renn.rennsdk.exception;

public class RennException extends Exception {
	public RennException(String message) {
		super(message);
	}
}
