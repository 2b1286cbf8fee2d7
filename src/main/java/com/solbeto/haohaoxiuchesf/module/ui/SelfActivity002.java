/*
 * Shows the logged-in user's profile screen (name, grade, credit score and avatar) with back,
 * share and log-out buttons. onCreate takes the user from the application object. When there is
 * none, only a login prompt appears and no views are bound. Otherwise an engine built for that
 * user fills the grade, score and avatar. Logging out clears the application's user and the saved
 * name and password, then closes the screen. handMsg closes the screen on message 1001.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.SelfEngine002;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.InitAll;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

/***
 *
 * 个人中心界面
 *
 */

public class SelfActivity002 extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;        //返回
    private RelativeLayout rl_share;       //分享
    private XCRoundImageView iv_icon;      //头像
    private TextView tv_name;       //姓名
    private TextView tv_grade;       //等级
    private TextView tv_point;       //信用分
    private RelativeLayout rl_exit;       //退出登录

    /**
     * Read once in onCreate. Null means nobody is logged in, and then every view field below stays
     * unset.
     */
    private User user;

    /**
     * Created only when a user exists, so initData and the click handlers depend on onCreate's
     * non-null branch.
     */
    private SelfEngine002 mSelfEngine;

    private CustomDialog loginDialog;
    private CustomDialog exitDialog ;

    /**
     * Built in initView. The share button calls into it.
     */
    private InitAll intitall;//初始化自定义分享
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self002);
        user = ((BaseApplication)getApplicationContext()).getUser_2();
        // In the null branch only the login dialog runs. The engine and views are skipped, so no
        // click listener is ever attached.
        if(user==null) {
            showLoginDialog();
        }else {
            mSelfEngine = new SelfEngine002(this, user);
            // The engine is registered with the base activity before the view setup that uses it.
            setEngine(mSelfEngine);
            initView();
            initData();
        }
    }

    /***
     *  * 获取实例化对象,绑定监听
     */
    private void initView() {
        intitall =new InitAll(this);
        //返回
        rl_back = (RelativeLayout) findViewById(R.id.rl_self_activity_back);
          //分享
          rl_share = (RelativeLayout) findViewById(R.id.rl_share_self_activity);
          //头像
          iv_icon= (XCRoundImageView) findViewById(R.id.iv_icon_self_activity);
           //姓名
          tv_name = (TextView) findViewById(R.id.tv_name_self_activity);
         //等级
          tv_grade = (TextView) findViewById(R.id.tv_grade_self_activity);
         //信用分
        tv_point = (TextView) findViewById(R.id.tv_point_self_activity);
        //退出
        rl_exit = (RelativeLayout) findViewById(R.id.rl_exit_self_activity);

        rl_back.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
    }

    /***
     * 填充用户数据
     */
    private void initData() {

        tv_name.setText(user.getNick());

        // The engine writes grade and score into these two views itself. The activity only passes
        // them in.
        mSelfEngine.setGradeScore(tv_grade, tv_point);
        //网络加载个人头像
        String iconUrl = NetInterface.SERVER_IMG_user + user.getImage();
        mSelfEngine.setImageViewLoa(iv_icon,iconUrl);


    }

    /***
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.rl_self_activity_back:
                finishActivity();
                break;
            //分享
            case R.id.rl_share_self_activity:
                intitall.addCustomPlatforms();
                break;

            //退出
            case R.id.rl_exit_self_activity:
                exit();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void handMsg(Message msg) {
        // Only 1001 is handled: it closes this screen. Any other code is ignored.
        switch (msg.what) {
            case 1001://关闭单个Acticty
                finishActivity();
                break;


            default:
                break;
        }
    }


    /***
     * 显示登录对话框，让客户选择登录还是稍后再说
     */

    public void showLoginDialog() {

        // The positive button opens login and closes this screen. The negative button just closes
        // it. Either way no profile is shown.
        loginDialog = EngineUtil.getDialog(this, "请登录", "您还没登录,是否登录?",
                "马上登录", "稍后再说", new EngineUtil.CollteDialogHelper() {

                    @Override
                    public void clickLook() {
                        Intent in = new Intent(SelfActivity002.this, LoginActivity.class);
                        // Tells the login screen not to show search.
                        in.putExtra("showsearch", false);
                        startActivity(in);
                        loginDialog.dismiss();
                        // Finishing after starting login means this screen is not left waiting
                        // under the login screen with no user.
                        finishActivity();
                    }

                    @Override
                    public void clickKnow() {
                        loginDialog.dismiss();
                        finishActivity();
                    }
                });

        // Cancelling with back also finishes the activity, so the empty profile screen is never
        // left open.
        loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
                finishActivity();
            }
        });

        // Touches outside do not cancel, so the user must choose a button or press back.
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
    }

    /***
     * 退出登录
     */

    private void exit() {
        exitDialog=EngineUtil.getDialog(SelfActivity002.this, "退出提示", "确定需要退出登陆吗?", "退出登陆",
                "再看看", new EngineUtil.CollteDialogHelper() {

                    @Override
                    public void clickLook() {
                        // 选择退出之后 需要把application 里面的 user 对象置空
                        // 把 sharedPreferance 里面的 保存的 用户名跟密码 置空

                        // 调用application 里面的方法 将user 对象置空
                        ((BaseApplication) getApplication()).exitLogin();

                        // Blanks the saved name and password in the "user" preferences file.
                        // commit writes before the screen finishes.
                        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("user", "");
                        editor.putString("pwd", "");
                        editor.commit();

                        // 关闭对话框 杀掉当前activity
                        exitDialog.dismiss();
                        finishActivity();
                    }

                    @Override
                    public void clickKnow() {
                        // Staying logged in only closes the dialog. The profile screen stays open.
                        exitDialog.dismiss();
                    }
                });
        exitDialog.show();
    }


}
