/*
 * Shows a row of label tabs over a ViewPager of job-seeking list fragments, and sends the search
 * box text to the fragment on the current page. inintMenu builds the tabs from a cached label
 * list, or from one default label; setHoriListView then creates one tab view and one fragment per
 * label, in the same order, so views and frgList share an index. Tab clicks move the pager, and
 * the page listener stores mCurrentPage, restyles the tabs and runs a search. initView must run
 * before inintMenu, because the menu code uses the bar, container and pager it looks up.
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
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.MyCustomEditText1;
import com.solbeto.haohaoxiuchesf.module.ui.CityListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi130;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewQiuZhiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部求职界面
 */

public class MyQXRQiuZhiSearchActivity extends BaseActivity implements View.OnClickListener,
		RefreshUIBroadcast.RefreshInterface {

	ImageView btn_action_left;// 返回
	MyCustomEditText1 search_code_edittext;// 城市选择
	ImageView search_code_voice;// 语音搜索
	ImageView btn_action_right;// 搜索
	/**
	 * Holds the tab views; it is emptied and refilled on each call to setHoriListView.
	 */
	private LinearLayout container;// 菜单显示
	HorizontalScrollView sectionbar;
	List<View> views = new ArrayList<View>();
	private ViewPager mViewpager;// 显示内容
	int tid = 0;
	FragmentViewPagerAdapter mPageAdapter;
	private MyOnPageChangeListener mOnPageChangeListener;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so refreshUI is only called while the
	 * activity exists.
	 */
	private RefreshUIBroadcast mReceiver;

	private TextView make_new;// 发布
	private TextView goto_top;// 回到顶部

	public static final int BAIDU_CITY = 1;
	/**
	 * Used as the request code for both city list screens, and matched again in onActivityResult.
	 */
	public static final int RequstCode = 12345;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqxr_qiuzhi_search_activity);

		initView();
		inintMenu();
		registerReceiver();
	}

	@Override
	public void onDestroy() {
		// Releases the shared voice instance started from the voice button, then drops the
		// receiver registered in onCreate.
		super.onDestroy();
		/** 释放语音 */
		BaiduVoice.getInstance().destroy();
		/** 回收广播 */
		unRegisterReceiver();
	}

	/** 注册广播 */
	private void registerReceiver() {
		mReceiver = new RefreshUIBroadcast();
		RefreshUIBroadcast.regist(this, mReceiver, this, "qiuzhi");
	}

	/** 回收广播 */
	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(this, mReceiver);
	}



	@Override
	public void handMsg(Message msg) {

	}

	// *****************************************************************
	private void initView() {
		/** 返回 */
		btn_action_left = (ImageView) AppUtil.findViewById(this, R.id.btn_action_left);
		/** 地址选择 */
		search_code_edittext = (MyCustomEditText1) AppUtil.findViewById(this, R.id.search_code_edittext);
		/** 语音搜索 */
		search_code_voice = (ImageView) AppUtil.findViewById(this, R.id.search_code_voice);
		/** 搜索 */
		btn_action_right = (ImageView) AppUtil.findViewById(this, R.id.btn_action_right);
		/** 菜单显示 */
		container = (LinearLayout) AppUtil.findViewById(this, R.id.container);
		/** 条件滑动控件 */
		sectionbar = (HorizontalScrollView) AppUtil.findViewById(this, R.id.sectionbar);
		/** ViewPager - 内容显示 */
		mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);

		/** 搜索 */
		btn_action_right.setOnClickListener(this);
		/** 语音搜索 */
		search_code_voice.setOnClickListener(this);
		/** 返回 */
		btn_action_left.setOnClickListener(this);

		/** 发布信息 */
		make_new = (TextView) AppUtil.findViewById(this, R.id.tv_second_module_make);
		/** 回到顶部 */
		goto_top = (TextView) AppUtil.findViewById(this, R.id.tv_second_module_gotop);
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);
		// Tapping the box opens a city list instead of a keyboard, so its text changes through the
		// city result or voice input.
		search_code_edittext.setOnClickListener(this);
		/** Edittext不可操作,不可获取焦点 */
		search_code_edittext.setFocusable(false);
		search_code_edittext.setFocusableInTouchMode(false);
	}

	private void inintMenu() {
		/** 本地读取缓存数据 */
		String jsonStr = SharedPrefManager.getInstance().getCacheApi134Data();
		// With no cached labels, one default label is shown and the bar is hidden, leaving a
		// single page.
		if (jsonStr == null || jsonStr.equals("")) {
			sectionbar.setVisibility(View.GONE);
			setHoriListView(getDatas());
		} else {
			List<BeanApi130> list = JsonParser.parser_134(jsonStr);
			// A cache that parses to null or to an empty list falls back the same way as a missing
			// cache.
			if (list == null || list.isEmpty()) {
				setHoriListView(getDatas());
				sectionbar.setVisibility(View.GONE);
			} else {
				sectionbar.setVisibility(View.VISIBLE);
				setHoriListView(list);
			}
		}
	}

	/** 默认菜单 */
	private List<BeanApi130> getDatas() {
		// The single fallback label has id "1", the same value that labelid starts with.
		List<BeanApi130> list = new ArrayList<BeanApi130>();
		BeanApi130 b1 = new BeanApi130();
		b1.setLabelId("1");
		b1.setLabelName("全部");
		list.add(b1);

		return list;
	}

	private String labelid = "1";
	private List<Fragment> frgList = new ArrayList<Fragment>();

	/**
	 * 设置所有菜单的布局和功能
	 */
	private void setHoriListView(List<BeanApi130> list) {
		int count = list.size();
		int width = 0;
		// Tab width is the screen width divided by min(count, 4). For example, on a 1080 px
		// screen, 3 labels give 360 px each and 5 labels give 270 px each, so the bar scrolls to
		// reach the fifth. With one label the width stays 0 and the bar is hidden.
		if (count <= 1) {
			sectionbar.setVisibility(View.GONE);
		} else if (count == 2) {
			width = getResources().getDisplayMetrics().widthPixels / 2;
		} else if (count == 3) {
			width = getResources().getDisplayMetrics().widthPixels / 3;
		} else {
			width = getResources().getDisplayMetrics().widthPixels / 4;
		}
		views.clear();
		container.removeAllViews();

		for (int i = 0; i < count; i++) {
			final BeanApi130 m = list.get(i);
			/** item_qxr_hrzlistview_layout */
			View v2 = LayoutInflater.from(this).inflate(R.layout.item_qxr_hrzlistview_layout, null);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			v2.setLayoutParams(params2);
			// The tag carries the label bean, and the click handler reads it back from the view
			// instead of from the loop variable.
			v2.setTag(m);
			/** 求职列表 */
			AllQXRQiuZhiFragment195 qiuzhi = new AllQXRQiuZhiFragment195();
			Bundle bundlea = new Bundle();
			// Each fragment receives its label id as an argument under the key "labelid".
			bundlea.putString("labelid", m.getLabelId());
			qiuzhi.setArguments(bundlea);
			frgList.add(qiuzhi);

			/** 点击事件 */
			v2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BeanApi130 m = (BeanApi130) v.getTag();
					// Tabs are restyled at once, before the pager moves; onPageSelected then
					// styles them again for the new page.
					setFocus(v);
					if (m != null) {
						labelid = m.getLabelId();
						// The page comes from the tab position, so any label id works.
						mViewpager.setCurrentItem(views.indexOf(v));
					}
				}
			});
			TextView mtvbottomline = (TextView) AppUtil.findViewById(v2, R.id.bottom_line);
			RadioButton mtv = (RadioButton) AppUtil.findViewById(v2, R.id.txt);
			TextView mtvleftline = (TextView) AppUtil.findViewById(v2, R.id.left_line);
			mtv.setText(m.getLabelName());

			// The first tab starts in the selected style, matching page 0, which is set after the
			// adapter; its left divider is hidden.
			if (i == 0) {
				mtvleftline.setVisibility(View.INVISIBLE);
				mtvbottomline.setBackgroundResource(R.color.app_red);
				mtv.setTextColor(Color.parseColor("#D01109"));
			}
			views.add(v2);
			container.addView(v2);
		}

		/** ViewP适配器 */
		mOnPageChangeListener = new MyOnPageChangeListener();
		// Pages come from frgList in label order, so page i belongs to tab views.get(i).
		mPageAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), frgList);
		mViewpager.setOnPageChangeListener(mOnPageChangeListener);
		mViewpager.setAdapter(mPageAdapter);
		mViewpager.setCurrentItem(0);
	}

	/**
	 * 文字颜色和红线设置
	 */
	private void setFocus(View v) {
		// Only the tab that is passed in gets the red underline and red text; every other tab is
		// reset to grey.
		for (View vv : views) {
			TextView mtv = (TextView) vv.findViewById(R.id.txt);
			if (vv == v) {
				/** 选中的状态 */
				vv.findViewById(R.id.bottom_line).setBackgroundResource(R.color.app_red);
				mtv.setTextColor(Color.parseColor("#D01109"));
			} else {
				/** 未选中的状态 */
				vv.findViewById(R.id.bottom_line).setBackgroundResource(R.color.tv_e6);
				mtv.setTextColor(Color.parseColor("#808080"));
			}
		}
	}

	// *****************************************************************
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 地址进行搜索 */
		case R.id.btn_action_right:
			if (mCurrentPage <= frgList.size()) {
				// The keyword goes only to the fragment on the current page; the other pages keep
				// their last search.
				final String keyword = search_code_edittext.getText().toString();
				((AllQXRQiuZhiFragment195) frgList.get(mCurrentPage)).startSearch(keyword);
			}
			break;
		/** 关闭 */
		case R.id.btn_action_left:
			finishActivity();
			break;
		/** 发布信息 */
		case R.id.tv_second_module_make:
			Intent i1 = new Intent(this, NewQiuZhiActivity.class);
			startActivity(i1);
			break;
		/** 回到顶部 */
		case R.id.tv_second_module_gotop:
			if (mCurrentPage <= frgList.size()) {
				((AllQXRQiuZhiFragment195) frgList.get(mCurrentPage)).goToTop();
			}
			break;

		/** 语音搜索 */
		case R.id.search_code_voice:
			// Voice input is given the search box, so it is tied to the same text that search
			// reads.
			BaiduVoice.getInstance().start(this, search_code_edittext);
			break;
		/** 城市选择 */
		case R.id.search_code_edittext:
			/** 城市选择 - 华为 */
			if (AppUtil.isHuaWei()) {
				Intent i22 = new Intent(this, CityListActivity.class);
				startActivityForResult(i22, RequstCode);
			} else {
				Intent i2 = new Intent(this, MyQXRCityListActivity.class);
				startActivityForResult(i2, RequstCode);
			}
			break;
		}
	}

	/** ***************************************************************** */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data Intent, for example when the city screen is closed without
		// picking, changes nothing.
		if (data != null) {
			switch (requestCode) {
			case RequstCode:
				/** 城市选择 */
				String destCity = data.getStringExtra("city");
				// The chosen city replaces the box text, and that text is at once searched on the
				// current page.
				search_code_edittext.setText(destCity);
				if (mCurrentPage <= frgList.size()) {
					final String keyword = search_code_edittext.getText().toString();
					((AllQXRQiuZhiFragment195) frgList.get(mCurrentPage)).startSearch(keyword);
				}
			}
		}
	}

	/**
	 * Set only in onPageSelected. It starts at 0 to match the first page and is used to index
	 * frgList and views.
	 */
	public int mCurrentPage = 0;

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int pageIndex) {
			// The index is stored first, because searchAction reads mCurrentPage to pick the
			// fragment.
			mCurrentPage = pageIndex;
			searchAction();
			setFocus(views.get(pageIndex));
		}
	}

	/**
	 * 收到刷新广播时回到第一页并重新搜索
	 */
	@Override
	public void refreshUI(int action) {
		// Only action 3 is handled. Moving the pager off another page also fires onPageSelected,
		// which searches page 0 with the box text; the explicit call after it then searches page 0
		// again with an empty keyword.
		if (action == 3) {
			if (mCurrentPage != 0) {
				mViewpager.setCurrentItem(0);
			}
			((AllQXRQiuZhiFragment195) frgList.get(0)).startSearch("");
		}

	}

	private void searchAction() {
		// Reads the current box text, so changing pages repeats the last typed or picked keyword
		// on the new page.
		String keyword = search_code_edittext.getText().toString();
		if (keyword == null) {
			keyword = "";
		}
		((AllQXRQiuZhiFragment195) frgList.get(mCurrentPage)).startSearch(keyword);
	}

}
