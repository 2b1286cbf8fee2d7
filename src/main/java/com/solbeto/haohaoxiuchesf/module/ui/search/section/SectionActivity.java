/*
 * Besides the three-step keyword picker, offers a free-text search box, and both paths launch a
 * search screen chosen by the "flag" extra. Step controllers fill the ViewPager pages and report
 * each pick back through addWord. mKeysList and the chip views in mKeysContainer grow and shrink
 * together, so the key at index i matches child view i. The step buttons, the chips and the back
 * key all trim the keys back to an earlier step. When the launched screen returns result code 1,
 * this screen finishes too.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.section;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.module.base.adapter.BasePagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.fault.SearchFaultActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.controller.KeyWordListener;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.controller.ProblemController;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.controller.Step1Controller;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.controller.Step2Controller;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.controller.Step3Controller;
import com.solbeto.haohaoxiuchesf.module.ui.search.utils.PopUpHistoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分三步选择关键字(车型, 故障类别, 具体症状), 选满后带关键字进入搜索页面
 */

public class SectionActivity extends BaseActivity implements View.OnClickListener,KeyWordListener{
	
	// 基本属性
	private LinearLayout.LayoutParams mParams;
	/**
	 * Name under which PopUpHistoryUtils saves and shows this screen's search history.
	 */
	private static final String mSpString = "fault";
	/**
	 * 1 opens SearchFaultActivity and 2 opens SearchCaseActivity. Any other value, or a missing
	 * extra, falls back to the fault screen. It is also passed to ProblemController and
	 * Step3Controller.
	 */
	private int mFlagFromHome;
	
	// 变换颜色
	private Drawable mNormal_1;
	private Drawable mNormal_2;
	private Drawable mNormal_3;
	private Drawable mLithted_1;
	private Drawable mLithted_2;
	private Drawable mLithted_3;
	private int mColorNormal;
	private int mColorBlack;
	
	// 大步骤
	private RadioButton mButton_4;
	private RadioButton mButton_5;
	private RadioButton mButton_6;
	// 小节步骤
	private ViewPager mPager;
	// 点击搜索
	private CustomEditText mEditText;
	private LinearLayout mHistoryFrame;
	
	
	private LinearLayout mKeysContainer;
	/**
	 * Picked keywords in step order, at most three. goSearch hands this list over as the "keys"
	 * extra.
	 */
	private ArrayList<String> mKeysList;
	
	// 步骤1控制器
	private Step1Controller mStep1Controller;
	// 步骤2控制器
	private Step2Controller mStep2Controller;
	// 步骤3控制器
	private Step3Controller mStep3Controller;
	
	/**
	 * A single intent is reused for every launch, so extras put on it by earlier launches remain
	 * on later ones.
	 */
	Intent mIntent ;
	
	// ********************LifeCycle
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_activity);
		// 这个flag 控制了不同页面的数据来源 参数,
		mFlagFromHome = getIntent().getIntExtra("flag", 1);
		switch (mFlagFromHome) {
		case 1:
			mIntent = new Intent(this,SearchFaultActivity.class);
			break;
		case 2:
			mIntent = new Intent(this,SearchCaseActivity.class);
			break;
			
		default:
			mIntent = new Intent(this,SearchFaultActivity.class);
			break;
		}
		initDrable();
		init();
	}
	
	private void initDrable() {
		// 按钮颜色变换
		mColorNormal = getResources().getColor(R.color.app_line_grey_cc);
		mColorBlack = getResources().getColor(R.color.black);
		
		mLithted_1 = getResources().getDrawable(R.drawable.sel_step1_lighted);
		// setCompoundDrawables draws a drawable only within its bounds, so each one gets its
		// minimum size here once and can then be swapped freely in switchButton.
		mLithted_1.setBounds(0, 0, mLithted_1.getMinimumWidth(), mLithted_1.getMinimumHeight());
		
		mLithted_2 = getResources().getDrawable(R.drawable.sel_step2_lighted);
		mLithted_2.setBounds(0, 0, mLithted_2.getMinimumWidth(), mLithted_2.getMinimumHeight());
		
		mLithted_3 = getResources().getDrawable(R.drawable.sel_step3_lighted);
		mLithted_3.setBounds(0, 0, mLithted_3.getMinimumWidth(), mLithted_3.getMinimumHeight());
		
		mNormal_1 = getResources().getDrawable(R.drawable.sel_step1_normal);
		mNormal_1.setBounds(0, 0, mNormal_1.getMinimumWidth(), mNormal_1.getMinimumHeight());
		
		mNormal_2 = getResources().getDrawable(R.drawable.sel_step2_normal);
		mNormal_2.setBounds(0, 0, mNormal_2.getMinimumWidth(), mNormal_2.getMinimumHeight());
		
		mNormal_3 = getResources().getDrawable(R.drawable.sel_step3_normal);
		mNormal_3.setBounds(0, 0, mNormal_3.getMinimumWidth(), mNormal_3.getMinimumHeight());
	}
	
	private void init() {
		mKeysList = new ArrayList<String>();
		mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Leaves a 20-pixel gap to the right of each keyword chip added in addWord.
		mParams.setMargins(0, 0, 20, 0);
		
		{ // initTop
			FrameLayout l_top = (FrameLayout) findViewById(R.id.section_top_framelayout);
			ProblemController mProblemController = new ProblemController(mFlagFromHome,this);
			l_top.addView(mProblemController.getRootView());
		}
		
		// 点击搜索
		ImageView iv_back = (ImageView) findViewById(R.id.section_back);
		ImageView iv_voice = (ImageView) findViewById(R.id.section_voice);
		mEditText = (CustomEditText) findViewById(R.id.section_edittext);
		ImageView iv_search = (ImageView) findViewById(R.id.section_search);
		mHistoryFrame = (LinearLayout) findViewById(R.id.section_history);
		
		// 关键字
		mKeysContainer = (LinearLayout) findViewById(R.id.section_keys);
		
		// 大步骤按钮
		mButton_4 = (RadioButton) findViewById(R.id.section_button_4);
		mButton_5 = (RadioButton) findViewById(R.id.section_button_5);
		mButton_6 = (RadioButton) findViewById(R.id.section_button_6);
		
		// 设置监听
		mButton_4.setOnClickListener(this);
		mButton_5.setOnClickListener(this);
		mButton_6.setOnClickListener(this);
		
		mEditText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Both the down and up events of Enter are consumed, but the search runs only on
				// up, so one press starts one search.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					if(event.getAction() == KeyEvent.ACTION_UP){
						editSearch();
					}
					flag = true;
				}
				return flag;
			}
		});
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN){
					toast("editor");
					flag = true;
				}
				return flag;
			}
		});
		
		mEditText.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_voice.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		
		// 小节步骤容器
		mPager = (ViewPager) findViewById(R.id.section_pager);
		
		// 步骤1控制器
		mStep1Controller = new Step1Controller(this, this);
		// 步骤2控制器
		mStep2Controller = new Step2Controller(this, this);
		// 步骤3控制器
		mStep3Controller = new Step3Controller(mFlagFromHome,this, this);
		
		List<View> mViewList = new ArrayList<View>();
		mViewList.add(mStep1Controller.getRootView());
		mViewList.add(mStep2Controller.getRootView());
		mViewList.add(mStep3Controller.getRootView());
		
		mPager.setAdapter(new BasePagerAdapter(mViewList));
		
		// Going through onClick runs select_1, which empties the keys, shows page 0 and highlights
		// the first step button. Step 1's data is loaded after that.
		mButton_4.performClick();
		mStep1Controller.initData();
	}
	
	
	
	// ********************	implements OnClickListener
	
	@Override
	public void handMsg(Message msg) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// addWord gives the first three chips ids 1 to 3, so tapping a chip returns to its step
		// just like the matching step button.
		case 1: // 第一个关键字
			select_1();
			break;
		case 2: // 第二个关键字
			select_2();
			break;
		case 3: // 第三个关键字
			select_3();
			break;
		case R.id.section_back: // 返回
			backPress();
			break;
		case R.id.section_voice: // 语音搜索
			BaiduVoice.getInstance().start(this, mEditText);
			break;
		case R.id.section_edittext: // 点击弹出搜索历史
			PopUpHistoryUtils.getEntrance(this,mSpString)
					.showPopupWindow(mHistoryFrame, new PopUpHistoryUtils.GoSearchForHistory() {
						
						@Override
						public void goSearchForHistory(String searchStr) {
							mEditText.setText(searchStr);
							Intent mIntent = new Intent(SectionActivity.this, SearchFaultActivity.class);
							mIntent.putExtra("search", searchStr);
						}
					});
			break;
		case R.id.section_search: // 点击搜索
			editSearch();
			break;
		case R.id.section_button_4: // 大步骤1
			select_1();
			break;
		case R.id.section_button_5: // 大步骤2
			select_2();
			break;
		case R.id.section_button_6: // 大步骤3
			select_3();
			break;
		default:
			break;
		}
	}
	
	// ********************Button click
	
	private void select_1() {
		mKeysList.clear();
		mKeysContainer.removeAllViews();
		mPager.setCurrentItem(0);
		switchButton(1);
	}
	
	/**
	 * Keeps only the first key and returns to page 1. Each pass removes index 1, so with three
	 * keys the loop runs twice and leaves one key and one chip. With no key chosen yet, it only
	 * shows a hint.
	 */
	private void select_2() {
		int size = mKeysList.size();
		if (size != 0) {
			// 除了大步骤1,其他的都移除掉
			for (int i = 1; i < size; i++) {
				mKeysContainer.removeViewAt(1);
				mKeysList.remove(1);
			}
			mPager.setCurrentItem(1);
			switchButton(2);
		} else {
			toast("请先选择车型");
		}
	}
	
	/**
	 * With all three keys chosen, drops only the third, and the pager page and highlighted button
	 * stay as they were. Otherwise it only shows a hint.
	 */
	private void select_3() {
		if (mKeysList.size() == 3) {
			mKeysContainer.removeViewAt(2);
			mKeysList.remove(2);
		} else {
			toast("请选择车型和故障类别");
		}
	}
	
	/**
	 * Resets all three buttons to grey text and normal icons, then highlights the one given by tag
	 * (1 to 3). Any other tag leaves all three plain.
	 */
	private void switchButton(int tag) {
		mButton_4.setTextColor(mColorNormal);
		mButton_5.setTextColor(mColorNormal);
		mButton_6.setTextColor(mColorNormal);
		mButton_4.setCompoundDrawables(mNormal_1, null, null, null);
		mButton_5.setCompoundDrawables(mNormal_2, null, null, null);
		mButton_6.setCompoundDrawables(mNormal_3, null, null, null);
		switch (tag) {
		case 1:
			mButton_4.setCompoundDrawables(mLithted_1, null, null, null);
			mButton_4.setTextColor(mColorBlack);
			break;
		case 2:
			mButton_5.setCompoundDrawables(mLithted_2, null, null, null);
			mButton_5.setTextColor(mColorBlack);
			break;
		case 3:
			mButton_6.setCompoundDrawables(mLithted_3, null, null, null);
			mButton_6.setTextColor(mColorBlack);
			break;
		}
	}
	
	private void editSearch() {
		String str = mEditText.getText().toString().trim();
		// An empty box falls back to a fixed sample query, which is saved to history just like
		// typed text.
		if ("".equals(str)) { // 输入框内容没有参数,默认的提示词
			str = "大众朗逸换挡冲击";
		}
		PopUpHistoryUtils.getEntrance(this,mSpString).saveHistory(str);
		mIntent.putExtra("search", str);
		startActivityForResult(mIntent, 1);
	}
	
	private void goSearch() {
		mIntent.putStringArrayListExtra("keys", mKeysList);
		mIntent.putExtra("search", "");
		startActivityForResult(mIntent, 1);
	}
	
	// ********************onActivityResult
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the search screen closes this screen as well. Other codes leave it
		// open at its current step.
		if (resultCode == 1) {
			// 结束
			finishActivity();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			backPress();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Steps back by key count: none closes the screen, one clears back to step 1, two keeps only
	 * the first key and shows step 2, and three drops just the third key.
	 */
	private void backPress() {
		int keySize = mKeysList.size();
		switch (keySize) {
		case 0:
			
			finishActivity();
			break;
		case 1:
			select_1();
			break;
		case 2:
			select_2();
			break;
		case 3:
			mKeysContainer.removeViewAt(2);
			mKeysList.remove(2);
			break;
		}
		
	}
	
	// ********************implement KeyWordListener
	
	@Override
	public void addWord(String str) {
		TextView childView = (TextView) View.inflate(this, R.layout.section_crossing_text_view, null);
		childView.setLayoutParams(mParams);
		childView.setText(str);
		// Branches on the count before adding. With 0 or 1, it loads the next step's data and
		// advances the pager. With 2, it completes the set and searches. With 3, it replaces the
		// last key and searches again. Example: picks A, B and C leave the keys as [A, B, C] and
		// launch the search once.
		int keySize = mKeysList.size();
		if (keySize == 0) {
			mStep2Controller.initData();
			mPager.setCurrentItem(1);
			switchButton(2);
			mKeysList.add(str);
			mKeysContainer.addView(childView);
		} else if (keySize == 1) {
			// Step 3's data depends on the flag and on the fault category chosen in step 2.
			mStep3Controller.initData(getIntent().getIntExtra("flag", 1),mStep2Controller.getFaultType());
			mPager.setCurrentItem(2);
			switchButton(3);
			mKeysList.add(str);
			mKeysContainer.addView(childView);
		} else if (keySize == 2) {
			mKeysList.add(str);
			mKeysContainer.addView(childView);
			goSearch();
		} else if (keySize == 3) {
			mKeysContainer.removeViewAt(2);
			mKeysList.remove(2);
			mKeysList.add(str);
			mKeysContainer.addView(childView);
			goSearch();
		}
		// The id is keySize + 1, so the first three chips get ids 1, 2 and 3, which onClick routes
		// to select_1, select_2 and select_3.
		childView.setId(keySize + 1);
		childView.setOnClickListener(this);
	}
	
}
