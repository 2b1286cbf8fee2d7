// Stand-in for Umeng social 4.x com.umeng.socialize.exception.SocializeException: the error type of UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	private static final long serialVersionUID = 1L;
}
