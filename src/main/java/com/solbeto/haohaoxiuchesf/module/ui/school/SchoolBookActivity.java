/*
 * Hosts a three-tab pager for one school item, whose tid and title come from the launching Intent:
 * knowledge, test and rank pages, in that order. Each tab tap moves the pager and repaints the
 * tabs through setButton123. isTest marks a running test. While it is 1, the back button, the back
 * key and tabs 1 and 3 open a give-up dialog instead of leaving. mFlag records which tab turnPage
 * should return to once a login, begin or give-up dialog is cancelled or confirmed. Tab 2 requires
 * a user from BaseApplication.getUser_2 before it offers to begin the test.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.NoScrollViewPager;
import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.school.knowledge.KnowledgeFragment;
import com.solbeto.haohaoxiuchesf.module.ui.school.rank.RankFragment;
import com.solbeto.haohaoxiuchesf.module.ui.school.test.TestFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱车学堂 -- 子Item点击后 打开的页面
 *
 */
public class SchoolBookActivity extends BaseActivity implements View.OnClickListener {

	/** 此page页面是否在答题中 **/
	public int isTest = 0;// 0-不在答题中，1-在答题中

	/**
	 * Tab labels, with the underlines below them; setButton123 colours both together.
	 */
	private TextView mText_1;
	private TextView mText_2;
	private TextView mText_3;
	
	private View mLine_1;
	private View mLine_2;
	private View mLine_3;
	
	private NoScrollViewPager mPager;
	private RankFragment mRankFragment;
	private TestFragment mTestFragment;
	
	/**
	 * The tid from the Intent is passed to the knowledge and test fragments, and to the rank
	 * fragment through initData.
	 */
	private String mTid;
	/**
	 * The tab that turnPage returns to: 1 means the knowledge page, 3 the rank page, and 2 changes
	 * nothing.
	 */
	private int mFlag = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_book_activity);
		
		// init must run first: it reads mTid, which initPager then hands to the fragments.
		init();
		
		initPager();
	}

	private void init(){
		Intent intent = getIntent();
		mTid = intent.getStringExtra("tid");
		String title = intent.getStringExtra("title");
		
		View v_back = findViewById(R.id.book_back);
		View v_share = findViewById(R.id.book_share);
		
		TextView v_title = (TextView)findViewById(R.id.book_title);
		v_title.setText(title);
				
		
		mText_1 = (TextView)findViewById(R.id.book_text_1);
		mText_2 = (TextView)findViewById(R.id.book_text_2);
		mText_3 = (TextView)findViewById(R.id.book_text_3);

		mLine_1 = findViewById(R.id.book_line_1);
		mLine_2 = findViewById(R.id.book_line_2);
		mLine_3 = findViewById(R.id.book_line_3);
		
		mText_1.setOnClickListener(this);
		mText_2.setOnClickListener(this);
		mText_3.setOnClickListener(this);
		// Tab 1 is highlighted to match the pager, which starts at page 0.
		setButton123(1);
		
		v_back.setOnClickListener(this);
		v_share.setOnClickListener(this);
	}
	
	private void initPager(){
		mPager = (NoScrollViewPager)findViewById(R.id.book_viewpager);
		// With three pages, a limit of 2 keeps every fragment alive whichever page is shown.
		mPager.setOffscreenPageLimit(2);
		List<Fragment> mFragmentList = new ArrayList<Fragment>();
		
		KnowledgeFragment mKnowledgeFragment = new KnowledgeFragment();
		// The knowledge and test fragments get the tid now; the rank fragment gets it only when
		// tab 3 is selected.
		mKnowledgeFragment.setTidFromActivity(mTid);
		
		mTestFragment = new TestFragment();
		mTestFragment.setTid(mTid);
		
		mRankFragment = new RankFragment();
		
		// The order here sets page indexes 0, 1 and 2 for tabs 1, 2 and 3.
		mFragmentList.add(mKnowledgeFragment);
		mFragmentList.add(mTestFragment);
		mFragmentList.add(mRankFragment);
		
		FragmentViewPagerAdapter mPagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		
		mPager.setAdapter(mPagerAdapter);
	}
	
	@Override
	public void handMsg(Message msg) {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.book_back:
			// During a test the activity is not finished here. mFlag is 1, so a confirmed give-up
			// lands on the knowledge tab.
			if(isTest == 1){	//目前正在答题中给返回键 弹出dialog
				giveUpTest();
				mFlag = 1;
				break;
			}
			finishActivity();
			break;
		case R.id.book_share:
			UmengShareUtil.getInstance().openShare(this, "", NetInterface.FAULT_APP_SHARE);
			break;
		case R.id.book_text_1:
			// mFlag is set before the test check, so a confirmed give-up still lands on tab 1.
			mFlag = 1;
			if(isTest == 1){
				giveUpTest();
				break;	
			}
			mPager.setCurrentItem(0);
			setButton123(1);
			break;
		case R.id.book_text_2:
			// The pager moves to the test page before the login check. If no user is found, the
			// login dialog's buttons and cancel send it back to the mFlag tab.
			mPager.setCurrentItem(1);
			setButton123(2);
			
			BaseApplication app = (BaseApplication)getApplicationContext();
			User user = BaseApplication.getUser_2();
			if(user == null){
				showLoginDialog();
				break;
			}
			
			// Tapping tab 2 during a running test only shows the page; no new begin dialog is
			// offered.
			if(isTest == 0){
				beginTest();	
			}

			break;
		case R.id.book_text_3:
			// mFlag is 3 here, so a confirmed give-up goes to the rank tab and loads its data.
			mFlag = 3;
			if(isTest == 1){
				giveUpTest();
				break;	
			}
			mPager.setCurrentItem(2);
			setButton123(3);
			
			// Rank data is loaded again on each visit to tab 3.
			mRankFragment.initData(mTid);
			
			break;
		default:
			break;
		}
	}

	/** 点击菜单 如果未登录给出提示登录的dialog **/
	private void showLoginDialog() {

		// Both buttons call turnPage, so the pager leaves the test page for the mFlag tab; the
		// confirm button also opens LoginActivity with showsearch false.
		ConfirmDialog mLoginDialog = new ConfirmDialog(
				this, "\u60a8\u8fd8\u6ca1\u767b\u5f55",
				"\u662f\u5426\u767b\u5f55?",
				"\u53d6\u6d88", "\u767b\u5f55",
				new ConfirmDialog.ConfirmDialogHelper() {

					@Override
					public void go() {
						Intent mRegister = new Intent(SchoolBookActivity.this,
				                LoginActivity.class);
						mRegister.putExtra("showsearch", false);
						SchoolBookActivity.this.startActivity(mRegister);
						turnPage();
					}
					
					@Override
					public void cancel() {
						turnPage();
					}
				});
		
		// Cancelling the dialog without a button press also returns to the mFlag tab.
		mLoginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				turnPage();
			}
		});
		
		mLoginDialog.show();
	}
	
	/** 开始测试 **/
	private void beginTest() {

		ConfirmDialog mBiginDialog = new ConfirmDialog(
				this, "\u51c6\u5907\u8003\u8bd5\u4e86",
				"\u786e\u5b9a\u5f00\u59cb\u5417?",
				"\u53d6\u6d88", "\u5f00\u59cb",
				new ConfirmDialog.ConfirmDialogHelper() {

					@Override
					public void go() {
						// isTest is set before the fragment starts, so back and the tabs are
						// guarded from here on.
						isTest = 1;
						mTestFragment.beginTest();
					}
					
					@Override
					public void cancel() {
						turnPage();
					}
				});
		
		mBiginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				turnPage();
			}
		});
		
		mBiginDialog.show();
	}
	
	/** 放弃考试 **/
	public void giveUpTest() {

		// Confirming stops the exam, clears isTest and returns to the mFlag tab. Cancelling leaves
		// the test running on its page, and no cancel listener is set here.
		ConfirmDialog mGiveUpDialog = new ConfirmDialog(
				this, "\u6b63\u5728\u53c2\u52a0\u6c34\u5e73\u6d4b\u8bd5,",
				"\u662f\u5426\u9000\u51fa\u6d4b\u8bd5?",
				"\u53d6\u6d88", "\u786e\u5b9a",
				new ConfirmDialog.ConfirmDialogHelper() {

					@Override
					public void go() {
						mTestFragment.giveUpExam();
						isTest = 0;	//放弃考试 标记为0
						turnPage();
					}
					
					@Override
					public void cancel() {
						
					}
				});
		mGiveUpDialog.show();
	}
	
	/** 给出提示 跳转Page **/
	private void turnPage() {
		
		switch (mFlag) {
		case 1:
			mPager.setCurrentItem(0);
			setButton123(1);
			break;
		case 2:
			
			break;
		case 3:
			mPager.setCurrentItem(2);
			setButton123(3);
			
			mRankFragment.initData(mTid);
			
			break;
		default:
			break;
		}
	}

	/** 设置当前页并切回第一个标签 **/
	public void setPager(int index){
		// performClick runs the tab 1 handler. With isTest 0 it moves the pager to page 0 and
		// highlights tab 1; with isTest 1 it opens the give-up dialog instead.
		mPager.setCurrentItem(index);
		mText_1.performClick();
	}
	
	/** 设置测试状态 答题（1）或者封卷（0） **/
	public void setTestState(int flag){
		// Public, so code outside the activity can set isTest; 1 turns on the give-up prompt for
		// back and for tabs 1 and 3.
		this.isTest = flag;
	}
	
	/** 处理返回键的方法 使测试过程中 不能点击返回键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here by returning true, so the default back handling never
		// runs; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isTest == 1){	//目前正在答题中给返回键 弹出dialog
				giveUpTest();
				mFlag = 1;
			}else{
				// The activity is closed through AppManager rather than by the default back
				// behaviour.
				AppManager.getInstance().finishActivity(this);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * All three tabs are first reset to tv_80 text and tv_e6 lines, then only the chosen index is
	 * painted app_red. An index outside 1 to 3 leaves every tab unselected.
	 */
	private void setButton123(int index){
		
		mText_1.setTextColor(getResources().getColor(R.color.tv_80));
		mText_2.setTextColor(getResources().getColor(R.color.tv_80));
		mText_3.setTextColor(getResources().getColor(R.color.tv_80));
		
		mLine_1.setBackgroundColor(getResources().getColor(R.color.tv_e6));
		mLine_2.setBackgroundColor(getResources().getColor(R.color.tv_e6));
		mLine_3.setBackgroundColor(getResources().getColor(R.color.tv_e6));
		
		switch (index) {
		case 1:
			mText_1.setTextColor(getResources().getColor(R.color.app_red));
			mLine_1.setBackgroundColor(getResources().getColor(R.color.app_red));
			break;
		case 2:
			mText_2.setTextColor(getResources().getColor(R.color.app_red));
			mLine_2.setBackgroundColor(getResources().getColor(R.color.app_red));
			break;
		case 3:
			mText_3.setTextColor(getResources().getColor(R.color.app_red));
			mLine_3.setBackgroundColor(getResources().getColor(R.color.app_red));
			break;
		default:
			break;
		}
	}
	
	
}
