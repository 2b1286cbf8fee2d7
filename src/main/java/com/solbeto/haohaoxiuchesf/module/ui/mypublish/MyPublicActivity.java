/*
 * Screen that shows four fragments in a ViewPager and keeps them in step with a four-button radio
 * group. Checking a button moves the pager to the matching page, and selecting a page by swiping
 * checks the matching button, so both listeners must agree on the same index order 0 to 3. The
 * title is chosen from the "statetype" intent extra, and both the on-screen back view and the
 * hardware back key close the screen through finishActivity.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypublish;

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

/**
 * 我的发布页面
 * statetype 2:我发的贴 3:收藏管理
 */

public class MyPublicActivity extends BaseActivity implements View.OnClickListener {

    private View mBtnBack;
    private TextView main_toptext;

    private MyRadioGroup mRadioGroup;
    private RadioButton mRbtnAalist;
    private RadioButton mRbtnTtlist;
    private RadioButton mRbtnGjob;
    private RadioButton mRbtnRecruitment;
    private List<Fragment> frgList;

    private ViewPager mViewpager;
    FragmentViewPagerAdapter mAdapter;
    private MyOnPageChangeListener mOnPageChangeListener;
    private MyRadioGroupCheckChangedListener mCheckChanged;

    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is absent; null,
     * "1" or any value other than "2" or "3" leaves the layout's own title text in place.
     */
    public String statetype = "1";
    /**
     * Index of the last page reported by onPageSelected; it is only written there.
     */
    private int mCurrentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypublic_activity);
        // Read before initView because initView uses it to pick the title text.
        statetype = getIntent().getStringExtra("statetype");
        initView();
    }

    private void initView() {
        mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);

        mRadioGroup = (MyRadioGroup) AppUtil.findViewById(this, R.id.ll_second_qxr);
        mRbtnAalist = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_aalist);
        mRbtnTtlist = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_ttlist);
        mRbtnGjob = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_gjob);
        mRbtnRecruitment = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_recruitment);

        main_toptext = (TextView) AppUtil.findViewById(this, R.id.iv_main_toptext);

        mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);
        mBtnBack.setOnClickListener(this);
        mCheckChanged = new MyRadioGroupCheckChangedListener();
        mRadioGroup.setOnCheckedChangeListener(mCheckChanged);
        // The check listener is already registered at this point, so this check goes through
        // changedState before the pager has been given its adapter.
        mRbtnAalist.setChecked(true);

        // The list order defines the page indices 0 to 3 used by both onPageSelected and
        // changedState; adding or reordering fragments means updating both switch statements.
        frgList = new ArrayList<>();
        frgList.add(new MyPublishAskFragment196());
        frgList.add(new MyPublishTuCaoFragment196());
        frgList.add(new MyPublishQiuZhiFragment196());
        frgList.add(new MyPublishZhaoPinFragment196());

        mOnPageChangeListener = new MyOnPageChangeListener();
        mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), frgList);
        mViewpager.setOnPageChangeListener(mOnPageChangeListener);
        mViewpager.setAdapter(mAdapter);

        // "2" shows the posts title and "3" shows the favourites-management title; the equals call
        // is made on the literal so a null statetype is handled without an exception.
        if ("2".equals(statetype)) {
            main_toptext.setText("我发的贴");
        } else if ("3".equals(statetype)) {
            main_toptext.setText("收藏管理");
        }

    }

    @Override
    public void onClick(View v) {
        // Compared by identity, since only the back view registers this activity as its click
        // listener.
        if (mBtnBack == v) {
            finishActivity();
        }
    }

    @Override
    public void handMsg(Message msg) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Only the back key's ACTION_DOWN is consumed and returns true, so the default back
        // handling does not also run; every other key is passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            mCurrentPage = arg0;

            // Defaults to the first button, so an index outside 0 to 3 checks the first button.
            int radioButtonId = R.id.bt_second_aalist;
            switch (mCurrentPage) {
                case 0:
                    radioButtonId = R.id.bt_second_aalist;
                    break;
                case 1:
                    radioButtonId = R.id.bt_second_ttlist;
                    break;
                case 2:
                    radioButtonId = R.id.bt_second_gjob;
                    break;
                case 3:
                    radioButtonId = R.id.bt_second_recruitment;
                    break;
            }
            RadioButton radioButton = (RadioButton) mRadioGroup
                    .findViewById(radioButtonId);
            // Checking the button can reach MyRadioGroupCheckChangedListener, which asks the pager
            // for the same index that was just selected, so the two listeners point at one page.
            radioButton.setChecked(true);
            LogUtils.info("mCurrentPage", mCurrentPage + "");
        }

    }


    private class MyRadioGroupCheckChangedListener implements MyRadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            changedState(checkedId);
        }

        /**
         * Maps a button id to its page index and scrolls there smoothly; for example, checking
         * bt_second_gjob moves the pager to page 2, and unknown ids do nothing.
         */
        private void changedState(int checkedId) {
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
