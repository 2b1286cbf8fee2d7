/*
 * Wraps the Umeng social SDK to share a text and link to WeChat, WeChat Moments, QQ and QQ Zone.
 * When a share succeeds, it asks the server to award points to the logged-in user. openShare is
 * the entry point: it stores the calling activity, rebuilds all share content and platform
 * handlers through initUmeng, then opens the SDK's share panel with the single listener built in
 * the constructor. That listener's success path runs shareSuccess, and handResultShare turns the
 * server reply into a toast. Every toast and resource lookup uses the activity from the latest
 * openShare call.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar;

import android.app.Activity;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.lidroid.xutils.exception.HttpException;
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
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享***
 * 
 */
public class UmengShareUtil {

	/**
	 * One SDK controller for the whole process, obtained under the descriptor "com.umeng.share"
	 * and shared by every call.
	 */
	static UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Replaced on each openShare call; the listener, the toasts and the resource lookups all read
	 * it.
	 */
	private Activity mActivity;
	private static UmengShareUtil umengshareutil;
	/**
	 * Refreshed by getUser on each successful share, so it reflects the login state at that
	 * moment.
	 */
	private User user;
	SocializeListeners.SnsPostListener listener;

	private UmengShareUtil() {
		initShareCallBack();
	}

	/**
	 * Lazily creates the single instance on the first call. The constructor builds the post
	 * listener once, and every later share reuses it.
	 */
	public static UmengShareUtil getInstance() {
		if (umengshareutil == null) {
			umengshareutil = new UmengShareUtil();
		}
		return umengshareutil;
	}

	public void openShare(Activity activity, String text, String url) {
		mActivity = activity;
		initUmeng(text, url);
		// Content is set before the panel opens, because the panel shares whatever initUmeng
		// configured.
		mController.openShare(mActivity, listener);
	}

	public void initUmeng(String text, String url) {
		// Empty or null text falls back to the share_weibo string resource.
		if ("".equals(text) || (text == null)) {
			text = mActivity.getResources().getString(R.string.share_weibo);
		}
		if (("".equals(url)) || (url == null)) {
			url = mActivity.getResources().getString(R.string.share_url);

		} else {
			// A given url gets a share marker joined with "&"; for example, "detail?id=5" becomes
			// "detail?id=5&share=1". The default share_url is used as it is.
			url = url + "&share=1";
		}
		UMImage urlImage = new UMImage(mActivity, R.drawable.ic_share);
		// The controller's default content is always the share_weibo resource, not the passed
		// text; the per-platform contents below carry the text.
		mController.setShareContent(mActivity.getString(R.string.share_weibo));
		// 微信
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle("好好修车技师版");
		weixinContent.setShareContent(text);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(urlImage);
		mController.setShareMedia(weixinContent);
		// New handlers are created and added on every call, each bound to the current activity.
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		// Moments reverses the other platforms: the text becomes the title and the app name
		// becomes the body.
		circleMedia.setTitle(text);
		circleMedia.setShareContent("好好修车技师版");
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 添加QQ分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("好好修车技师版");
		qqShareContent.setShareContent(text);
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		// 添加QQ空间分享
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle("好好修车技师版");
		qzone.setShareContent(text);
		qzone.setShareImage(urlImage);
		qzone.setTargetUrl(url);
		mController.setShareMedia(qzone);
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// 添加新浪和腾讯微博SSO授权支持
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// Tencent Weibo, like Sina Weibo just before it, gets an SSO handler here but no content
		// object of its own.
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}

	/**
	 * 分享界面回调***
	 */
	private void initShareCallBack() {

		listener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {

				// Only status 200 counts as success and leads to the points request; any other
				// code just shows a failure toast.
				if (stCode == 200) {
					Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
					shareSuccess();
				} else {
					Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		};

	}

	/**
	 * 分享成功***
	 */
	private void shareSuccess() {
		getUser();

		// Without a login no request is sent, and the user is told that points cannot be claimed.
		if (user == null) {
			Toast.makeText(mActivity, "您还没登录,无法申请积分", Toast.LENGTH_SHORT)
					.show();
		} else {
			String uid = "" + user.getUid();
			String openid = user.getOpenid();
			String deviceid = AppUtil.getdeviceid(mActivity);
			// Requests the share reward for this user and device; handResultShare interprets the
			// reply.
			NetInterfaceEngine.getEngine().api_110110(uid, openid, deviceid,
					new NetHelper() {

						@Override
						public void onSuccess(String result) {
							handResultShare(result);
						}

						@Override
						public void onFail(HttpException e, String err) {
							// A network failure shows a generic toast, and the reward request is
							// not retried.
							Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
	}

	/**
	 * 获取当前用户***
	 */
	private void getUser() {
		BaseApplication context = (BaseApplication) mActivity
				.getApplicationContext();
		// Reads the current user from the application each time rather than keeping one across
		// shares.
		user = BaseApplication.getUser_2();
	}

	/**
	 * 联网返回***
	 */
	private void handResultShare(String result) {
		int code = JsonParser.getRetCode(result);
		String msg;
		// Codes 100 and 101 show the server's message, with 101 prefixed as points gained. Code
		// 102 toasts only for the exact message "验证失败！", explaining it as a login on another
		// device. Any other code is silent.
		switch (code) {
		case 100:
			msg = JsonParser.getRetMsg(result);
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();

			break;
		case 102:
			msg = JsonParser.getRetMsg(result);
			if ("验证失败！".equals(msg)) {
				Toast.makeText(mActivity, "验证失败,您的手机号已在别的设备上登录",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case 101:// 获得积分

			msg = JsonParser.getRetMsg(result);

			Toast.makeText(mActivity, "获得积分:" + msg, Toast.LENGTH_SHORT).show();

			break;
		default:
			break;
		}
	}
}
