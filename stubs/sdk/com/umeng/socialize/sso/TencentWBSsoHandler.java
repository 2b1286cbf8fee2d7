// Stand-in for Umeng social 4.x com.umeng.socialize.sso.TencentWBSsoHandler: the Tencent Weibo sign-in/share handler (no Tencent Weibo app is contacted).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super(0x5A04);
	}
}
