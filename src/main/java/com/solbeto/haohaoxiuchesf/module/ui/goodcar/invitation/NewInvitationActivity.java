/*
 * Screen with two swipeable pages. The first shows the user's invite code and share text, with
 * copy and share buttons; the second lists the people the user invited, grouped by date.
 * serviceInvitation fetches the code through api_110111, and handResult overwrites the exclusive,
 * information and url fields that every add*Platform method reads when it builds share content. A
 * share that completes with code 200 is reported through api_110110 by shareSuccess.
 * service_api_110401 loads the invite list, which apdaterList reshapes into groups for
 * InvitationAdapter.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping.JsonParser;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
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
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewInvitationActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mButtonGroup;
	private ViewPager mPager;

	private TextView mText_1;
	private TextView mText_2;
	private View mLine_1;
	private View mLine_2;

	private List<View> mViewList;
	private EditText et_exclusive;
	private TextView tv_information;
	/**
	 * Default share link, replaced in handResult once the server returns a code.
	 */
	private String url =NetInterface.FAULT_APP_SHARE;

	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String exclusive = "邀请码";
	/**
	 * Built once when the field is initialized from the default exclusive value, so a later change
	 * to exclusive does not update it. handResult replaces it with the server's text.
	 */
	private String information = "【遇到修车难题,找好好修车!】邀请码 :" + exclusive + ",史上最强大的汽修故障码判断App,限时免费下载使用。";
	private UMImage umImage;
	private User user;
	LinearLayout rootview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_activity);

		// Order matters: initPager creates et_exclusive, tv_information, id_invitation_num and
		// mAdapter_2. The network callbacks started by initData and service_api_110401 write into
		// these views.
		init();
		initPager();
		initData();
		 
		service_api_110401();

	}

	/**
	 * 初始化View控件
	 */
	private void init() {
		View v_back = findViewById(R.id.invitation_back);

		mButtonGroup = (LinearLayout) AppUtil.findViewById(this, R.id.invitation_radiogroup);
		mText_1 = (TextView) AppUtil.findViewById(this, R.id.invitation_button_1);
		mText_2 = (TextView) AppUtil.findViewById(this, R.id.invitation_button_2);
		mLine_1 = AppUtil.findViewById(this, R.id.line_1);
		mLine_2 = AppUtil.findViewById(this, R.id.line_2);
		mPager = (ViewPager) findViewById(R.id.invitation_pager);

		mText_1.setOnClickListener(this);
		mText_2.setOnClickListener(this);
		v_back.setOnClickListener(this);
	}

	/**
	 * 用于切换Tab时改变文字、line的颜色
	 * 
	 * @param position
	 */
	private void showView(int position) {
		// Position 0 highlights the first tab and hides the second underline. Any other position
		// does the reverse, which matches the two pages added in initPager.
		if (position == 0) {
			mText_1.setTextColor(Color.parseColor("#D01109"));
			mText_2.setTextColor(Color.parseColor("#808080"));
			mLine_1.setVisibility(View.VISIBLE);
			mLine_2.setVisibility(View.INVISIBLE);
		} else {
			mText_2.setTextColor(Color.parseColor("#D01109"));
			mText_1.setTextColor(Color.parseColor("#808080"));
			mLine_2.setVisibility(View.VISIBLE);
			mLine_1.setVisibility(View.INVISIBLE);
		}
	}

	InvitationAdapter mAdapter_2;
	XListView mListView;
	TextView id_invitation_num;

	/**
	 * 初始化ViewPager
	 */
	private void initPager() {
		// The index in mViewList is the page index: view_1 (code and share icons) is page 0, and
		// view_2 (invited list) is page 1.
		mViewList = new ArrayList<View>();
		View view_1 = View.inflate(this, R.layout.invitation_view_1, null);
		View view_2 = View.inflate(this, R.layout.invitation_view_2, null);

		mViewList.add(view_1);
		mViewList.add(view_2);

		et_exclusive = (EditText) AppUtil.findViewById(view_1, R.id.invitation_code);
		TextView tv_copy = (TextView) AppUtil.findViewById(view_1, R.id.invitation_copy);
		tv_information = (TextView) AppUtil.findViewById(view_1, R.id.invitation_article);
		ImageView iv_qq = (ImageView) AppUtil.findViewById(view_1, R.id.invitation_qq);
		ImageView iv_weixin = (ImageView) AppUtil.findViewById(view_1, R.id.invitation_weixin);
		ImageView iv_circle = (ImageView) AppUtil.findViewById(view_1, R.id.invitation_circle);
		ImageView iv_zone = (ImageView) AppUtil.findViewById(view_1, R.id.invitation_zone);

		tv_copy.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_weixin.setOnClickListener(this);
		iv_circle.setOnClickListener(this);
		iv_zone.setOnClickListener(this);
		// These show the defaults until a successful serviceInvitation response replaces them.
		et_exclusive.setText(exclusive);
		tv_information.setText(information);

		rootview = (LinearLayout) AppUtil.findViewById(view_2, R.id.rootview);
		id_invitation_num = (TextView) AppUtil.findViewById(view_2, R.id.id_invitation_num);
		mListView = (XListView) AppUtil.findViewById(view_2, R.id.listview);
		mAdapter_2 = new InvitationAdapter(this);
		mListView.setAdapter(mAdapter_2);
		// Refresh and load-more stop at once without loading. The list is filled only by the
		// service_api_110401 call made in onCreate.
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mListView.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				mListView.stopLoadMore();

			}
		});
		InvPagerAdapter mPagerAdapter = new InvPagerAdapter(mViewList);
		mPager.setAdapter(mPagerAdapter);
		// Keeps the tab styling in step when the user swipes. Tab clicks call setCurrentItem in
		// onClick, which reaches this callback when the page actually changes.
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pager) {
				showView(pager);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 初始化数据 1.友盟图片 2.user
	 */
	private void initData() {
		umImage = new UMImage(this, R.drawable.ic_share);
		BaseApplication mApplication = (BaseApplication) getApplicationContext();
		// When user is null, no invite-code request is made, and shareSuccess shows a toast
		// instead of reporting the share.
		user = BaseApplication.getUser_2();

		if (user != null) {
			// 获取邀请码信息
			serviceInvitation();
		}

	}

	/**
	 * 获取邀请码消息
	 */
	private void serviceInvitation() {
		// The progress dialog is closed in both callbacks, so a failed request does not leave it
		// on screen.
		String uid = "" + user.getUid();
		showProgressDialog("正在加载数据..", true);
		NetInterfaceEngine.getEngine().api_110111(uid, user.getOpenid(), AppUtil.getdeviceid(this), new NetHelper() {

			@Override
			public void onSuccess(String pResult) {
				closeProgressDialog();
				handResult(pResult);
			}

			@Override
			public void onFail(HttpException pError, String pMsg) {
				closeProgressDialog();
				toast("网路异常");
			}
		});
	}

	/**
	 * 处理获取邀请码的结果
	 * 
	 * @param pResult
	 */
	private void handResult(String pResult) {
		try {
			JSONObject resultJson = new JSONObject(pResult);

			// 获取返回码
			int code = Integer.parseInt(resultJson.getString("code"));

			switch (code) {
			// Only this exact message string opens the login dialog. Other code-100 messages, and
			// codes other than 100 and 101, change nothing.
			case 100:
				String msg = JsonParser.getRetMsg(pResult);
				if ("验证失败！".equals(msg)) {
					// token过期 ， 重新调用登录接口
					EngineUtil.ShowOpenidLoginDialog(this);
				}

				break;
			case 101:
				exclusive = resultJson.getString("exclusive"); // 邀请码
				// With NetInterface.isextension set, the link is FAULT_APP_SHARE_CODE followed by
				// the code; otherwise it stays the plain share link. A share made before this
				// response arrives still uses the old url and information.
				url =   NetInterface.isextension?NetInterface.FAULT_APP_SHARE_CODE+ exclusive:NetInterface.FAULT_APP_SHARE;
				information = resultJson.getString("information");
				et_exclusive.setText(exclusive);
				// Four leading spaces indent the server text in the view.
				tv_information.setText("    " + information);
				break;
			}
		} catch (JSONException pE) {
			pE.printStackTrace();
		}
	}

	@Override
	public void onClick(View pV) {
		switch (pV.getId()) {
		case R.id.invitation_back:
			finishActivity();
			break;

		case R.id.invitation_button_1:
			mPager.setCurrentItem(0);
			break;

		case R.id.invitation_button_2:
			mPager.setCurrentItem(1);
			break;

		case R.id.invitation_copy:
			// 复制改文本信息
			ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the EditText's current trimmed text, so any edit the user made is what gets
			// copied, not the exclusive field.
			cmb.setText(et_exclusive.getText().toString()
					.trim());
			toast("复制成功");
			break;

		case R.id.invitation_qq:
			// Each share button first builds fresh content from the current information and url,
			// then shares, so a share always reflects the latest handResult values.
			addQQPlatform();
			directShare(SHARE_MEDIA.QQ);
			break;

		case R.id.invitation_weixin:
			addWinXinPlatform();
			directShare(SHARE_MEDIA.WEIXIN);
			break;

		case R.id.invitation_circle:
			addCirclePlatform();
			// 直接分享
			directShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;

		case R.id.invitation_zone:
			addZonePlatform();
			directShare(SHARE_MEDIA.QZONE);
			break;
		}
	}

	/**
	 * 添加qq平台
	 */
	private void addQQPlatform() {
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("好好修车技师版");
		qqShareContent.setShareContent(information);
		qqShareContent.setShareImage(umImage);
		qqShareContent.setTargetUrl(url);
		// All four platforms set their content on this one mController.
		mController.setShareMedia(qqShareContent);

		// qq
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加微信平台
	 */
	private void addWinXinPlatform() {
		// 参数1为当前Activity， 参数2为开发者在微信开放平台注册的appId， 参数3为开发者在微信开放平台注册的appId对应的相应密钥。
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		weiXinShareContent.setTitle("好好修车技师版");
		weiXinShareContent.setShareContent(information);
		weiXinShareContent.setShareImage(umImage);
		weiXinShareContent.setTargetUrl(url);
		mController.setShareMedia(weiXinShareContent);

		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
	}

	/**
	 * 添加微信朋友圈
	 */
	private void addCirclePlatform() {
		// 支持微信朋友圈
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setTitle("好好修车技师版");
		circleShareContent.setShareContent(information);
		circleShareContent.setShareImage(umImage);
		circleShareContent.setTargetUrl(url);
		mController.setShareMedia(circleShareContent);

		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// Same as addWinXinPlatform, except this handler is switched to the circle target.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加空间平台
	 */
	private void addZonePlatform() {
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setTitle("好好修车技师版");
		qZoneShareContent.setShareContent(information);
		qZoneShareContent.setShareImage(umImage);

		qZoneShareContent.setTargetUrl(url);

		mController.setShareMedia(qZoneShareContent);

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
	}

	/** 直接分享 */
	private void directShare(SHARE_MEDIA platform) {
		mController.directShare(this, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only eCode 200 counts as success. Any other code gives no toast and no report to
				// the server.
				if (eCode == 200) {
					toast("分享成功");
					shareSuccess();
				}
			}
		});
	}

	private void shareSuccess() {
		// Reachable with user null, because the share buttons work without the login that initData
		// checks.
		if (user == null) {
			toast("没登录");
		} else {
			String uid = "" + user.getUid();
			String openid = user.getOpenid();
			String deviceid = AppUtil.getdeviceid(this);
			NetInterfaceEngine.getEngine().api_110110(uid, openid, deviceid, new NetHelper() {

				@Override
				public void onSuccess(String pResult) {
					handResultShare(pResult);

				}

				@Override
				public void onFail(HttpException pError, String pMsg) {
					toast("网络异常");
				}
			});
		}
	}

	private void handResultShare(String pResult) {
		// 100 shows the server message as it is. 101 shows it as points earned. 102 opens the
		// login dialog only for the exact message string. Any other code is ignored.
		int code = JsonParser.getRetCode(pResult);
		switch (code) {
		case 100:
			String msg = JsonParser.getRetMsg(pResult);
			toast(msg);
			break;
		case 101:
			msg = JsonParser.getRetMsg(pResult);
			toast("获得积分:" + msg);
			break;
		case 102:
			msg = JsonParser.getRetMsg(pResult);
			if ("验证失败！".equals(msg)) {
				toast("验证失败,您的手机号已在别的设备上登录");
				// token过期 ， 重新调用登录接口
				EngineUtil.ShowOpenidLoginDialog(this);
			}
			break;
		}
	}

	@Override
	public void handMsg(Message pMsg) {
	}

	int mListid = 0;

	private void service_api_110401() {

		// Reads uid and openid from BaseApplication instead of the user field, so this request
		// runs even when user is null.
		String uid = "" + BaseApplication.getUid();
		String openid = BaseApplication.getOpenId();
		String deviceid = AppUtil.getdeviceid(this);
		// mListid is never changed in this class, so it is always sent as "0".
		NetInterfaceEngine.getEngine().api_110401(uid, openid, mListid + "", deviceid, new NetHelper() {

			@Override
			public void onSuccess(String pResult) {

				int code = JsonParser.getRetCode(pResult);
				if (code == 101) {
					Api110401Model model = JsonParser.parser_api110401(pResult);
					// A null model, an empty list and a non-101 code all hide the count line. Only
					// a non-empty list shows it and fills the adapter.
					if (model == null) {
						id_invitation_num.setVisibility(View.GONE);
					} else if (model.getInvitedata() == null || model.getInvitedata().isEmpty()) {
						id_invitation_num.setVisibility(View.GONE);
					} else {
						id_invitation_num.setVisibility(View.VISIBLE);
						// getCount turns a missing count into "0", so the text reads "0" instead
						// of "null".
						id_invitation_num.setText("您已经邀请了" + model.getCount() + "个人");

						// apdaterList reverses model.getInvitedata() in place, so the model's own
						// list order changes too.
						List<Api110401ModelHelperBean> mlist = apdaterList(model.getInvitedata());

						mAdapter_2.setData(mlist);
					}
				} else {
					id_invitation_num.setVisibility(View.GONE);
					toast(JsonParser.getRetMsg(pResult));
				}

			}

			@Override
			public void onFail(HttpException pError, String pMsg) {
				// A failure only hides the count line; the adapter keeps whatever data it already
				// had.
				pError.printStackTrace();
				id_invitation_num.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 将邀请列表倒序后按日期分组
	 */
	private List<Api110401ModelHelperBean> apdaterList(List<com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation.Api110401Model.Person> list) {

		List<Api110401ModelHelperBean> list1;
		if (list == null||list.isEmpty()) {
			// Returns null, not an empty list. service_api_110401 checks for an empty list first
			// and so never reaches this case.
			return null;
		}
		// Reverses the caller's list in place rather than a copy.
		Collections.reverse(list);
		list1 = new ArrayList<Api110401ModelHelperBean>();
		// Starts empty; the first person always opens a group because list1 is still empty.
		String time = "";
		// Example: after the reversal, dates A, A, B, A give three groups, [A: 2 people], [B: 1]
		// and [A: 1]. Equal dates merge only when they are adjacent.
		for (int i = 0; i < list.size(); i++) {
			Api110401Model.Person p = list.get(i);
			// The previous date may be null, so the comparison is null-safe.
			if (list1.isEmpty() || !TextUtils.equals(time, p.times)) {
				Api110401ModelHelperBean model = new Api110401ModelHelperBean();
				model.getList().add(p);
				model.setTime(p.times);
				list1.add(model);
				time = p.times;
			} else {
				// Same date as the previous person, so the person joins the last group.
				Api110401ModelHelperBean model = list1.get(list1.size() - 1);
				model.getList().add(p);
			}
		}
		return list1;
	}

	private List<Api110401ModelHelperBean> getDatas() {
		// Builds 20 fixed groups of 10 identical sample people each, with no network call.
		List<Api110401ModelHelperBean> list1 = new ArrayList<Api110401ModelHelperBean>();
		for (int i = 0; i < 20; i++) {
			Api110401ModelHelperBean bean = new Api110401ModelHelperBean();
			bean.setTime("2016-03-1" + i);
			for (int j = 0; j < 10; j++) {
				Api110401Model.Person p = new Api110401Model.Person();
				p.phone = "183333333333";
				p.times = "2016-03-15";
				p.uid = "709";
				bean.getList().add(p);
			}

			list1.add(bean);

		}
		return list1;
	}

}
