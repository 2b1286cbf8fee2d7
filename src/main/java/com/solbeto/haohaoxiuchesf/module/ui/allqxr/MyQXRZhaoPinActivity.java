/*
 * Shows a row of label tabs over a ViewPager, with one list fragment per label, plus a top-right
 * menu that leads to the user's own post, reply, favourite, praise and profile screens. On
 * creation the views are found first. The tabs are then built from a cached label list, or from a
 * fixed four-label list when the cache is empty. A background request then refreshes that cache
 * for the next launch. Tab taps and page swipes both pass through setFocus, so the highlighted tab
 * follows the current page. The menu badge counts come from the application's BookConut, and a
 * refresh broadcast is registered on create and unregistered on destroy.
 */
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
import com.solbeto.haohaoxiuchesf.module.ui.news.NewZhaoPinActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class MyQXRZhaoPinActivity extends BaseActivity implements View.OnClickListener,RefreshUIBroadcast.RefreshInterface,QXRMenuDialog.OnMenuClickListener{

	/**
	 * Holds one inflated tab item per label, appended in the same loop and order as frgList, so a
	 * tab's index here is also its page index in the ViewPager.
	 */
	List<View> views = new ArrayList<View>();//view info
	/**
	 * These four counters are filled by checkRedport and passed in this order to the menu dialog;
	 * onMenuClick resets returnMe and atMe to zero once their screens are opened.
	 */
	private int returnMe = 0;//未读信息的数目  1
	private int atMe = 0;//@我  2
	private int praiseMe = 0;//
	private int adaptMe = 0;//

	private TextView make_new,goto_top;
	private LinearLayout container;
	/**
	 * Hidden when the default label list is used or when there are fewer than two labels.
	 */
	HorizontalScrollView sectionbar;

	private ViewPager mViewpager;
	
	ImageView btn_action_left, btn_action_right,btn_action_search;

	/**
	 * Set to the label id of the most recently tapped tab.
	 */
	private String labelid = "1";

	/**
	 * One AllQXRZhaoPinFragment195 per label, handed to FragmentViewPagerAdapter; the index
	 * matches views.
	 */
	private List<Fragment> frgList = new ArrayList<Fragment>();// 页卡视图集合

	/**
	 * Menu positions 0 to 6 are stored here as "1" to "7" and parsed back to an int in
	 * changTopNace.
	 */
	protected String statetype = "2";
	private MyOnPageChangeListener mOnPageChangeListener;

	FragmentViewPagerAdapter mPageAdapter;
		
	private TextView action_white_spot;
	CustomEditText search_code_edittext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before inintMenu, because setHoriListView uses container, sectionbar
		// and mViewpager found there. checkRedport likewise needs action_white_spot.
		setContentView(R.layout.myqxr_zhaopin_activity);
		initView();
		inintMenu();
		registerReceiver();//注册广播
		checkRedport();
	}
	
	@Override
	public void handMsg(Message msg) {
	}
	/**
	 * 菜单
	 */
	private void inintMenu() {
		// The JSON string saved by a successful serviceApi136 call on an earlier launch.
		String jsonStr =SharedPrefManager.getInstance().getCacheApi136Data();
		if(jsonStr !=null && !jsonStr.equals("")){
			List<BeanApi130> list = JsonParser.parser_136(jsonStr);
			// If the cached text parses to nothing, the tabs fall back to the four default labels
			// and the bar stays hidden.
			if (list == null || list.isEmpty()) {
				setHoriListView(getDatas());
				sectionbar.setVisibility(View.GONE);
			} else {
				sectionbar.setVisibility(View.VISIBLE);
				setHoriListView(list);				
			}
		}else{
			sectionbar.setVisibility(View.GONE);
			setHoriListView(getDatas());
		}
		// Runs after the tabs are already built, and its result is only cached, so newly fetched
		// labels appear the next time this screen is created.
		serviceApi136();
	}
	/**
	 * The fallback labels, with ids "1" to "4"; id "1" is the first tab.
	 */
	private List<BeanApi130> getDatas() {
		List<BeanApi130> list = new ArrayList<BeanApi130>();
		BeanApi130 bean0 = new BeanApi130();
		bean0.setLabelId("1");
		bean0.setLabelName("全部");
		list.add(bean0);
		BeanApi130 bean1 = new BeanApi130();
		bean1.setLabelId("2");
		bean1.setLabelName("机电");
		list.add(bean1);
		BeanApi130 bean2 = new BeanApi130();
		bean2.setLabelId("3");
		bean2.setLabelName("钣金");
		list.add(bean2);
		BeanApi130 bean3 = new BeanApi130();
		bean3.setLabelId("4");
		bean3.setLabelName("美容");
		list.add(bean3);
		return list;
	}
	private void setHoriListView(List<BeanApi130> list) {
		List<BeanApi130> datas = list;
		int count = datas.size();
		int width = 0;
		// Each tab's width is the screen width divided by min(count, 4). For a 1080 px screen, 3
		// labels give 360 px each; 6 labels give 270 px each, so four are visible and the rest
		// scroll in the HorizontalScrollView. With one label the width stays 0 and the bar is
		// hidden.
		if (count <= 1) {
			sectionbar.setVisibility(View.GONE);
		} else if (count == 2) {
			width = getResources().getDisplayMetrics().widthPixels / 2;
		} else if (count == 3) {
			width = getResources().getDisplayMetrics().widthPixels / 3;
		} else {
			width = getResources().getDisplayMetrics().widthPixels / 4;
		}
		// Clears the old tab views so a rebuild does not leave duplicate tabs in the container.
		views.clear();
		container.removeAllViews();
		for (int i = 0; i < count; i++) {
			BeanApi130 model = datas.get(i);
			View item = LayoutInflater.from(this).inflate(
					R.layout.item_qxr_hrzlistview_layout, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, RelativeLayout.LayoutParams.MATCH_PARENT);
			item.setLayoutParams(params);
			// The bean is stored as the tag so the click handler can read the tapped label's id.
			item.setTag(model);
			AllQXRZhaoPinFragment195 ask = null;
			ask = new AllQXRZhaoPinFragment195();
			Bundle b = new Bundle();
			// Each fragment learns which label to load through the "labelid" argument.
			b.putString("labelid", model.getLabelId());
			ask.setArguments(b);
			frgList.add(ask);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BeanApi130 bean = (BeanApi130) v.getTag();
					// Highlights the tapped tab at once. If the page actually changes,
					// onPageSelected runs setFocus again and updates mCurrentPage.
					setFocus(v);
					if (bean != null) {
						labelid = bean.getLabelId();
						// indexOf gives the page position because views and frgList were filled in
						// the same order.
						mViewpager.setCurrentItem(views.indexOf(v));
					}
				}
			});
			TextView bottomline = (TextView) AppUtil.findViewById(item,R.id.bottom_line);
			RadioButton txt = (RadioButton) AppUtil.findViewById(item, R.id.txt);
			TextView leftline = (TextView) AppUtil.findViewById(item,R.id.left_line);
			txt.setText(model.getLabelName());
			// The first tab starts highlighted and its left divider is hidden, matching
			// setCurrentItem(0) below.
			if (i == 0) {
				leftline.setVisibility(View.INVISIBLE);
				bottomline.setBackgroundResource(R.color.app_red);
				txt.setTextColor(Color.parseColor("#D01109"));
			}
			views.add(item);
			container.addView(item);
		}
		mOnPageChangeListener = new MyOnPageChangeListener();
		mPageAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				frgList);
		mViewpager.setOnPageChangeListener(mOnPageChangeListener);
		mViewpager.setAdapter(mPageAdapter);
		mViewpager.setCurrentItem(0);
	}
	/**
	 * 焦点
	 * */
	private void setFocus(View item) {
		// Compares by identity: exactly the matching tab gets the red underline and text, and
		// every other tab is reset to gray.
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
	
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int index) {
			// mCurrentPage is read by the go-to-top button and by refreshUI.
			mCurrentPage = index;
			setFocus(views.get(index));
		}
	}

	
	/**
	 * 刷新界面的广播
	 */
	private RefreshUIBroadcast mReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate, so the receiver does not outlive the
		// activity.
		unRegisterReceiver();
	}

	private void registerReceiver() {
		mReceiver = new RefreshUIBroadcast();
		// Registered under the "zhaopin" key; matching broadcasts reach this activity through
		// refreshUI.
		RefreshUIBroadcast.regist(MyQXRZhaoPinActivity.this, mReceiver,
				MyQXRZhaoPinActivity.this, "zhaopin");
	}

	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(MyQXRZhaoPinActivity.this, mReceiver);
	}

	private void initView() {
		// find view
		make_new = (TextView) AppUtil.findViewById(this,R.id.tv_second_module_make);
		goto_top = (TextView) AppUtil.findViewById(this,R.id.tv_second_module_gotop);
		container = (LinearLayout) AppUtil.findViewById(this, R.id.container);
		sectionbar = (HorizontalScrollView) AppUtil.findViewById(this,R.id.sectionbar);
		// find view
		mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);
		btn_action_left = (ImageView) AppUtil.findViewById(this,R.id.btn_action_left);
		btn_action_right = (ImageView) AppUtil.findViewById(this,R.id.btn_action_right);
		btn_action_search = (ImageView) AppUtil.findViewById(this,R.id.btn_action_search);
		action_white_spot = (TextView) AppUtil.findViewById(this,R.id.action_white_spot);
		//set listener
		btn_action_right.setOnClickListener(this);
		btn_action_search.setOnClickListener(this);
		btn_action_left.setOnClickListener(this);
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);
	}


	/**
	 * Changed only by onPageSelected, so it starts at 0, matching the initial setCurrentItem(0).
	 */
	public int mCurrentPage = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action_left:// 返回
			finishActivity();
			break;
		case R.id.btn_action_right:// 头像
			// The badge spot is cleared before the menu opens, and the current counts are passed
			// in the order returned, at-me, praise, adapt.
			hideMainBookRedSpot();
			showTopRightMenuDialog(returnMe,atMe,praiseMe,adaptMe);
			break;
		case R.id.btn_action_search:// 搜索
			Intent intent0 = new Intent(this,MyQXRZhaoPinSearchActivity.class);
			this.startActivity(intent0);
			break;
		case R.id.tv_second_module_make:// 我要发招聘
			// Publishing requires a logged-in user; without one, a login dialog is shown instead
			// of opening the editor.
			User user0 = BaseApplication.getUser_2();
			if (user0 == null) {
				EngineUtil.ShowLoginDialog(this);
			} else {
				Intent intent1 = new Intent(this,NewZhaoPinActivity.class);
				this.startActivity(intent1);
			}
			break;
		case R.id.tv_second_module_gotop://去置顶
			if (mCurrentPage <= frgList.size()) {
				((AllQXRZhaoPinFragment195) frgList.get(mCurrentPage)).goToTop();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Expects at least four counts in the order returned, at-me, praise, adapt; fewer would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private void showTopRightMenuDialog(int... counts) {//未读信息的数目  1   @我  2
		QXRMenuDialog menuDialog = new QXRMenuDialog(this);
		menuDialog.setRetMeMsgNum(counts[0]);//未读信息的数目  1
		menuDialog.setAtMeMsgNum(counts[1]);//@我  2
		menuDialog.setPraiseMeMsgNum(counts[2]);
		menuDialog.setAdaptMeMsgNum(counts[3]);
		menuDialog.setOnMenuClickListener(this);
		menuDialog.setCancelable(true);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
	}
	
	@Override
	public void refreshUI(int type) {
		// Type 4 jumps back to the first tab; every other type is ignored here.
		if (type == 4) {
			if (mCurrentPage != 0) {
				mViewpager.setCurrentItem(0);
			}
		}
	}

	
	@Override
	public void onMenuClick(int positon) {
		// Every menu entry needs a logged-in user; otherwise only the login dialog appears.
		User u = EngineUtil.getLoginUser(this);
		if (u == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			switch (positon) {
			case 0:// 我的帖子
				// For example, position 0 sets "1", so changTopNace opens MyPostNewActivity, and
				// returnMe is zeroed so the next menu shows no count for it.
				statetype = "1";
				changTopNace(statetype);
				returnMe = 0;
				break;
			case 1:// 被评论
				statetype = "2";
				changTopNace(statetype);
				atMe = 0;
				break;
			case 2:// 修车记录
				statetype = "3";
				changTopNace(statetype);
				break;
			case 3:// 收藏
				statetype = "4";
				changTopNace(statetype);
				break;
			case 4:// 我的主页
				statetype = "5";
				changTopNace(statetype);
				break;
			case 5:// 被赞
				statetype = "6";
				changTopNace(statetype);
				break;
			case 6:// 被乡适配
				statetype = "7";
				changTopNace(statetype);
				break;
			default:
				break;
			}
		}
	}

	private void changTopNace(String stat) {
		// Only the strings "1" to "7" from onMenuClick arrive here; any other numeric value falls
		// to default and does nothing.
		switch (Integer.parseInt(stat)) {
		case 1:// 我的帖子
			Intent collect = new Intent(this, MyPostNewActivity.class);
			collect.putExtra("conut", "0");
			this.startActivity(collect);
			break;
		case 2:// 被评论
			Intent rep = new Intent(this, MyRepyActivity.class);
			rep.putExtra("conut", "0");
			this.startActivity(rep);
			break;
		case 3:// 车型
			Intent xcjl = new Intent(this, MyHostActivity.class);
			xcjl.putExtra("statetype", "2");
			this.startActivity(xcjl);
			break;
		case 4:// 收藏
			Intent space = new Intent(this, MyCollectActivity.class);
			space.putExtra("statetype", "3");
			this.startActivity(space);
			break;
		case 5:// 我的主页
			BaseApplication app = (BaseApplication) getApplicationContext()
					.getApplicationContext();
			// uid stays 0 when no user is stored, and is sent as the string "cuid" extra, e.g. "0"
			// or "12345".
			int uid = 0;
			User user = BaseApplication.getUser_2();
			if (user != null) {
				uid = user.getUid();
			}
			Intent intent_index = new Intent(MyQXRZhaoPinActivity.this,UserMsgActivityNew.class);
			intent_index.putExtra("cuid", uid + "");
			this.startActivity(intent_index);
			break;
		case 6:// 被赞
			Intent praise = new Intent(this, MyPriaiseActivity.class);
			praise.putExtra("statetype", "3");
			this.startActivity(praise);
			break;
		case 7:// 适配提问
			Intent adadpt = new Intent(this, AdaptMyAskActivity.class);
			this.startActivity(adadpt);
			break;
		default:
			break;
		}
	}
	
	//此接口供  招聘页使用
	private void serviceApi136() {
		// When offline, no request is made and the cached labels stay as they are.
		boolean isConnect = NetUtil.checkNet(this);
		if (isConnect) {
		  NetInterfaceEngine.getEngine().api_190407("0",
				AppUtil.getdeviceid(this), new NetHelper() {
					@Override
					public void onSuccess(String result) {
						int retCode = JsonParser.getRetCode(result);
						// Only a 101 code with a non-empty parsed list overwrites the cache, so a
						// failed or empty reply never erases good cached labels; onFail does
						// nothing.
						if (retCode == 101) {// 成功
							List<BeanApi130> list = JsonParser.parser_136(result);
							if(list !=null && !list.isEmpty()){
								SharedPrefManager.getInstance().cacheApi136Data(result);
							}
							
						}
					}

					@Override
					public void onFail(HttpException error, String msg) {
					}
				});
		}
	}
	
	
	/**
	 * Groups the BookConut counters for the menu: returnMe sums 1, 2, 3 and 7; atMe sums 4, 5, 6
	 * and 8; praiseMe sums 9 to 12; adaptMe is the adopt count. If there is no BookConut, all four
	 * stay 0.
	 */
	private void checkRedport() {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		if (bc != null) {
			// 预约相关
			returnMe = bc.getNumber1() + bc.getNumber2() + bc.getNumber3()+ bc.getNumber7();//评论（允许开快车)、评论(约修车)、评论轶事
			atMe = bc.getNumber4() + bc.getNumber5() + bc.getNumber6()+ bc.getNumber8();//@我（约修车)、@我（允许开快车)(、@我轶事)
			praiseMe = bc.getNumber9() + bc.getNumber10() + bc.getNumber11()+ bc.getNumber12();//被赞（允许开快车)、被赞轶事、被赞（约修车）
			adaptMe = bc.getAdopt();//被乡适配
			showMainBookRedSpot();
		}
	}

	private void showMainBookRedSpot() {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		if (bc == null)
			return;
		// Sum of all twelve counters plus adopt, e.g. 2 replies, 1 at-me and 0 others give 3,
		// which takes the greater-than-zero branch.
		int cllbookconut = bc.getNumber1() + bc.getNumber2()+ bc.getNumber3() + bc.getNumber4() + bc.getNumber5()
				+ bc.getNumber6() + bc.getNumber7() + bc.getNumber8()
				+ bc.getNumber9() + bc.getNumber10() + bc.getNumber11()
				+ bc.getNumber12()+bc.getAdopt();
		LogUtils.info("cllbookcount", cllbookconut + "");
		if (cllbookconut > 0) {
			showWhiteSpot();
		} else {
			hideMainBookRedSpot();
		}
	}
	
	private void showWhiteSpot() {
		action_white_spot.setVisibility(View.GONE);
	}

	private void hideMainBookRedSpot() {
		action_white_spot.setVisibility(View.GONE);
	}
	
	
}
