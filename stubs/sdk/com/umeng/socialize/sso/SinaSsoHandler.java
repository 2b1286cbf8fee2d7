// Stand-in for Umeng social 4.x com.umeng.socialize.sso.SinaSsoHandler: the Sina Weibo sign-in/share handler (no Sina Weibo app is contacted).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(0x5A03);
	}
}
