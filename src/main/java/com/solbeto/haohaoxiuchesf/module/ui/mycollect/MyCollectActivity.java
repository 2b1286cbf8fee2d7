/*
 * Shows four collection fragments in a ViewPager under a row of four radio buttons and keeps the
 * two in step. Checking a button scrolls the pager to its index, and selecting a page checks that
 * index's button. The header title comes from the statetype intent extra. Back, whether the
 * on-screen button or the hardware key, closes the screen through finishActivity.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mycollect;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.MyRadioGroup;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced in onCreate by the statetype intent extra; only "2" and "3" change the title.
	 */
	public String statetype = "3";

	private View mBtnBack;

	private MyRadioGroup mRadioGroup;
	private RadioButton mRbtnAalist;
	private RadioButton mRbtnTtlist;
	private RadioButton mRbtnGjob;
	private RadioButton mRbtnRecruitment;
	private ViewPager mViewpager;
	private TextView main_toptext;
	private MyRadioGroupCheckChangedListener mCheckChanged;

	/**
	 * Index of the page last reported by onPageSelected; it starts at 0 to match the first button
	 * checked in initView.
	 */
	private int mCurrentPage = 0;

	private MyOnPageChangeListener mOnPageChangeListener;
	private List<Fragment> frgList;
	FragmentViewPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypublic_activity);
		statetype = getIntent().getStringExtra("statetype");
		initView();
	}

	private void initView() {
		mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
		mRadioGroup = (MyRadioGroup) AppUtil
				.findViewById(this, R.id.ll_second_qxr);
		mRbtnAalist = (RadioButton) AppUtil.findViewById(this,
				R.id.bt_second_aalist);
		mRbtnTtlist = (RadioButton) AppUtil.findViewById(this,
				R.id.bt_second_ttlist);
		mRbtnGjob = (RadioButton) AppUtil
				.findViewById(this, R.id.bt_second_gjob);
		mRbtnRecruitment = (RadioButton) AppUtil.findViewById(this,
				R.id.bt_second_recruitment);
		main_toptext = (TextView) AppUtil
				.findViewById(this, R.id.iv_main_toptext);
		mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);
		mBtnBack.setOnClickListener(this);
		mCheckChanged = new MyRadioGroupCheckChangedListener();
		mRadioGroup.setOnCheckedChangeListener(mCheckChanged);
		// Marks the first tab. The listener is already attached, so this also asks the pager for
		// page 0.
		mRbtnAalist.setChecked(true);
		// Fragment order fixes page indices 0–3, which must match the button order in both switch
		// statements below.
		frgList = new ArrayList<Fragment>();
		frgList.add(new MyCollectAskFragment());
		frgList.add(new MyCollectTuCaoFragment());
		frgList.add(new MyCollectQiuZhiFragment());
		frgList.add(new MyCollectZhaoPinFragment());
		mOnPageChangeListener = new MyOnPageChangeListener();
		mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				frgList);
		mViewpager.setOnPageChangeListener(mOnPageChangeListener);
		mViewpager.setAdapter(mAdapter);
		// Any other value leaves the title from the layout.
		if (statetype.equals("2")) {
			main_toptext.setText("我发的贴");
		} else if (statetype.equals("3")) {
			main_toptext.setText("收藏管理");
		}
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		if (mBtnBack == v) {
			finishActivity();
		}
	}

	private class MyRadioGroupCheckChangedListener implements
			MyRadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(MyRadioGroup group, int checkedId) {
			changedState(checkedId);
		}

		private void changedState(int value) {
			// Maps a button id to a page index with an animated scroll; any other id is ignored.
			switch (value) {
			case R.id.bt_second_aalist:
				mViewpager.setCurrentItem(0, true);
				break;
			case R.id.bt_second_ttlist:
				mViewpager.setCurrentItem(1, true);
				break;
			case R.id.bt_second_gjob:
				mViewpager.setCurrentItem(2, true);
				break;
			case R.id.bt_second_recruitment:
				mViewpager.setCurrentItem(3, true);
				break;

			default:
				break;
			}
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int index) {
			mCurrentPage = index;
			int value;
			// Reverse of changedState; an index outside 0–3 falls back to the first button.
			// Checking the button fires onCheckedChanged, which asks for the page already shown.
			switch (mCurrentPage) {
			case 0:
				value = R.id.bt_second_aalist;
				break;
			case 1:
				value = R.id.bt_second_ttlist;
				break;
			case 2:
				value = R.id.bt_second_gjob;
				break;
			case 3:
				value = R.id.bt_second_recruitment;
				break;
			default:
				value = R.id.bt_second_aalist;
				break;
			}
			((RadioButton) mRadioGroup.findViewById(value)).setChecked(true);
			LogUtils.info("mCurrentPage", mCurrentPage + "");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back closes the screen through the same finishActivity as the on-screen button.
		// Returning true stops the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
