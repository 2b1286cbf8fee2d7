package com.solbeto.haohaoxiuchesf.module.ui.mypostnew;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.MyRadioGroup;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答: new replies to my posts, one page per kind (ask, tucao, qiuzhi, zhaopin). The radio
 * group and the ViewPager are kept in step in both directions.
 */
public class MyPostNewActivity extends BaseActivity implements View.OnClickListener {
	/** Read by JPushReceiver: true while this screen is not in the foreground. */
	public static boolean isBackground = true;

	/** The "conut" extra as the menus send it ("0"). */
	public String conut = "0";

	private View mBtnBack;
	private MyRadioGroup mRadioGroup;
	private RadioButton mRbtnAalist;
	private ViewPager mViewpager;
	private List<Fragment> frgList;
	FragmentViewPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypostnew_activity);
		conut = getIntent().getStringExtra("conut");
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		isBackground = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isBackground = true;
	}

	private void initView() {
		mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
		mRadioGroup = (MyRadioGroup) AppUtil.findViewById(this, R.id.ll_second_qxr);
		mRbtnAalist = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_aalist);
		mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);
		mBtnBack.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(new MyRadioGroupCheckChangedListener());
		mRbtnAalist.setChecked(true);

		// The list order is the page index used by both listeners.
		frgList = new ArrayList<Fragment>();
		frgList.add(new MyPostNewAskFragment196());
		frgList.add(new MyPostNewTuCaoFragment196());
		frgList.add(new MyPostNewQiuZhiFragment196());
		frgList.add(new MyPostNewZhaoPinFragment196());
		mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), frgList);
		mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewpager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		if (mBtnBack == v) {
			finishActivity();
		}
	}

	@Override
	public void handMsg(Message msg) {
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
			int checkId;
			switch (index) {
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
		}
	}

	private class MyRadioGroupCheckChangedListener implements MyRadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(MyRadioGroup group, int checkedId) {
			switch (checkedId) {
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
}
