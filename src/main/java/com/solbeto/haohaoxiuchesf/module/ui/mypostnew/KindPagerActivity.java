/*
 * Template base for the post-kind screens. onCreate sets the subclass layout, then initView finds
 * the back button, radio group and pager, which that layout must contain under these shared ids.
 * Checking a radio button moves the pager to the matching page, and swiping a page checks the
 * matching button. Both listeners map the same four ids to indices 0 to 3, so subclasses must
 * supply pages in that order.
 */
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

import java.util.List;

/**
 * A message-centre list with one page per kind of post (ask, tucao, qiuzhi, zhaopin): the radio group
 * and the ViewPager are kept in step in both directions. Subclasses give the layout and the four pages.
 */
public abstract class KindPagerActivity extends BaseActivity implements View.OnClickListener {

	private View mBtnBack;
	private MyRadioGroup mRadioGroup;
	private ViewPager mViewpager;
	/**
	 * Package-private; built from pages() once per onCreate.
	 */
	FragmentViewPagerAdapter mAdapter;

	protected abstract int layoutId();

	/** The pages in the order ask, tucao, qiuzhi, zhaopin (the page index both listeners use). */
	protected abstract List<Fragment> pages();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		initView();
	}

	private void initView() {
		mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
		mRadioGroup = (MyRadioGroup) AppUtil.findViewById(this, R.id.ll_second_qxr);
		mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);
		mBtnBack.setOnClickListener(this);
		// The listener is attached before the first button is checked, so that initial check
		// already passes through onCheckedChanged.
		mRadioGroup.setOnCheckedChangeListener(new MyRadioGroupCheckChangedListener());
		((RadioButton) AppUtil.findViewById(this, R.id.bt_second_aalist)).setChecked(true);
		mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), pages());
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
			// Checking the button fires onCheckedChanged, which asks for the page already shown,
			// so the two listeners do not keep triggering each other.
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
			// Any index outside 1 to 3 falls back to the first button.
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
				// true animates the move to the page.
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
