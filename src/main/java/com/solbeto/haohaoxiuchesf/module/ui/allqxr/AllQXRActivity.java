package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.QXRMenuDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowAppInfo;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.MyPostNewActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.MyPriaiseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.MyPublicActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.MyRepyActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 汽修日ViewPager具体实现
 */
public class AllQXRActivity extends BaseActivity implements View.OnClickListener, QXRMenuDialog.OnMenuClickListener,
		MsgBroadcast.MsgCallbackInterface, RefreshUIBroadcast.RefreshInterface {
	public String statetype = "1";

	private int returnMe = 0;
	private int atMe = 0;
	private int praiseMe = 0;
	private TextView white_spot;
	private ImageView book;
	BookConut bc = new BookConut();

	private RadioGroup mRadioGroup;
	private RadioButton mRbtnAalist, mRbtnTtlist, mRbtnGjob, mRbtnRecruitment;
	private ViewPager mViewpager;
	private View mBtnBack;
	private MyOnPageChangeListener mOnPageChangeListener;
	private MyRadioGroupCheckChangedListener mCheckChanged;
	private List<Fragment> frgList;
	FragmentViewPagerAdapter mAdapter;

	public int mCurrentPage = 0;// 当前页面标记

	RefreshUIBroadcast mReceiver;
	MsgBroadcast mMsgReceiver;

	/** 头部标题 */
	private TextView main_toptext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqxr_activity);
		getIntent();
		initView();

		registerReceiver();
	}

	/** 初始化控件 */
	private void initView() {
		white_spot = (TextView) AppUtil.findViewById(this, R.id.white_spot);
		book = (ImageView) AppUtil.findViewById(this, R.id.iv_main_book);
		RelativeLayout rl_book = (RelativeLayout) AppUtil.findViewById(this, R.id.rl_main_book);
		mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
		mRadioGroup = (RadioGroup) AppUtil.findViewById(this, R.id.ll_second_qxr);
		mRbtnAalist = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_aalist);
		mRbtnTtlist = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_ttlist);
		mRbtnGjob = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_gjob);
		mRbtnRecruitment = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_recruitment);
		main_toptext = (TextView) AppUtil.findViewById(this, R.id.iv_main_toptext);
		mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);
		rl_book.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		/** 单选组 */
		mCheckChanged = new MyRadioGroupCheckChangedListener();
		mRadioGroup.setOnCheckedChangeListener(mCheckChanged);
		// The radio button is checked before the adapter is set. The change listener then calls
		// setCurrentItem(0) on a pager that has no adapter yet, and page 0 is selected by default
		// anyway.
		mRbtnAalist.setChecked(true);
		/** Pager实体化 */
		frgList = new ArrayList<Fragment>();
		// 汽修日的ViewPager页面

		frgList.add(new AllQXRAskFragment195());
		frgList.add(new AllQXRTuCaoFragment195());
		frgList.add(new AllQXRQiuZhiFragment195());
		frgList.add(new AllQXRZhaoPinFragment195());
		// 滑动监听实例
		mOnPageChangeListener = new MyOnPageChangeListener();
		// 适配器实体化
		mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), frgList);
		mViewpager.setOnPageChangeListener(mOnPageChangeListener);
		mViewpager.setAdapter(mAdapter);
		/** 头部动态文本 */
		main_toptext.setText("天下汽修人是一家");
		initDataQxr();

	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_main_book:
			hideMainBookRedSpot();
			// The 1 passed here identifies this tab to TabActivityGroup. The spot is cleared
			// locally first, and the menu then opens with the current counts.
			TabActivityGroup.sendBroadcastToHideRedSpot(this, 1);
			msgManagerPackage();
			break;
		case R.id.rl_bt_main_back:
			Intent intent = new Intent(this, ShowAppInfo.class);
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		}
	}

	/** 显示消息中心菜单 */
	private void msgManagerPackage() {
		QXRMenuDialog dialog = new QXRMenuDialog(this);
		dialog.setRetMeMsgNum(returnMe);
		dialog.setAtMeMsgNum(atMe);
		dialog.setPraiseMeMsgNum(praiseMe);
		dialog.setOnMenuClickListener(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** 隐藏消息红点 */
	private void hideMainBookRedSpot() {
		white_spot.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves to another tab in the group instead of finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			TabActivityGroup.switchToIndex(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	public void onMenuClick(int item) {
		// Without a logged-in user, every menu item only opens the login dialog.
		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			switch (item) {
			case 0:
				statetype = "1";
				changTopNace(statetype);
				// Only the reply and at-me counters are cleared locally, and the red spot is left
				// as it is. The praise counter (case 5) is never reset here.
				returnMe = 0;
				break;
			case 1:
				statetype = "2";
				changTopNace(statetype);
				atMe = 0;
				break;
			case 2:
				statetype = "3";
				changTopNace(statetype);
				break;
			case 3:
				statetype = "4";
				changTopNace(statetype);
				break;
			case 4:
				statetype = "5";
				changTopNace(statetype);
				break;
			case 5:
				statetype = "6";
				changTopNace(statetype);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 跳转各页面包
	 * 
	 * @param statetype
	 */
	private void changTopNace(String statetype) {
		// statetype always comes from onMenuClick as "1" to "6", so parseInt cannot fail here. Any
		// other value opens nothing.
		switch (Integer.parseInt(statetype)) {
		case 1:
			// 我的问答
			Intent intent1 = new Intent(this, MyPostNewActivity.class);
			intent1.putExtra("conut", 0 + "");
			startActivity(intent1);
			break;
		case 2:
			// 回复我的
			Intent intent2 = new Intent(this, MyRepyActivity.class);
			intent2.putExtra("conut", 0 + "");
			startActivity(intent2);
			break;
		case 3:
			// 我的需求
			Intent intent3 = new Intent(this, MyPublicActivity.class);
			intent3.putExtra("statetype", "2");
			startActivity(intent3);
			break;
		case 4:
			// 我的简历
			Intent intent4 = new Intent(this, MyPublicActivity.class);
			intent4.putExtra("statetype", "3");
			startActivity(intent4);
			break;
		case 5:
			// 我的动态
			BaseApplication bapp = (BaseApplication) getApplicationContext()
					.getApplicationContext();
			User user = bapp.getUser_2();
			// A missing user is sent as uid 0 instead of being refused.
			int cuid = user == null ? 0 : user.getUid();
			Intent intent5 = new Intent(this, UserMsgActivityNew.class);
			intent5.putExtra("cuid", cuid + "");
			startActivity(intent5);
			break;
		case 6:
			// 赞我的
			Intent intent6 = new Intent(this, MyPriaiseActivity.class);
			intent6.putExtra("statetype", "3");
			startActivity(intent6);
			break;
		}
	}

	/** 显示消息红点 **/
	private void showMainBookRedSpot() {

		// The sum covers number1 to number12 only, so the extra fields such as fans or adopt never
		// show the red spot. The spot stays hidden when every count is zero.
		if (bc != null) {
			int cllbookconut = bc.getNumber1() + bc.getNumber2() + bc.getNumber3() + bc.getNumber4()
					+ bc.getNumber5() + bc.getNumber6() + bc.getNumber7() + bc.getNumber8()
					+ bc.getNumber9() + bc.getNumber10() + bc.getNumber11() + bc.getNumber12();
			LogUtils.info("cllbookcount", cllbookconut + "");
			if (cllbookconut > 0) {
				white_spot.setVisibility(View.VISIBLE);
			} else {
				hideMainBookRedSpot();
			}
		}
	}

	public void initDataQxr() {
		BaseApplication bapp = (BaseApplication) getApplicationContext();
		User user = bapp.getUser_2();
		// Without a logged-in user, the request still goes out with uid "0" and openid "0".
		int cuid = user == null ? 0 : user.getUid();
		String deviceid = AppUtil.getdeviceid(this) + "";
		String openid = user == null ? "0" : user.getOpenid() + "";
		NetInterfaceEngine.getEngine().api_120105(cuid + "", openid, deviceid, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				handQxrListResult(result);
			}

			@Override
			public void onFail(HttpException e, String err) {
				System.out.println("联网获取故障出现异常");
				Log.i("------", "联网获取故障出现异常");
				Log.i("HttpException", e + "");
				Log.i("------err", err + "");
			}
		});
	}

	private void handQxrListResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			// A fresh BookConut replaces the old one on every parsed reply, so counts that were
			// incremented locally by push messages are discarded. Any code other than 101 leaves
			// every count at zero, and the red spot is not refreshed for it.
			bc = new BookConut();
			switch (code) {
			case 101:
				try {
					bc.setNumber1(object.getInt("number1"));
					bc.setNumber2(object.getInt("number2"));
					bc.setNumber3(object.getInt("number3"));
					bc.setNumber4(object.getInt("number4"));
					bc.setNumber5(object.getInt("number5"));
					bc.setNumber6(object.getInt("number6"));
					bc.setNumber7(object.getInt("number7"));
					bc.setNumber8(object.getInt("number8"));
					// number9 onward and the extra fields sit in their own try block, so a reply
					// that lacks them still keeps number1 to number8. Fields read before the first
					// missing key keep their values, and the rest stay at their defaults.
					try {
						bc.setNumber9(object.getInt("number9"));
						bc.setNumber10(object.getInt("number10"));
						bc.setNumber11(object.getInt("number11"));
						bc.setNumber12(object.getInt("number12"));
						bc.setAdopt(object.getInt("adopt"));
						bc.setXuqiu(object.getInt("xuqiu"));
						bc.setFeedback(object.getInt("feedback"));
						bc.setCall(object.getInt("call"));
						bc.setJianli(object.getInt("jianli"));
						bc.setYaoqing(object.getInt("yaoqing"));
						bc.setFans(object.getInt("fans"));
						bc.setAttention(object.getInt("attention"));
					} catch (Exception e) {

					}
					// 根据计数显示红点
					showMainBookRedSpot();
					// These three sums must use the same grouping as handlerPostMsg,
					// handlerAtmeMsg and handlerPraiseMsg, or the menu badges will disagree after
					// a push. For example, number1=2, number2=0, number3=1 and number7=3 give
					// returnMe=6.
					returnMe = bc.getNumber1() + bc.getNumber2() + bc.getNumber3() + bc.getNumber7();
					atMe = bc.getNumber4() + bc.getNumber5() + bc.getNumber6() + bc.getNumber8();
					praiseMe = bc.getNumber9() + bc.getNumber10() + bc.getNumber11()
							+ bc.getNumber12();
				} catch (Exception e) {

				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 得到消息 **/
	public BookConut getBookConut() {
		return bc;
	}

	/*************************************************
	 * 接受到消息的监听器
	 ****************************************************/
	/** 注册更新自己的广播 */
	private void registerReceiver() {
		mReceiver = new RefreshUIBroadcast();
		// The receivers are registered once in onCreate and released in onDestroy, so counts keep
		// updating while the activity is paused.
		RefreshUIBroadcast.regist(this, mReceiver, this, "wenda", "tucao", "qiuzhi", "zhaopin");
		mMsgReceiver = new MsgBroadcast();
		MsgBroadcast.registerBroadcast(this, mMsgReceiver, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION",
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION",
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION");
	}

	/** 注销广播 */
	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(this, mReceiver);
		MsgBroadcast.unregisterBroadcast(this, mMsgReceiver);
	}

	/*************************************************
	 * start 三个消息计数性的方法
	 ****************************************************/
	/** 贴子消息处理 */
	private void handlerPostMsg(int tag) {
		// Tag 4 maps to number7 rather than number4, because number4 to number6 belong to the
		// at-me group.
		switch (tag) {
		case 1:
			bc.setNumber1(bc.getNumber1() + 1);
			break;
		case 2:
			bc.setNumber2(bc.getNumber2() + 1);
			break;
		case 3:
			bc.setNumber3(bc.getNumber3() + 1);
			break;
		case 4:
			bc.setNumber7(bc.getNumber7() + 1);
			break;
		}
		returnMe = bc.getNumber1() + bc.getNumber2() + bc.getNumber3() + bc.getNumber7();
		showMainBookRedSpot();
	}

	/** 艾特消息处理 */
	private void handlerAtmeMsg(int tag) {
		switch (tag) {
		case 1:
			bc.setNumber4(bc.getNumber4() + 1);
			break;
		case 2:
			bc.setNumber5(bc.getNumber5() + 1);
			break;
		case 3:
			bc.setNumber6(bc.getNumber6() + 1);
			break;
		// Tag 4 maps to number8, matching the atMe sum. Tags outside 1 to 4 change no count, but
		// the total is still recomputed.
		case 4:
			bc.setNumber8(bc.getNumber8() + 1);
			break;
		}
		atMe = bc.getNumber4() + bc.getNumber5() + bc.getNumber6() + bc.getNumber8();
		showMainBookRedSpot();
	}

	/** 贴子赞消息处理 */
	private void handlerPraiseMsg(int tag) {
		switch (tag) {
		case 1:
			bc.setNumber9(bc.getNumber9() + 1);
			break;
		case 2:
			bc.setNumber10(bc.getNumber10() + 1);
			break;
		case 3:
			bc.setNumber11(bc.getNumber11() + 1);
			break;
		case 4:
			bc.setNumber12(bc.getNumber12() + 1);
			break;
		}
		praiseMe = bc.getNumber9() + bc.getNumber10() + bc.getNumber11() + bc.getNumber12();
		showMainBookRedSpot();
	}

	/*************************************************
	 * 消息监听start
	 ****************************************************/
	@Override
	public void onMsgCallback(int tag, Intent intent) {
		String action = intent.getAction();
		// The action string chooses the counter group and the tag chooses the field within it.
		// These strings must match the ones registered in registerReceiver.
		if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION".equals(action)) {
			handlerAtmeMsg(tag);
		} else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION".equals(action)) {
			handlerPostMsg(tag);
		} else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION".equals(action)) {
			handlerPraiseMsg(tag);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 该方法是在单个Activity的生命周期放的
		MobclickAgent.onPageStart("AllQXRActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 该方法是在单个Activity的生命周期放
		MobclickAgent.onPageEnd("AllQXRActivity");
	}

	/******************************************************
	 * 点击添加更新界面
	 *******************************************************/
	@Override
	public void refreshUI(int tag) {
	}

	/*****************************************************
	 * 汽修业完成滑动标记
	 **********************************************************/
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			mCurrentPage = index;
			int checkId;
			// Any index outside 0 to 3 falls back to the first tab. Checking the button fires
			// changedState, which calls setCurrentItem again for the same page.
			switch (mCurrentPage) {
			case 0:
				checkId = R.id.bt_second_aalist;
				break;
			case 1:
				checkId = R.id.bt_second_ttlist;
				break;
			case 2:
				checkId = R.id.bt_second_gjob;
				break;
			case 3:
				checkId = R.id.bt_second_recruitment;
				break;
			default:
				checkId = R.id.bt_second_aalist;
				break;
			}

			((RadioButton) mRadioGroup.findViewById(checkId)).setChecked(true);
			LogUtils.info("mCurrentPage", mCurrentPage + "");
		}

	}

	/** 汽修业Pager切换监听 */
	private class MyRadioGroupCheckChangedListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			changedState(checkedId);
		}

		private void changedState(int checkedId) {
			switch (checkedId) {
			case R.id.bt_second_aalist:
				// 问答
				mViewpager.setCurrentItem(0, true);
				break;
			case R.id.bt_second_ttlist:
				// 吐槽
				mViewpager.setCurrentItem(1, true);
				break;
			case R.id.bt_second_gjob:
				// 求职
				mViewpager.setCurrentItem(2, true);
				break;
			case R.id.bt_second_recruitment:
				// 招聘
				mViewpager.setCurrentItem(3, true);
				break;
			default:
				break;
			}
		}
	}
}
