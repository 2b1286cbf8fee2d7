/*
 * Shows a tabbed listing screen: a row of label tabs above a ViewPager holding one
 * AllQXRZhaoPinFragment195 per label, plus a search box that opens a city picker instead of taking
 * typed input. The labels come from cached JSON parsed by JsonParser.parser_136, or from four
 * built-in labels when the cache is empty or parses to nothing. Tab clicks, page swipes and
 * setFocus keep the tab highlight and mCurrentPage in step, and each page change runs a search on
 * the selected fragment. A RefreshUIBroadcast is registered in onCreate and unregistered in
 * onDestroy, and its zhaopin action sends the pager back to the first page.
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
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.CityListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi130;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewZhaoPinActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.util.ArrayList;
import java.util.List;

public class MyQXRZhaoPinSearchActivity extends BaseActivity implements View.OnClickListener, RefreshUIBroadcast.RefreshInterface {
	ImageView btn_action_left;
	MyCustomEditText1 search_code_edittext;
	ImageView btn_action_right;
	// 横向ListView的容器
	private LinearLayout container;
	HorizontalScrollView sectionbar;
	private ViewPager mViewpager;
	List<View> views = new ArrayList<View>();
	/**
	 * Request code for both city list screens; onActivityResult only acts on results that carry
	 * this code.
	 */
	public static final int RequstCode = 12345;
	ImageView search_code_voice;
	private MyOnPageChangeListener mOnPageChangeListener;
	FragmentViewPagerAdapter mPageAdapter;
	private TextView make_new;
	private TextView goto_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqxr_zhaopin_search_activity);
		// initView must run first, because inintMenu and setHoriListView use sectionbar, container
		// and mViewpager.
		initView();
		inintMenu();
		registerReceiver();
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        //释放
        BaiduVoice.getInstance().destroy();
        unRegisterReceiver();
		
	}

	private RefreshUIBroadcast mReceiver;
	private void registerReceiver() {
		mReceiver = new RefreshUIBroadcast();
		// Only ACTION_zhaopin is registered, so refreshUI receives only action 4 on this screen.
		RefreshUIBroadcast.regist(this, mReceiver, this, ACTION_zhaopin);
	}

	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(this, mReceiver);
	}

	private void initView() {
		btn_action_left = (ImageView)AppUtil.findViewById(this,R.id.btn_action_left);
		search_code_edittext = (MyCustomEditText1)AppUtil.findViewById(this,R.id.search_code_edittext);
		search_code_voice = (ImageView)AppUtil.findViewById(this,R.id.search_code_voice);
		btn_action_right = (ImageView)AppUtil.findViewById(this,R.id.btn_action_right);
		sectionbar = (HorizontalScrollView)AppUtil.findViewById(this,R.id.sectionbar);
		mViewpager = (ViewPager) AppUtil.findViewById(this,R.id.viewpager);
		container = (LinearLayout)AppUtil.findViewById(this,R.id.container);
		btn_action_right.setOnClickListener(this);
		search_code_voice.setOnClickListener(this);
		btn_action_left.setOnClickListener(this);
		make_new = (TextView)AppUtil.findViewById(this,R.id.tv_second_module_make);
		goto_top = (TextView)AppUtil.findViewById(this,R.id.tv_second_module_gotop);
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);
		search_code_edittext.setOnClickListener(this);
		// With focus turned off, a tap never opens the keyboard and reaches onClick, which opens a
		// city list; the chosen city is then written into the box.
		search_code_edittext.setFocusable(false);
		search_code_edittext.setFocusableInTouchMode(false);
	}

	private void inintMenu() {
		String str =  SharedPrefManager.getInstance().getCacheApi136Data();
		// A missing or empty cache hides the tab bar and falls back to the built-in labels.
		if (null == str || str.equals("")){
			sectionbar.setVisibility(View.GONE);
			List<BeanApi130> list = this.getDatas();
			this.setHoriListView(list);
			return;
		}
		List<BeanApi130> list = JsonParser.parser_136(str);
		// A cache that parses to null or an empty list gets the same fallback, so the bar is
		// visible only when the cached list has items.
		if (list == null || list.isEmpty()) {
			list = this.getDatas();
			this.setHoriListView(list);
			sectionbar.setVisibility(View.GONE);

		} else {
			sectionbar.setVisibility(View.VISIBLE);
			
			this.setHoriListView(list);
		}
	}

	/**
	 * Label ids run 1 to 4 in list order. The tab click handler picks the page by tab position,
	 * not by id.
	 */
	private List<BeanApi130> getDatas() {
		List<BeanApi130> list = new ArrayList<BeanApi130>();
		BeanApi130 a = new BeanApi130();
		a.setLabelId("1");
		a.setLabelName("全部");
		list.add(a);
		BeanApi130 b = new BeanApi130();
		b.setLabelId("2");
		b.setLabelName("机电");
		list.add(b);
		BeanApi130 c = new BeanApi130();
		c.setLabelId("3");
		c.setLabelName("钣金");
		list.add(c);
		BeanApi130 d = new BeanApi130();
		d.setLabelId("4");
		d.setLabelName("美容");
		list.add(d);
		return list;
	}

	/**
	 * 设置listview中的text
	 * 
	 * @param items
	 */
	private void setHoriListView(List<BeanApi130> items) {
		int mScreenWidth = 0;
		int num = items.size();
		// With zero or one item the bar is hidden and the tab width stays 0. Two or three items
		// split the screen width evenly, and four or more get a quarter each, so a fifth tab and
		// beyond must be scrolled to. For example, a 1080 px screen with 3 items gives 360 px per
		// tab.
		if (items.size() <= 1) {
			sectionbar.setVisibility(View.GONE);
		} else {
			if (items.size() == 2) {
				mScreenWidth = getResources().getDisplayMetrics().widthPixels / 2;
			} else if (items.size() == 3) {
				mScreenWidth = getResources().getDisplayMetrics().widthPixels / 3;
			} else {
				mScreenWidth = getResources().getDisplayMetrics().widthPixels / 4;
			}
		}
		views.clear();
		container.removeAllViews();
		for (int i = 0; i < num; i++) {
			BeanApi130 model = items.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.item_qxr_hrzlistview_layout, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScreenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			// The tag carries the label bean to the click listener below.
			view.setTag(model);
			// One fragment per label, given the label id under "labelid". Because frgList and
			// views are filled in the same loop, fragment i belongs to tab i, which is why
			// views.indexOf(v) selects the matching page.
			AllQXRZhaoPinFragment195 ask = new AllQXRZhaoPinFragment195();
			Bundle b = new Bundle();
			b.putString("labelid", model.getLabelId());
			ask.setArguments(b);
			frgList.add(ask);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BeanApi130 menu = (BeanApi130) v.getTag();
					MyQXRZhaoPinSearchActivity.this.setFocus(v);
					if (menu != null) {
						labelid = menu.getLabelId();
						// The page comes from the tab position, so any label id works.
						mViewpager.setCurrentItem(views.indexOf(v));
					}
				}
			});
            TextView line = (TextView)AppUtil.findViewById(view,R.id.bottom_line);
            RadioButton txt = (RadioButton)AppUtil.findViewById(view,R.id.txt);
            TextView left_line = (TextView)AppUtil.findViewById(view,R.id.left_line);
            txt.setText(model.getLabelName());
            // The first tab starts highlighted to match setCurrentItem(0), and its left divider is
            // hidden.
            if(i==0){
            	left_line.setVisibility(View.INVISIBLE);
            	line.setBackgroundResource(R.color.app_red);
			    txt.setTextColor(Color.parseColor("#D01109"));
			}
            views.add(view);
            container.addView(view);
        }
		mOnPageChangeListener = new MyOnPageChangeListener();
		// The adapter is built after the loop so that it sees every fragment added above.
		mPageAdapter= new FragmentViewPagerAdapter(getSupportFragmentManager(), frgList);
        mViewpager.setOnPageChangeListener(mOnPageChangeListener );
        mViewpager.setAdapter(mPageAdapter);
        mViewpager.setCurrentItem(0);
	}

	/**
	 * 设置选中的tag
	 * 
	 * @param view
	 */
	private void setFocus(View view) {
		// Tabs are compared by identity. Every tab except the chosen one is reset to grey, so
		// exactly one tab shows red.
		for (View v : views) {
			TextView txt = (TextView) v.findViewById(R.id.txt);
			if (v == view) {
				v.findViewById(R.id.bottom_line).setBackgroundResource(R.color.app_red);
				txt.setTextColor(Color.parseColor("#D01109"));
			} else {
				v.findViewById(R.id.bottom_line).setBackgroundResource(R.color.tv_e6);
				txt.setTextColor(Color.parseColor("#808080"));
			}

		}
	}
	/**
	 * Item点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action_left:
			finishActivity();
			break;
		case R.id.btn_action_right:
			// Searches the current page's fragment using the box text, which holds the last picked
			// city.
			if (mCurrentPage <= frgList.size()) {
			    String str = search_code_edittext.getText().toString();
				((AllQXRZhaoPinFragment195) frgList.get(mCurrentPage)).startSearch(str);
			}
			
			break;
		case R.id.tv_second_module_make://免费发布
			BaseApplication app = BaseApplication.app;
			// Posting needs a logged-in user; otherwise a login dialog is shown and nothing else
			// happens.
			User user = BaseApplication.getUser_2();
			if (user == null) {
				EngineUtil.ShowLoginDialog(this);
				return;
			}
			Intent intent = new Intent(this, NewZhaoPinActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_second_module_gotop://回到顶部
			if (mCurrentPage <=frgList.size()) {
				((AllQXRZhaoPinFragment195) frgList.get(mCurrentPage)).goToTop();
			}
			break;
		case R.id.search_code_voice://搜索语音
			BaiduVoice.getInstance().start(this, search_code_edittext);
			break;
		case R.id.search_code_edittext:
			// The device check picks which city list opens. Both use RequstCode, so their results
			// are handled the same way.
			if(AppUtil.isHuaWei()){
				Intent city = new Intent(this, CityListActivity.class);
				startActivityForResult(city, RequstCode);
			}else{
				Intent city = new Intent(this, MyQXRCityListActivity.class);
				startActivityForResult(city, RequstCode);
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without result data leaves the box and the list unchanged.
		if (data == null)
			return;
		if (requestCode == RequstCode) {
			// The "city" extra fills the box and reruns the search on the current page.
			String city = data.getStringExtra("city");
			search_code_edittext.setText(city);
			if (mCurrentPage <= frgList.size()) {
				String str = search_code_edittext.getText().toString();
				((AllQXRZhaoPinFragment195) frgList.get(mCurrentPage)).startSearch(str);
			}
		}
	}

	/**
	 * 广播接收事件
	 */
	@Override
	public void refreshUI(int action) {
		// When the pager is on another page, setCurrentItem fires onPageSelected, which first
		// searches page 0 with the box text; after that, page 0 is searched again with an empty
		// string.
		if (action == 4) {
			if (mCurrentPage !=0) {
				mViewpager.setCurrentItem(0);
			}
			((AllQXRZhaoPinFragment195) frgList.get(0)).startSearch("");
		}
	}

	private void searchAction() {
		String str = search_code_edittext.getText().toString();
		if (str == null)
			str = "";
		((AllQXRZhaoPinFragment195) frgList.get(mCurrentPage)).startSearch(str);
	}

	/**
	 * Swipes and tab clicks both end here. mCurrentPage is set before searchAction because
	 * searchAction uses it to choose the fragment; the tab at the same position is then
	 * highlighted.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int page) {
			MyQXRZhaoPinSearchActivity.this.mCurrentPage = page;
			searchAction();
			MyQXRZhaoPinSearchActivity.this.setFocus(views.get(page));
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}

	int tid = 0;
	/**
	 * Starts as the first built-in label id and is overwritten by each tab click.
	 */
	private String labelid = "1";
	private List<Fragment> frgList = new ArrayList<Fragment>();
	public int mCurrentPage = 0;

}
