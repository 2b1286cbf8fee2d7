package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.QXRMenuDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adaptme.AdaptMyAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi130;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.MyCollectActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.MyHostActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.MyPostNewActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.MyPriaiseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.MyRepyActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewQiuZhiActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class MyQXRQiuZhiActivity extends BaseActivity implements View.OnClickListener,
		RefreshUIBroadcast.RefreshInterface, QXRMenuDialog.OnMenuClickListener {

	HorizontalScrollView sectionbar;
	CustomEditText search_code_edittext;
	ImageView btn_action_left, btn_action_right, btn_action_search;

	private LinearLayout container;
	private ViewPager mViewpager;
	FragmentViewPagerAdapter mPageAdapter;
	private TextView goto_top, make_new;
	private MyOnPageChangeListener mOnPageChangeListener;
	List<View> views = new ArrayList<View>();
	private TextView action_white_spot;

	private int returnMe = 0;
	private int atMe = 0;
	private int praiseMe = 0;
	private int adaptMe = 0;

	private String labelid = "1";
	private List<Fragment> frgList = new ArrayList<Fragment>();
	private RefreshUIBroadcast mReceiver;
	protected String statetype = "2";
	/** 当前viewpage选中页面编号 */
	public int mCurrentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myqxr_qiuzhi_activity);
		initView();
		inintMenu();
		registerReceiver();
		checkRedport();
	}

	private void inintMenu() {
		
		final String jsonStr = SharedPrefManager.getInstance()
				.getCacheApi134Data();
		
		if (jsonStr != null && !jsonStr.equals("")) {
			List<BeanApi130> list = JsonParser.parser_134(jsonStr);
			if (list != null && !list.isEmpty()) {
				sectionbar.setVisibility(View.VISIBLE);
				setHoriListView(list);
			} else {
				setHoriListView(getDatas());
				sectionbar.setVisibility(View.GONE);
			}
		} else {
			sectionbar.setVisibility(View.GONE);
			setHoriListView(getDatas());
		}
		// 网络处理
		serviceApi134();

	}

	private List<BeanApi130> getDatas() {
		List<BeanApi130> list = new ArrayList<BeanApi130>();
		BeanApi130 bean0 = new BeanApi130();
		bean0.setLabelId("1");
		bean0.setLabelName("全部");
		list.add(bean0);
		return list;

	}

	private void setHoriListView(List<BeanApi130> list) {

		int rowWidth = 0;
		int size = list.size();
		if (size <= 1) {
			sectionbar.setVisibility(View.GONE);
		} else if (size == 2) {
			rowWidth = getResources().getDisplayMetrics().widthPixels / 2;
		} else if (size == 3) {
			rowWidth = getResources().getDisplayMetrics().widthPixels / 3;
		} else {
			rowWidth = getResources().getDisplayMetrics().widthPixels / 4;
		}
		views.clear();
		container.removeAllViews();
		BeanApi130 model;
		for (int i = 0; i < size; i++) {
			model = list.get(i);
			// 绘制界面
			View item = LayoutInflater.from(this).inflate(
					R.layout.item_qxr_hrzlistview_layout, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					rowWidth, -1);
			item.setLayoutParams(params);
			item.setTag(model);

			AllQXRQiuZhiFragment195 ask = new AllQXRQiuZhiFragment195();
			Bundle b = new Bundle();
			b.putString("labelid", model.getLabelId());
			ask.setArguments(b);
			frgList.add(ask);

			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BeanApi130 bean = (BeanApi130) v.getTag();
					setFocus(v);
					if (bean != null) {
						labelid = bean.getLabelId();
						mViewpager.setCurrentItem(views.indexOf(v));
					}
				}

			});

			TextView bottomline = (TextView) AppUtil.findViewById(item,
					R.id.bottom_line);
			RadioButton txt = (RadioButton) AppUtil.findViewById(item, R.id.txt);
			TextView leftline = (TextView) AppUtil
					.findViewById(item, R.id.left_line);

			txt.setText(model.getLabelName());
			if (i == 0) {
				leftline.setVisibility(View.INVISIBLE);
				bottomline.setBackgroundResource(R.color.app_red);
				txt.setTextColor(Color.parseColor("#D01109"));
			}

			views.add(item);
			container.addView(item);
		}

		mOnPageChangeListener = new MyOnPageChangeListener();
		mPageAdapter = new FragmentViewPagerAdapter(
				this.getSupportFragmentManager(), frgList);
		mViewpager.setOnPageChangeListener(mOnPageChangeListener);
		mViewpager.setAdapter(mPageAdapter);
		mViewpager.setCurrentItem(0);

	}

	private void setFocus(View item) {
		for (View view : views) {
			TextView txt = (TextView) view.findViewById(R.id.txt);
			if (view == item) {
				view.findViewById(R.id.bottom_line).setBackgroundResource(
						R.color.app_red);
				txt.setTextColor(Color.parseColor("#D01109"));
			} else {
				view.findViewById(R.id.bottom_line).setBackgroundResource(
						R.color.tv_e6);
				txt.setTextColor(Color.parseColor("#808080"));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	private void registerReceiver() {
		mReceiver = new RefreshUIBroadcast();
		RefreshUIBroadcast.regist(this, mReceiver, this, "qiuzhi");
	}

	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(this, mReceiver);
	}

	private void initView() {
		make_new = (TextView) AppUtil.findViewById(this,
				R.id.tv_second_module_make);
		goto_top = (TextView) AppUtil.findViewById(this,
				R.id.tv_second_module_gotop);

		container = (LinearLayout) AppUtil.findViewById(this, R.id.container);
		sectionbar = (HorizontalScrollView) AppUtil.findViewById(this,
				R.id.sectionbar);
		mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);
		btn_action_left = (ImageView) AppUtil.findViewById(this,
				R.id.btn_action_left);
		btn_action_right = (ImageView) AppUtil.findViewById(this,
				R.id.btn_action_right);
		btn_action_search = (ImageView) AppUtil.findViewById(this,
				R.id.btn_action_search);
		action_white_spot = (TextView) AppUtil.findViewById(this,
				R.id.action_white_spot);

		btn_action_right.setOnClickListener(this);
		btn_action_search.setOnClickListener(this);
		btn_action_left.setOnClickListener(this);
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action_left:
			finishActivity();
			break;
		case R.id.btn_action_right:
			hideMainBookRedSpot();
			showTopRightMenuDialog(returnMe, atMe, praiseMe, adaptMe);
			break;
		case R.id.btn_action_search:
			Intent intent = new Intent(MyQXRQiuZhiActivity.this,
					MyQXRQiuZhiSearchActivity.class);
			startActivity(intent);

			break;
		case R.id.tv_second_module_make:

			Intent ii = new Intent(MyQXRQiuZhiActivity.this,
					NewQiuZhiActivity.class);
			startActivity(ii);
			break;
		case R.id.tv_second_module_gotop:// 返回顶部

			if (mCurrentPage <= frgList.size()) {
				((AllQXRQiuZhiFragment195) frgList.get(mCurrentPage))
						.goToTop();
			}

			break;
		}
	}

	private void showTopRightMenuDialog(int... nums) {
		QXRMenuDialog dialog = new QXRMenuDialog(this);
		dialog.setRetMeMsgNum(nums[0]);
		dialog.setAtMeMsgNum(nums[1]);
		dialog.setPraiseMeMsgNum(nums[2]);
		dialog.setAdaptMeMsgNum(nums[3]);
		dialog.setOnMenuClickListener(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 页面切换监听器
	 * 
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			mCurrentPage = arg0;
			setFocus(views.get(arg0));
			LogUtils.info("mCurrentPage", "" + mCurrentPage);
		}

	}

	@Override
	public void refreshUI(int tag) {

		if (tag == 3) {
			if (mCurrentPage != 0) {
				mViewpager.setCurrentItem(0);
			}
		}
	}

	@Override
	public void onMenuClick(int item) {
		User user = EngineUtil.getLoginUser(this);
		if (user == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			switch (item) {
			case 0:
				statetype = "1";
				changTopNace(statetype);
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
			case 6:
				statetype = "7";
				changTopNace(statetype);
				break;
			default:
				break;
			}
		}
	}

	private void changTopNace(String statetype) {
		switch (Integer.parseInt(statetype)) {
		case 1:
			// 我发起的
			Intent intent1 = new Intent(this, MyPostNewActivity.class);
			intent1.putExtra("conut", "0");
			startActivity(intent1);
			break;
		case 2:
			// 我的回复
			Intent intent = new Intent(this, MyRepyActivity.class);
			intent.putExtra("conut", "0");
			startActivity(intent);
			break;
		case 3:
			// 我的关注
			Intent intent2 = new Intent(this, MyHostActivity.class);
			intent2.putExtra("statetype", "2");
			startActivity(intent2);
			break;
		case 4:
			// 我的收藏
			Intent intent3 = new Intent(this, MyCollectActivity.class);
			intent3.putExtra("statetype", "3");
			startActivity(intent3);
			break;
		case 5:
			// 我的主页
			BaseApplication ba_fs = (BaseApplication) this
					.getApplicationContext().getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid = 0;
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}
			Intent intent4 = new Intent(this, UserMsgActivityNew.class);
			intent4.putExtra("cuid", uid + "");
			startActivity(intent4);
			break;
		case 6:
			// 我赞的
			Intent intent6 = new Intent(this, MyPriaiseActivity.class);
			intent6.putExtra("statetype", "3");
			startActivity(intent6);
			break;
		case 7:
			// 我的求资涨分记录
			Intent intent7 = new Intent(this, AdaptMyAskActivity.class);
			startActivity(intent7);
			break;
		}
	}

	/**
	 * 获取分类标签并缓存
	 */
	private void serviceApi134() {
		if (!NetUtil.checkNet(this)) {
			return;
		}
		NetInterfaceEngine.getEngine().api_190307("0",
				AppUtil.getdeviceid(this), new NetHelper() {
					@Override
					public void onSuccess(String t) {
						if (JsonParser.getRetCode(t) == 101) {
							List<BeanApi130> list = JsonParser.parser_134(t);
							if (list != null && !list.isEmpty()) {
								SharedPrefManager.getInstance()
										.cacheApi134Data(t);
							}
						}

					}

					@Override
					public void onFail(HttpException error, String msg) {

					}
				});
	}

	private void checkRedport() {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		if (bc != null) {
			returnMe = bc.getNumber1() + bc.getNumber2() + bc.getNumber3()
					+ bc.getNumber7();
			atMe = bc.getNumber4() + bc.getNumber5() + bc.getNumber6()
					+ bc.getNumber8();
			praiseMe = bc.getNumber9() + bc.getNumber10() + bc.getNumber11()
					+ bc.getNumber12();
			adaptMe = bc.getAdopt();
			showMainBookRedSpot();
		}
	}

	private void showMainBookRedSpot() {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		if (bc != null) {
			int cllbookconut = bc.getNumber1() + bc.getNumber2()
					+ bc.getNumber3() + bc.getNumber4() + bc.getNumber5()
					+ bc.getNumber6() + bc.getNumber7() + bc.getNumber8()
					+ bc.getNumber9() + bc.getNumber10() + bc.getNumber11()
					+ bc.getNumber12() + bc.getAdopt();
			LogUtils.info("cllbookcount", "" + cllbookconut);
			if (cllbookconut > 0) {
				showWhiteSpot();
			} else {
				hideMainBookRedSpot();
			}
		}

	}

	private void showWhiteSpot() {
		action_white_spot.setVisibility(View.GONE);
	}

	private void hideMainBookRedSpot() {
		action_white_spot.setVisibility(View.GONE);
	}

	@Override
	public void handMsg(Message msg) {

	}

}
