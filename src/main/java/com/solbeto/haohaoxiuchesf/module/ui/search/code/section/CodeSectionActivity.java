/*
 * Hosts a two-step browse inside one fragment container: step 1 lists categories, and step 2 lists
 * the codes for a chosen keyword. isStepOne records which step is visible, and the back button or
 * back key returns from step 2 to step 1 before finishing. The top bar holds an edit text driven
 * by a custom KeyboardUtil keyboard or voice input. Every search path opens SearchCodeActivity for
 * a result, and this activity finishes when that result carries finish=true.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.section;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.MyCustomEditText;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.SearchCodeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.utils.KeyboardUtil;
import com.solbeto.haohaoxiuchesf.module.ui.search.utils.PopUpHistoryUtils;

public class CodeSectionActivity extends BaseActivity implements View.OnClickListener,
	KeyboardUtil.ActionDoneInterface {

	/**
	 * These tags let each show method find an already added fragment, so it can be shown again
	 * instead of creating a duplicate.
	 */
	private static final String TAG_1 = "section_1";
	private static final String TAG_2 = "section_2";
	
	/**
	 * Namespace key under which PopUpHistoryUtils stores this screen's search history.
	 */
	private static final String mSpString = "code";
	/**
	 * Request code that onActivityResult matches to recognise returns from SearchCodeActivity.
	 */
	public static int GO_SEARCH = 2;
	/**
	 * True while step 1 is shown; backPress uses it to decide between returning to step 1 and
	 * finishing.
	 */
	private boolean isStepOne = true;
	private FragmentManager manager;
	private MyCustomEditText mEditText;
	private TextView tv_key;
	private LinearLayout mHistoryFrame;
	private KeyboardUtil util;
	private View panel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_code_section_activity);
		manager = getSupportFragmentManager();
		initTitle();
		showStep1Fragment();
	}

	private void initTitle() {
		ImageView iv_back = (ImageView) findViewById(R.id.code_section_back);
		ImageView iv_voice = (ImageView) findViewById(R.id.code_section_voice);
		mHistoryFrame = (LinearLayout) findViewById(R.id.code_section_history);
		mEditText = (MyCustomEditText) findViewById(R.id.code_section_edittext);
		ImageView iv_search = (ImageView) findViewById(R.id.code_section_search);
		tv_key = (TextView) findViewById(R.id.code_section_keys);
		
		
		// The custom keyboard reports its done key through actionDone, which starts a search with
		// the current text.
		util = new KeyboardUtil(this,this,mEditText);
		util.setActionDoneInterface(this);
		
		mEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//隐藏系统默认的输入法
				AppUtil.hideSoftInput(CodeSectionActivity.this, arg0);
				util.showKeyboard();
			}
		});
		
		iv_back.setOnClickListener(this);
		iv_voice.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}

	/**
	 * Hides step 2 if it exists, then either shows the existing step 1 or adds a new one. The
	 * transaction that calls addToBackStack is committed only in the add branch, so a back-stack
	 * entry is recorded only when step 1 is first created.
	 */
	public void showStep1Fragment() {
		isStepOne = true;
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.addToBackStack(null);
		CodeSectionStep1Fragment sectionFragment = (CodeSectionStep1Fragment) manager
				.findFragmentByTag(TAG_1);
		CodeSectionStep2Fragment section2Fragment = (CodeSectionStep2Fragment) manager
				.findFragmentByTag(TAG_2);
		//step1显示,step2 hide
		hideFrg(section2Fragment);
		if (sectionFragment != null) {
			showFrg(sectionFragment);
		} else {
			sectionFragment = new CodeSectionStep1Fragment();
			transaction.add(R.id.code_section_fragment_1, sectionFragment, TAG_1);
			transaction.commit();
		}

	}

	/**
	 * 代码首页---->POP ---step1--->步骤列表
	 * 由步骤列表的fragment显示
	 */
	public void showStep2Fragment(String keyword) {
		// The title and the edit text both show the chosen keyword.
		isStepOne = false;
		tv_key.setText(keyword);
		mEditText.setText(keyword);
		FragmentTransaction transaction = manager.beginTransaction();
		CodeSectionStep2Fragment section2Fragment = (CodeSectionStep2Fragment) manager
				.findFragmentByTag(TAG_2);
		CodeSectionStep1Fragment section1Fragment = (CodeSectionStep1Fragment) manager
				.findFragmentByTag(TAG_1);
		
		hideFrg(section1Fragment);
		if (section2Fragment != null) {
			// The keyword must be set before showFrg, because showing the fragment fires
			// onHiddenChanged(false), which reloads with mKeyword.
			section2Fragment.setKeyword(keyword);//点击列表传值
			showFrg(section2Fragment);
		} else {
			
			// A new fragment gets its keyword before it is added, so its first load in init
			// already uses it.
			section2Fragment = new CodeSectionStep2Fragment();
			section2Fragment.setKeyword(keyword);//点击列表传值
			transaction.addToBackStack(null);
			transaction.add(R.id.code_section_fragment_1, section2Fragment, TAG_2);
			transaction.commit();
		}
	}
	
	/**
	 * Both helpers ignore null and commit their own separate transaction.
	 */
	public void showFrg(Fragment frg){
		if(frg!=null){
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.show(frg).commit();
		}
	}
	
	public void hideFrg(Fragment frg){
		if(frg!=null){
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.hide(frg).commit();
		}
	}
	
	
	/**
	 * Used by step 2 rows: it puts the keyword in the top bar and searches at once.
	 */
	public void searchAction(String keyword){
		tv_key.setText(keyword);
		mEditText.setText(keyword);
		
		startSearch(keyword);
	}
	
	
	
	@Override
	public void handMsg(Message msg) {
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_section_back:
			backPress();
			break;
		case R.id.code_section_voice:
			BaiduVoice.getInstance().start(this, mEditText);
			break;
		case R.id.code_section_search:
			
			// The search button trims the text, while actionDone passes the text untrimmed.
			String search = mEditText.getText().toString().trim();
			
			startSearch(search);
			
			
			break;
		default:
			break;
		}
	}
	/**
	 * From step 2 this returns to step 1. From step 1 it closes the activity.
	 */
	private void backPress(){
		if(!isStepOne){
			showStep1Fragment();
		} else {
			finishActivity();
		}
	}
	
	/**
	 * Records the term in history first, then opens SearchCodeActivity expecting a result.
	 */
	private void startSearch(String search){
		// 保存历史记录
		PopUpHistoryUtils.getEntrance(this, mSpString)
				.saveHistory(search);
		Intent intent = new Intent(this, SearchCodeActivity.class);
		intent.putExtra("search", search);
		startActivityForResult(intent, GO_SEARCH);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The activity finishes only when the result is RESULT_OK for GO_SEARCH and the finish
		// extra is true. The extra defaults to false.
		if(resultCode==RESULT_OK){
			if(requestCode==GO_SEARCH){
				boolean isFinish = data.getBooleanExtra("finish", false);
				if(isFinish){
					finishActivity();
				}
			}
		}
	}

	/**
	 * 二级点击直接进入三级要执行的操作
	 * @param key
	 */
	public void addKeyOnTop(String key) {
		// Unlike startSearch, this neither writes history nor updates the edit text.
		tv_key.setText(key);
		Intent intent = new Intent(this, SearchCodeActivity.class);
		intent.putExtra("search", key);
		startActivityForResult(intent, GO_SEARCH);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. It first closes the custom keyboard if active,
		// otherwise it steps back. Other keys go to the default handling.
		boolean isKill = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(util.isActive()){
				util.hideKeyboard();
			}else{
				backPress();
			}
		}else{
			isKill = super.onKeyDown(keyCode, event);
		}
		return isKill;
	}

	@Override
	public void actionDone() {
		String str = mEditText.getText().toString();
		startSearch(str);
	}

}
