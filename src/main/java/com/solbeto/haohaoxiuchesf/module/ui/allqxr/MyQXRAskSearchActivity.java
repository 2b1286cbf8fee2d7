/*
 * Builds a screen of question lists split by label, with one tab and one AllQXRAskFragment195 per
 * label. The labels come from cached API 130 JSON, or from four built-in labels when that cache is
 * empty or does not parse. Tabs in views and fragments in frgList share indexes, and the ViewPager
 * pages through them. Selecting a page stores mCurrentPage, runs a search on that fragment with
 * the typed keyword, and highlights its tab. A broadcast receiver for "wenda" lives from onCreate
 * to onDestroy; its type 1 refresh returns to the first page and reloads it with no keyword.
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
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi130;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewAskActivity;

import java.util.ArrayList;
import java.util.List;

public class MyQXRAskSearchActivity extends BaseActivity implements View.OnClickListener,RefreshUIBroadcast.RefreshInterface{

	ImageView btn_action_left,search_code_voice,btn_action_right;
	CustomEditText search_code_edittext;
	private ViewPager mViewpager;
	FragmentViewPagerAdapter mPageAdapter;
	private TextView make_new, goto_top;// 立即发表、回到顶部
	/**
	 * One fragment per label, at the same index as its tab in views; the pager adapter, search and
	 * go-to-top all look fragments up by that index.
	 */
	private List<Fragment> frgList = new ArrayList<Fragment>();// fragment
	HorizontalScrollView sectionbar;
	LinearLayout container;
	List<View> views = new ArrayList<View>();
	int tid=0;
	/**
	 * Id of the last tapped label; starts at "1", the first built-in label.
	 */
	String labelid="1";
	protected boolean isVisible;
	private RefreshUIBroadcast mReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqxr_ask_search_activity);
		// initView must run before loadData, because setHoriListView writes into sectionbar,
		// container and mViewpager.
		initView();
		registerReceiver();
		loadData();
	}
	
	private void loadData(){
		inintMenu();	
	}
	
	/**
	 * The cached list is used only when the JSON is non-empty and parses to at least one label; in
	 * every other case the defaults from getDatas are shown.
	 */
	private void inintMenu(){
		String jsonStr=SharedPrefManager.getInstance().getCacheApi130Data();
		if(jsonStr!=null && !jsonStr.equals("")){
			List<BeanApi130> list=JsonParser.parser_130(jsonStr);
			if(list!=null && !list.isEmpty()){
				setHoriListView(list);//界面上显示
				return;
			}
		}
		setHoriListView(getDatas());
	}
	
	/**
	 * Index of the selected page, set in onPageSelected and read by searchAction, go-to-top and
	 * refreshUI.
	 */
	public int mCurrentPage = 0;

	@Override
	public void handMsg(Message msg) {
		
	}
	
	private void registerReceiver() {
		mReceiver = new RefreshUIBroadcast();
		// Passes this activity as the RefreshInterface, so broadcasts for "wenda" end in
		// refreshUI.
		RefreshUIBroadcast.regist(this, mReceiver, this,"wenda");
	}
	
	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(this, mReceiver);
	}

	
	@Override
	public void onResume() {
		LogUtils.info("live", "onResume");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the voice input started from search_code_voice.
		BaiduVoice.getInstance().destroy();
		unRegisterReceiver();
	}

	private void initView() {
		btn_action_left = (ImageView) AppUtil.findViewById(this,R.id.btn_action_left);
		search_code_voice = (ImageView) AppUtil.findViewById(this,R.id.search_code_voice);
		btn_action_right=(ImageView) AppUtil.findViewById(this,R.id.btn_action_right);
		search_code_edittext=(CustomEditText) AppUtil.findViewById(this,R.id.search_code_edittext);
		mViewpager = (ViewPager) AppUtil.findViewById(this,R.id.viewpager);
		make_new = (TextView) AppUtil.findViewById(this,R.id.tv_second_module_make);
		goto_top = (TextView) AppUtil.findViewById(this,R.id.tv_second_module_gotop);
		sectionbar=(HorizontalScrollView)AppUtil.findViewById(this,R.id.sectionbar);
		container = (LinearLayout) AppUtil.findViewById(this,R.id.container);

		btn_action_left.setOnClickListener(this);
		btn_action_right.setOnClickListener(this);
		search_code_voice.setOnClickListener(this);
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);


	}
	
	/**
	 * Fallback labels with ids "1" to "4", in tab order.
	 */
	private List<BeanApi130> getDatas(){
		List<BeanApi130> list=new ArrayList<BeanApi130>();
		BeanApi130 bean1=new BeanApi130();
		bean1.setLabelId("1");
		bean1.setLabelName("全部");
		list.add(bean1);
		
		bean1=new BeanApi130();
		bean1.setLabelId("2");
		bean1.setLabelName("已解决");
		list.add(bean1);
		
		bean1=new BeanApi130();
		bean1.setLabelId("3");
		bean1.setLabelName("未解决");
		list.add(bean1);
		
		bean1=new BeanApi130();
		bean1.setLabelId("4");
		bean1.setLabelName("有悬赏");
		list.add(bean1);
		return list;
	}
	
	/**
	 * Splits the screen width over up to four tabs; with widthPixels 1080 and 4 labels each tab is
	 * 270 px, and 6 labels also get 270 px each, 1620 px in all, which the HorizontalScrollView
	 * scrolls.
	 */
	private void setHoriListView(List<BeanApi130> list){
		int num=list.size();
		int wid=0;
		// With zero or one label the tab bar is hidden and wid stays 0.
		if(num<=1){
			sectionbar.setVisibility(View.GONE);
		}else if(num==2){
			wid=getResources().getDisplayMetrics().widthPixels/2;
		}else if(num==3){
			wid=getResources().getDisplayMetrics().widthPixels/3;
		}else{
			wid=getResources().getDisplayMetrics().widthPixels/4;
		}

		// Removes the previous tabs so a rebuild does not stack them.
		views.clear();
		container.removeAllViews();
		for(int i=0;i<num;i++){
			final BeanApi130 model=list.get(i);
			final View item=LayoutInflater.from(this).inflate(R.layout.item_qxr_hrzlistview_layout, null);
			RelativeLayout.LayoutParams pm=new RelativeLayout.LayoutParams(wid, RelativeLayout.LayoutParams.MATCH_PARENT);
			item.setLayoutParams(pm);
			// The tag carries the label to the click listener, which reads it back from the
			// clicked view.
			item.setTag(model);
			AllQXRAskFragment195 fragment195 = new AllQXRAskFragment195();
			// 把参数传给子Fragment
			Bundle args = new Bundle();
			// Each fragment learns its label through the "labelid" argument.
			args.putString("labelid",model.getLabelId());
			fragment195.setArguments(args);
			frgList.add(fragment195);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BeanApi130 model=(BeanApi130)v.getTag();
					setFocus(v);
					if(model!=null){
						labelid=model.getLabelId();
						// Tapping a tab selects the page at the tab's position, which matches
						// frgList order whatever the label ids are.
						mViewpager.setCurrentItem(views.indexOf(v));//切换到指定页面
					}
				}
			});
			TextView leftline=(TextView)AppUtil.findViewById(item, R.id.bottom_line);
			RadioButton rdebtn=(RadioButton)AppUtil.findViewById(item,R.id.txt);
			TextView line=(TextView)AppUtil.findViewById(item, R.id.left_line);
			rdebtn.setText(model.getLabelName());
			
			// The first tab starts highlighted, matching setCurrentItem(0) below; it also hides
			// its left divider.
			if(i==0){
				line.setVisibility(View.INVISIBLE);               
				leftline.setBackgroundResource(R.color.app_red);
				rdebtn.setTextColor(Color.parseColor("#D01109"));
			}
			views.add(item);
			container.addView(item);
		}
		
		mOnPageChangeListener = new MyOnPageChangeListener();
		// The adapter is built only after the loop, so it sees every fragment added for these
		// labels.
		mPageAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), frgList);
		mViewpager.setOnPageChangeListener(mOnPageChangeListener);
		mViewpager.setAdapter(mPageAdapter);
		mViewpager.setCurrentItem(0);
	}
	
	/**
	 * Gives the chosen tab a red underline and red text and resets all the others to grey, so only
	 * one tab looks selected.
	 */
	private void setFocus(View v){
		for(View item:views){
			TextView tv=(TextView)item.findViewById(R.id.txt);
			if(item==v){
				item.findViewById(R.id.bottom_line).setBackgroundResource(R.color.app_red);
				tv.setTextColor(Color.parseColor("#D01109"));
			}else{
				item.findViewById(R.id.bottom_line).setBackgroundResource(R.color.tv_e6);
				tv.setTextColor(Color.parseColor("#808080"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_action_left:
				finishActivity();
				break;
			case R.id.btn_action_right://搜索
				searchAction();
				break;
			case R.id.tv_second_module_make:
				Intent intent = new Intent(MyQXRAskSearchActivity.this, NewAskActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_second_module_gotop://回到顶部
				if (mCurrentPage <= frgList.size()) {
					((AllQXRAskFragment195) frgList.get(mCurrentPage)).goToTop();					
				}
				break;
			case R.id.search_code_voice:
				// The search field is handed to the voice input along with this activity.
				BaiduVoice.getInstance().start(this, search_code_edittext);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Sends the current text of the search field to the fragment on the visible page; an empty
	 * field searches with "".
	 */
	private void searchAction(){
		String keyword = search_code_edittext.getText().toString();
		if(keyword==null)keyword="";
		((AllQXRAskFragment195) frgList.get(mCurrentPage)).startSearch(keyword);
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// 页面状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		// 页面滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		// 页面选中时调用
		@Override
		public void onPageSelected(int index) {
			// Stored before searchAction, which picks its fragment by mCurrentPage.
			mCurrentPage = index;
			//进入选中界面自动刷新
			searchAction();
			// Swiping also moves the highlight, not only tapping a tab.
			setFocus(views.get(index));
		}
	}
	

	private MyOnPageChangeListener mOnPageChangeListener;

	@Override
	public void refreshUI(int type) {
		// Only type 1 is handled; other types do nothing. Switching to page 0 goes through
		// onPageSelected, then the first list is searched again with an empty keyword.
		if(type==1){
			if(mCurrentPage!=0){
				mViewpager.setCurrentItem(0);//切换到指定页面
			}
			
			((AllQXRAskFragment195) frgList.get(0)).startSearch("");
		}
	}
}
