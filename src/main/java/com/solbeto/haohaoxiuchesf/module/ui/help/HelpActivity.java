/*
 * Shows a help screen whose three swipeable pages stay in step with a three-button radio bar, plus
 * a message button that opens a menu dialog leading to other screens. Push broadcasts from
 * MsgBroadcast bump per-tag counters in a BookConut. Those counters are summed into reply, at-me
 * and praise totals for the dialog, and they decide whether a small dot shows on the message
 * button. Receivers are registered in onCreate after the views exist and removed in onDestroy.
 * Menu picks pass through a login check, then through changTopNace, which maps a state string to
 * the screen to start.
 */
package com.solbeto.haohaoxiuchesf.module.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.QXRMenuDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.RefreshUIBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.MyPostNewActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.MyPriaiseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.MyPublicActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.MyRepyActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 互助首页
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener, QXRMenuDialog.OnMenuClickListener, MsgBroadcast.MsgCallbackInterface, RefreshUIBroadcast.RefreshInterface {
    private View mBtnBack;
    private RadioGroup mRadioGroup;

    private ViewPager mViewpager;
    private RadioButton bt_plist,
            bt_doing,
            bt_histroy;
    /**
     * Order matters: index 0, 1 and 2 must match the radio buttons plist, doing and histroy,
     * because both listeners below map buttons and pages by these indexes.
     */
    private List<Fragment> frgList; // 创建用来盛放Fragment的集合
    private MyOnPageChangeListener mOnPageChangeListener;
    private MyRadioGroupCheckChangedListener mCheckChanged;
    FragmentViewPagerAdapter mAdapter;
    private ImageView book; // 消息提醒
    private TextView white_spot;
    /**
     * Last menu choice, as a digit string "1" to "6", one higher than the menu item index.
     */
    public String statetype = "1";
    /**
     * Sum of counters 1, 2, 3 and 7 in bc, recomputed on each post broadcast. Menu item 0 sets it
     * to 0, but bc keeps its counts, so the next post broadcast restores the full sum plus one.
     */
    private int returnMe = 0;
    private int atMe = 0;
    private int praiseMe = 0;
    /**
     * Per-tag counters filled by the three handler methods; created here and never reassigned, so
     * the null check in showMainBookRedSpot always passes.
     */
    BookConut bc = new BookConut();
    RefreshUIBroadcast mReceiver;
    MsgBroadcast mMsgReceiver;
    private TextView main_toptext;

    /**
     * activity create
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        getIntent();
        initView();
        // Runs after initView because the broadcast callbacks end in showMainBookRedSpot, which
        // uses white_spot; registering first could deliver a callback before that view is found.
        registerReceiver();

    }

    /***
     * 初始化view
     */
    private void initView() {
        white_spot = AppUtil.findViewById(
                this, R.id.white_spot);// 小点
        book = AppUtil.findViewById(this, R.id.iv_main_book);
        RelativeLayout rl_book = AppUtil.findViewById(this,
                R.id.rl_main_book);
        mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
        mRadioGroup = AppUtil.findViewById(this, R.id.ll_second_help);
        bt_plist = AppUtil.findViewById(this, R.id.bt_second_plist);
        bt_doing = AppUtil.findViewById(this, R.id.bt_second_doing);
        bt_histroy = AppUtil.findViewById(this, R.id.bt_second_histroy);
        main_toptext=AppUtil.findViewById(this,R.id.iv_main_toptext);
        mViewpager = AppUtil.findViewById(this, R.id.viewpager);


        rl_book.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        // The listener is attached before the default check on bt_plist, so that check goes
        // through changedState. The adapter is not set yet, so setCurrentItem(0) does nothing, and
        // the pager opens on page 0 anyway once the adapter is attached.
        mCheckChanged = new MyRadioGroupCheckChangedListener();
        mRadioGroup.setOnCheckedChangeListener(mCheckChanged);
        // 默认选中第一项
        bt_plist.setChecked(true);


        frgList = new ArrayList<Fragment>();
        frgList.add(new HelpWillFragment());
        frgList.add(new HelpingFragment());
        frgList.add(new HelpedFragment());


        mOnPageChangeListener = new MyOnPageChangeListener();
        //为viewpager添加适配器
        mAdapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), frgList);
        // Page changes drive the radio bar, and radio changes drive the pager; see the two inner
        // listener classes.
        mViewpager.setOnPageChangeListener(mOnPageChangeListener);
        mViewpager.setAdapter(mAdapter);
        main_toptext.setText("助人为乐，手有余香");


    }

    @Override
    public void handMsg(Message msg) {

    }

    /**
     * onClick
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bt_main_back://返回
                finishActivity();
                break;
            // The dot is hidden before the dialog opens, whatever the counts are. A later
            // broadcast with a nonzero sum shows it again.
            case R.id.rl_main_book:
                // 去除小红点
                hideMainBookRedSpot();
                //消息管理对话框
                msgManagerPackage();
                break;
            default:
                break;
        }
    }

    /**
     * 消息管理
     */
    private void msgManagerPackage() {
        // A new dialog is built on each click, with the three totals copied in at that moment;
        // counts that arrive while it is open are not shown in it.
        QXRMenuDialog dialog = new QXRMenuDialog(this);
        dialog.setRetMeMsgNum(returnMe);
        dialog.setAtMeMsgNum(atMe);
        dialog.setPraiseMeMsgNum(praiseMe);
        dialog.setOnMenuClickListener(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 隐藏小红点
     */
    private void hideMainBookRedSpot() {
        white_spot.setVisibility(View.GONE);
    }


    /**
     * onKeyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean state = false;
        // Only the key-down of the back key is handled here. Returning true consumes it, so the
        // default back handling does not also run. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            state = true;
        } else {
            state = super.onKeyDown(keyCode, event);
        }
        return state;
    }

    /**
     * activity destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    /**
     * 消息管理对话框选择
     *
     * @param item
     */
    @Override
    public void onMenuClick(int item) {
        // With no logged-in user, only the login dialog is shown; no screen starts and no counter
        // is reset.
        if (EngineUtil.getLoginUser(this) == null) {
            EngineUtil.ShowLoginDialog(this);
        } else {
            switch (item) {
                // Item n becomes statetype n+1. For example, item 1 gives "2", which starts
                // MyRepyActivity in changTopNace and clears atMe.
                case 0:
                    statetype = "1";
                    changTopNace(statetype);
                    // Clears only the total passed to the next dialog. For example, two post
                    // broadcasts with tag 1 make number1 and returnMe 2; picking item 0 gives
                    // returnMe 0, and one more tag-1 broadcast gives 3.
                    returnMe = 0;
                    break;
                case 1:
                    statetype = "2";
                    changTopNace(statetype);
                    atMe = 0;
                    break;
                case 2:
                    statetype = "3";
                    changTopNace(statetype);
                    break;
                case 3:
                    statetype = "4";
                    changTopNace(statetype);
                    break;
                case 4:
                    statetype = "5";
                    changTopNace(statetype);
                    break;
                case 5:
                    statetype = "6";
                    changTopNace(statetype);
                    break;
                default:
                    break;
            }
        }
    }

    private void changTopNace(String state) {
        // The input always comes from onMenuClick's digit literals, so the parse does not fail
        // here.
        switch (Integer.parseInt(state)) {
            case 1:
                Intent intent = new Intent(this, MyPostNewActivity.class);
                intent.putExtra("conut", "0");
                startActivity(intent);
                break;
            case 2:
                Intent repy = new Intent(this, MyRepyActivity.class);
                repy.putExtra("conut", "0");
                startActivity(repy);
                break;
            // Cases 3 and 4 open the same screen and differ only in the statetype extra, "2" or
            // "3".
            case 3:
                Intent myPublic = new Intent(this,
                        MyPublicActivity.class);
                myPublic.putExtra("statetype", "2");
                startActivity(myPublic);
                break;
            case 4:
                Intent myPublic2 = new Intent(this,
                        MyPublicActivity.class);
                myPublic2.putExtra("statetype", "3");
                startActivity(myPublic2);
                break;
            case 5:
                // The cast relies on the application object being a BaseApplication.
                BaseApplication app = (BaseApplication) this
                        .getApplicationContext().getApplicationContext();
                User user = app.getUser_2();
                int cuid = 0;
                if (user != null) {
                    cuid = user.getUid();
                }
                Intent intent1 = new Intent(this,
                        UserMsgActivityNew.class);
                // Passed as a string; it is "0" when getUser_2 returns null.
                intent1.putExtra("cuid", cuid + "");
                startActivity(intent1);
                break;
            case 6:
                Intent myPraise2 = new Intent(this,
                        MyPriaiseActivity.class);
                myPraise2.putExtra("statetype", "3");
                startActivity(myPraise2);
                break;

            default:
                break;
        }

    }

    /**
     * 显示小红点
     */
    private void showMainBookRedSpot() {

        if (bc != null) {
            // Only counters 1 through 8 are summed. Counters 9 to 12, which handlerPraiseMsg
            // fills, do not affect the dot.
            int cllbookconut = bc.getNumber1() + bc.getNumber2() + bc.getNumber3() + bc.getNumber4()
                    + bc.getNumber5() + bc.getNumber6() + bc.getNumber7() + bc.getNumber8();
            LogUtils.info("cllbookcount", "" + cllbookconut);
            if (cllbookconut > 0) {
                white_spot.setVisibility(View.VISIBLE);
            } else {
                hideMainBookRedSpot();
            }
        }
    }

    /**
     * Returns the live instance, so a caller's changes alter the counts used here.
     */
    public BookConut getBookConut() {
        return bc;
    }

    /**
     * 监听viewpager的滑动
     *
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            int checkedId = 0;
            // Kept in the public field so other code can read the visible page.
            mCurrentPage = arg0;

            switch (mCurrentPage) {
                case 0:
                    checkedId = R.id.bt_second_plist;
                    break;
                case 1:
                    checkedId= R.id.bt_second_doing;
                    break;
                case 2:
                    checkedId = R.id.bt_second_histroy;
                    break;
                // Any index beyond the three fragments falls back to the first button.
                default:
                    checkedId = R.id.bt_second_plist;
                    break;
            }
            // Checking the button fires onCheckedChanged, which calls setCurrentItem on the page
            // already shown. ViewPager returns early when the item is unchanged, so the two
            // listeners do not loop.
            RadioButton radioButton = (RadioButton) mRadioGroup.findViewById(checkedId);
            radioButton.setChecked(true);
            LogUtils.info("mCurrentPage", mCurrentPage + "");

        }

    }

    /**
     * RadioGroup发生改变的监听器
     */
    private class MyRadioGroupCheckChangedListener implements RadioGroup.OnCheckedChangeListener {


        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            changedState(checkedId);
        }

        /**
         * Ids other than the three buttons are ignored, and the pager stays where it is.
         */
        private void changedState(int checkedId) {
            switch (checkedId) {
                case R.id.bt_second_plist:
                    mViewpager.setCurrentItem(0, true);
                    break;
                case R.id.bt_second_doing:
                    mViewpager.setCurrentItem(1, true);
                    break;
                case R.id.bt_second_histroy:
                    mViewpager.setCurrentItem(2, true);
                    break;
            }
        }
    }


    /**
     * 初始注册广播
     */
    private void registerReceiver() {
        mReceiver = new RefreshUIBroadcast();
        // Subscribes under four string keys, and callbacks arrive in refreshUI; unRegisterReceiver
        // must release mReceiver before the activity goes away.
        RefreshUIBroadcast.regist(this, mReceiver, this, "wenda", "tucao", "qiuzhi", "zhaopin");
        mMsgReceiver = new MsgBroadcast();
        // Listens for three push actions. onMsgCallback tells them apart by action string and
        // sends each to its handler along with the tag.
        MsgBroadcast.registerBroadcast(
                this,
                mMsgReceiver,
                this,
                "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION",
                "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION",
                "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION");

    }

    /**
     * 注销广播
     */
    private void unRegisterReceiver() {
        RefreshUIBroadcast.unregist(this, mReceiver);
        MsgBroadcast.unregisterBroadcast(this, mMsgReceiver);
    }

    /**
     * 发帖消息
     *
     * @param tag
     */
    private void handlerPostMsg(int tag) {
        // Tags 1 to 3 bump number1 to number3, and tag 4 bumps number7. Any other tag changes
        // nothing, but the total and the dot are still refreshed.
        switch (tag) {
            case 1:
                bc.setNumber1(bc.getNumber1() + 1);
                break;
            case 2:
                bc.setNumber2(bc.getNumber2() + 1);
                break;
            case 3:
                bc.setNumber3(bc.getNumber3() + 1);
                break;
            case 4:
                bc.setNumber7(bc.getNumber7() + 1);
                break;

            default:
                break;
        }
        // Example: after tags 1, 1 and 4, number1 is 2 and number7 is 1, so returnMe is 3 and the
        // dot shows.
        returnMe = bc.getNumber1() + bc.getNumber2() + bc.getNumber3() + bc.getNumber7();
        showMainBookRedSpot();
    }

    /**
     * The at-me counterpart: tags 1 to 3 bump number4 to number6, and tag 4 bumps number8. atMe is
     * then recomputed from those four counters.
     */
    private void handlerAtmeMsg(int tag) {
        switch (tag) {
            case 1:
                bc.setNumber4(bc.getNumber4() + 1);
                break;
            case 2:
                bc.setNumber5(bc.getNumber5() + 1);
                break;
            case 3:
                bc.setNumber6(bc.getNumber6() + 1);
                break;
            case 4:
                bc.setNumber8(bc.getNumber8() + 1);
                break;

            default:
                break;
        }
        atMe = bc.getNumber4() + bc.getNumber5() + bc.getNumber6() + bc.getNumber8();
        showMainBookRedSpot();
    }

    /**
     * Tags 1 to 4 bump number9 to number12. No menu choice resets praiseMe, so it only grows for
     * the life of this activity.
     */
    private void handlerPraiseMsg(int tag) {
        switch (tag) {
            case 1:
                bc.setNumber9(bc.getNumber9() + 1);
                break;
            case 2:
                bc.setNumber10(bc.getNumber10() + 1);
                break;
            case 3:
                bc.setNumber11(bc.getNumber11() + 1);
                break;
            case 4:
                bc.setNumber12(bc.getNumber12() + 1);
                break;

            default:
                break;
        }
        praiseMe = bc.getNumber9() + bc.getNumber10() + bc.getNumber11() + bc.getNumber12();
        showMainBookRedSpot();
    }

    @Override
    public void onMsgCallback(int tag, Intent intent) {
        // An action other than the three registered ones falls through and changes nothing.
        String action = intent.getAction();
        if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION".equals(action)) {
            handlerAtmeMsg(tag);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION".equals(action)) {
            handlerPostMsg(tag);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION".equals(action)) {
            handlerPraiseMsg(tag);
        }

    }

    @Override
    public void refreshUI(int action) {

    }

    /**
     * Written only by MyOnPageChangeListener; its start value 0 matches the pager's first page.
     */
    public int mCurrentPage = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng analytics page timing under this name; onPause ends it with the same name,
        // so the two calls must stay paired.
        MobclickAgent.onPageStart("AllQXRActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllQXRActivity");
    }
}
