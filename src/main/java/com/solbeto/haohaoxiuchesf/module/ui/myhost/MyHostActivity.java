/*
 * Shows a four-tab host screen where a custom radio group and a ViewPager of four fragments mirror
 * each other's selection. onCreate reads the optional "statetype" extra before calling initView,
 * which wires the views, fills the fragment list and picks the header title from statetype.
 * Selecting a page checks the matching radio button, and checking a button moves the pager. So
 * each index from 0 to 3 must mean the same tab in both listeners and in the fragment list. The
 * delete button toggles the public candelet flag and notifies only the fragment on the current
 * page through setcandelet.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myhost;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.MyRadioGroup;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyHostActivity extends BaseActivity implements View.OnClickListener {
    private View mBtnBack;
    /**
     * Public, with a default of "3"; onCreate overwrites it only when the intent carries a
     * non-null "statetype" extra.
     */
    public String statetype="3";
    private MyRadioGroup mRadioGroup;
    private RadioButton mRbtnAalist, mRbtnTtlist, mRbtnGjob, mRbtnRecruitment;
    private MyOnPageChangeListener mOnPageChangeListener;
    private MyRadioGroupCheckChangedListener mCheckChanged;
    private ViewPager mViewpager;
    private List<Fragment> frgList;
    FragmentViewPagerAdapter mAdapter;
    /**
     * Index of the visible page, set only in onPageSelected. It starts at 0 to match the first
     * checked tab, and the delete button uses it to pick a fragment.
     */
    private int mCurrentPage = 0;
    private RelativeLayout bt_main_delet;
    private TextView main_toptext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myhost_delet_activity);
        // Read before initView, which compares statetype by calling equals on it; an intent
        // without "statetype" keeps the default value.
        String type=getIntent().getStringExtra("statetype");
        if (type!=null){
            statetype=type;
        }

        initView();

    }

    /**
     * Flipped on each delete-button click; it starts as false, so the first click sets it to true.
     */
    public boolean candelet=false;

    private void initView() {

        mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
        bt_main_delet = (RelativeLayout) AppUtil.findViewById(this, R.id.rl_bt_main_delet);

        mRadioGroup = (MyRadioGroup) AppUtil.findViewById(this, R.id.ll_second_qxr);
        mRbtnAalist = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_aalist);
        mRbtnTtlist = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_ttlist);
        mRbtnGjob = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_gjob);
        mRbtnRecruitment = (RadioButton) AppUtil.findViewById(this, R.id.bt_second_recruitment);

        main_toptext = (TextView) AppUtil.findViewById(this, R.id.iv_main_toptext);

        mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);

        mBtnBack.setOnClickListener(this);
        bt_main_delet.setOnClickListener(this);

        mCheckChanged = new MyRadioGroupCheckChangedListener();
        mRadioGroup.setOnCheckedChangeListener(mCheckChanged);
        // The first tab is checked before the adapter is attached, so the radio group starts on
        // index 0, the same as mCurrentPage.
        mRbtnAalist.setChecked(true);

        frgList = new ArrayList<Fragment>();

        // Insertion order fixes each page index: indices 0 to 3 here must follow the same order as
        // the buttons in both switch statements below.
        frgList.add(new MyHostAskFragment());
        frgList.add(new MyHostTuCaoFragment());
        frgList.add(new MyHostQiuZhiFragment());
        frgList.add(new MyHostZhaoPinFragment());

        mOnPageChangeListener = new MyOnPageChangeListener();

        mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), frgList);
        mViewpager.setOnPageChangeListener(mOnPageChangeListener);
        mViewpager.setAdapter(mAdapter);


        // Any statetype other than "2" or "3" leaves the header text as the layout sets it.
        if (statetype.equals("2")){
            main_toptext.setText("我发的贴");
        }else if (statetype.equals("3")){
            main_toptext.setText("收藏管理");
        }


    }

    @Override
    public void handMsg(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bt_main_back:
                finishActivity();
                break;
            case R.id.rl_bt_main_delet:

                candelet=!candelet;

                // Only the fragment on the current page is notified; the cast requires it to be a
                // ParentFrg, or a ClassCastException is thrown.
                if  (  frgList.get(mCurrentPage)!=null){
                    ((ParentFrg) frgList.get(mCurrentPage)).setcandelet();
                }

                break;
            default:
                break;
        }
    }

    /** 按键监听 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Consumes only the down event of the back key; every other key event goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 添加ViewPager页面切换监听类
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int index) {
            mCurrentPage = index;
            int checkId = R.id.bt_second_aalist;
            // Maps the page index back to its tab, for example 2 checks bt_second_gjob; an index
            // outside 0 to 3 falls back to the first tab.
            switch (mCurrentPage) {
                case 0: // 安安聊
                    checkId = R.id.bt_second_aalist;
                    break;
                case 1: // 吐槽中心
                    checkId = R.id.bt_second_ttlist;
                    break;
                case 2: // 求职
                    checkId = R.id.bt_second_gjob;
                    break;
                case 3: // 招聘
                    checkId = R.id.bt_second_recruitment;
                    break;
                default:
                    checkId = R.id.bt_second_aalist;
                    break;
            }

            RadioButton btn = (RadioButton) mRadioGroup.findViewById(checkId);
            // Checking the button can reach changedState, which then asks the pager for the page
            // it already shows.
            btn.setChecked(true);
            LogUtils.info("mCurrentPage", mCurrentPage + "");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 添加RadioGroup选择改变监听类
     */
    private class MyRadioGroupCheckChangedListener implements MyRadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            changedState(checkedId);
        }

        private void changedState(int checkedId) {
            // An id not listed here leaves the pager where it is.
            switch (checkedId) {
                case R.id.bt_second_aalist: // 安安聊
                    // Passing true scrolls with animation; the pager then reports the new page
                    // through onPageSelected, which updates mCurrentPage.
                    mViewpager.setCurrentItem(0, true);
                    break;

                case R.id.bt_second_ttlist: // 吐槽中心
                    mViewpager.setCurrentItem(1, true);
                    break;

                case R.id.bt_second_gjob: // 求职
                    mViewpager.setCurrentItem(2, true);
                    break;

                case R.id.bt_second_recruitment: // 招聘
                    mViewpager.setCurrentItem(3, true);
                    break;
            }
        }
    }
}
