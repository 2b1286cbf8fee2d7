/*
 * Builds and opens the share panel in one call. addCustomPlatforms sets a default text. For each
 * platform it then pairs a share-content object (title, text, target url, image) with that
 * platform's SSO handler. Finally it opens the panel with a listener that toasts the outcome. All
 * platforms share the title, the share_weibo and share_url strings and the ic_share image, and
 * every call builds and registers all of it again.
 */
package com.solbeto.haohaoxiuchesf.module.ui.base;

import android.app.Activity;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 应用分享: 配好微信、朋友圈、QQ、QQ空间和新浪的分享内容, 打开分享面板
 */
public class InitAll {

	/**
	 * Fetched per InitAll under the descriptor "com.umeng.share"; all content and handlers below
	 * attach to this controller.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private final Activity mActivity;

	public InitAll(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 添加分享平台并打开分享面板
	 */
	public void addCustomPlatforms() {
		String title = "好好修车技师版";
		String text = mActivity.getString(R.string.share_weibo);
		String url = mActivity.getString(R.string.share_url);
		UMImage image = new UMImage(mActivity, R.drawable.ic_share);
		// Default text on the controller; the platforms given their own media below also carry
		// their own title and text.
		mController.setShareContent(text);

		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		WeiXinShareContent weixin = new WeiXinShareContent();
		weixin.setTitle(title);
		weixin.setShareContent(text);
		weixin.setTargetUrl(url);
		weixin.setShareImage(image);
		mController.setShareMedia(weixin);
		new UMWXHandler(mActivity, appId, appSecret).addToSocialSDK();

		CircleShareContent circle = new CircleShareContent();
		circle.setTitle(text);
		circle.setShareContent(title);
		circle.setTargetUrl(url);
		circle.setShareImage(image);
		mController.setShareMedia(circle);
		// A second WeChat handler, with setToCircle(true), serves moments, while the first serves
		// chat.
		UMWXHandler circleHandler = new UMWXHandler(mActivity, appId, appSecret);
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();

		QQShareContent qq = new QQShareContent();
		qq.setTitle(title);
		qq.setShareContent(text);
		qq.setTargetUrl(url);
		qq.setShareImage(image);
		mController.setShareMedia(qq);
		new UMQQSsoHandler(mActivity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(title);
		qzone.setShareContent(text);
		qzone.setTargetUrl(url);
		qzone.setShareImage(image);
		mController.setShareMedia(qzone);
		new QZoneSsoHandler(mActivity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();

		// Sina gets only an SSO handler and no content object of its own.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		mController.openShare(mActivity, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				// Status 200 counts as success; any other code shows the failure toast.
				Toast.makeText(mActivity, stCode == 200 ? "分享成功" : "分享失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
