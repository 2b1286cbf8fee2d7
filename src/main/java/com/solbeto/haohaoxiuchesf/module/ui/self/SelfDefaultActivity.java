/*
 * Runs the personal-center screen. It shows the current user's avatar, nickname, identity crown
 * and grade, along with score, experience and progress figures, and sends taps on its areas and
 * list items to other screens. initData fills the header from BaseApplication.getUser_2(), or a
 * logged-out placeholder, then calls servicePercentScore. That method draws any cached api_110108
 * reply first, then requests a fresh one; handGradeScore parses either reply into the score area.
 * mUser is a snapshot taken in initData and is read by the click handler and by
 * checkPersonal/checkProfession, whose flags drive the red dots and are passed to the editing
 * screens. Pull-to-refresh reruns only the score request, while refreshData, the logout dialog and
 * onActivityResult rerun initData.
 */
package com.solbeto.haohaoxiuchesf.module.ui.self;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.IdentificationActivity;
import com.solbeto.haohaoxiuchesf.module.ui.ImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.ShowAppInfo;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping.Api110108Model;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushManager;
import com.solbeto.haohaoxiuchesf.module.ui.self.utils.CheckAppUpUtils;
import com.solbeto.haohaoxiuchesf.module.ui.self.utils.SelfUtils;
import com.solbeto.haohaoxiuchesf.module.util.BaseCacheUtil;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.solbeto.haohaoxiuchesf.module.util.IconUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Fields mIvHead:用户的头像
 * @Fields mIvCrown:用户身份认证的金冠
 * @Fields mTvNick:用户的昵称
 * @Fields mIvGradeIcon:用户的等级图标
 * @Fields mTvGradeNumber:用户等级数字
 * @Fields mTvPersentBeat:打败了百分之多少
 * @Fields mTvScoreNeed:距离下个升级需要的分数
 * @Fields mProgressBar:升级需要的进度条
 * @Fields mTvRank:当前积分显示
 * @Fields mScoreTotal:积分显示
 * @Fields mScoreUsable:可用积分显示
 * @Fields mExperienceTotal:经验值
 * @Fields mExperienceUsable:经验值
 * @Fields mTvLogout:退出或者登录的显示文本
 * @ClassName: SelfDefaultActivity
 * @module: 个人中心Activity
 */
public class SelfDefaultActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView mIvHead;
    private ImageView mIvCrown;
    private TextView mTvNick;

    private ImageView mIvGradeIcon;

    private TextView mTvGradeNumber;

    private TextView mTvPersentBeat;

    private TextView mTvScoreNeed;

    private ProgressBar mProgressBar;

    private TextView mTvRank;

    private TextView mScoreTotal;

    private TextView mScoreUsable;

    private TextView mExperienceTotal;

    private TextView mExperienceUsable;

    private TextView mTvLogout;

    /**
     * Cache key under which BaseCacheUtil keeps the last api_110108 reply whose code was "101";
     * servicePercentScore reads it back and draws it before each new request.
     */
    private static final String SP_KEY = "api_110108";

    /**
     * Snapshot of the logged-in user, captured only in initData; it is null while the screen shows
     * the logged-out placeholder, which is what refreshData tests.
     */
    private User mUser;
    private ImageView mPersonal_point;
    private ImageView mProfession_point;
    /**
     * Set by checkPersonal when at least one of image, hometown, city or nick is empty; it shows
     * mPersonal_point and is added as an extra to SelfPersonalActivity.
     */
    private boolean isCompletePersonal;
    /**
     * Set by checkProfession when at least one of cars, job, level or experience is empty; it
     * shows mProfession_point and is added as an extra to SelfProfessionActivity.
     */
    private boolean isCompleteProfession;
    private SwipeRefreshLayout mRefresh;
    /**
     * Request codes matched in onActivityResult to know which editing screen returned.
     */
    private static final int REQUEST_PERSONAL = 1;
    private static final int REQUEST_PROFESSION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_default_activity);
        // Views must be bound before initData, because initData writes straight into them.
        initView();

        initData();

    }

    private void initView() {
        View iv_info, iv_share;
        //顶部区域
        iv_info = findViewById(R.id.self_info);
        iv_share = findViewById(R.id.self_share);
        iv_info.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        mRefresh = (SwipeRefreshLayout) findViewById(R.id.self_refresh);
        // The swipe spinner cycles through these four colors while a refresh runs.
        mRefresh.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_dark);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull only re-queries the score data; nickname, avatar and crown come from
                // initData and are not redrawn here.
                servicePercentScore();
            }
        });
        //个人信息区域
        mIvHead = (CircleImageView) findViewById(R.id.self_head);
        mIvHead.setOnClickListener(this);
        mIvCrown = (ImageView) findViewById(R.id.self_crown);

        mTvNick = (TextView) findViewById(R.id.self_nick);
        mIvGradeIcon = (ImageView) findViewById(R.id.self_grade_icon);
        mIvGradeIcon.setOnClickListener(this);
        mTvGradeNumber = (TextView) findViewById(R.id.self_grade_number);
        mTvPersentBeat = (TextView) findViewById(R.id.self_persent_beat);
        mTvScoreNeed = (TextView) findViewById(R.id.self_score_need);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTvRank = (TextView) findViewById(R.id.self_score_now);
        //积分区域
        mScoreTotal = (TextView) findViewById(R.id.self_score_total);
        mScoreUsable = (TextView) findViewById(R.id.self_score_usable);
        mExperienceTotal = (TextView) findViewById(R.id.self_experience_total);
        mExperienceUsable = (TextView) findViewById(R.id.self_experience_usable);
        RelativeLayout v_button_score, v_button_experience;
        v_button_score = (RelativeLayout) findViewById(R.id.self_button_score);
        v_button_experience = (RelativeLayout) findViewById(R.id.self_button_experience);
        v_button_score.setOnClickListener(this);
        v_button_experience.setOnClickListener(this);

        //列表区域
        LinearLayout item_1_home, item_2_information, item_3_profession, item_4_identification, item_5_system, item_6_logout;
        item_1_home = (LinearLayout) findViewById(R.id.self_1_home);
        item_1_home.setOnClickListener(this);
        item_2_information = (LinearLayout) findViewById(R.id.self_2_information);
        item_2_information.setOnClickListener(this);
        item_3_profession = (LinearLayout) findViewById(R.id.self_3_profession);
        item_3_profession.setOnClickListener(this);
        item_4_identification = (LinearLayout) findViewById(R.id.self_4_identification);
        item_4_identification.setOnClickListener(this);
        item_5_system = (LinearLayout) findViewById(R.id.self_5_system);
        item_5_system.setOnClickListener(this);
        item_6_logout = (LinearLayout) findViewById(R.id.self_6_logout);
        item_6_logout.setOnClickListener(this);

        mTvLogout = (TextView) findViewById(R.id.self_6_logout_text);
        TextView tv_version;
        tv_version = (TextView) findViewById(R.id.self_version);
        // Shows the installed package's versionName with a "v" prefix.
        tv_version.setText("v" + AppUtil.getPackageInfo(this).versionName);

        // Red-dot indicators; checkPersonal and checkProfession set their visibility.
        mPersonal_point = (ImageView) findViewById(R.id.self_personal_point);
        mProfession_point = (ImageView) findViewById(R.id.self_profession_point);

    }

    private void initData() {
        mUser = BaseApplication.getUser_2();
        if (mUser == null) {
            // Logged-out placeholder: grade "L1", 0 percent beaten, 0 needed, an empty bar and no
            // crown, with the bottom item offering login.
            SelfUtils.setGradeIcon(this, mIvGradeIcon, mTvGradeNumber, "L1");

            mTvNick.setText("未登录,点击登录");
            mIvHead.setImageResource(R.drawable.self_icon_default);
            // descr_txt takes two arguments, the percent value and the "%" sign, so the sign is
            // supplied separately.
            mTvPersentBeat.setText(getString(R.string.descr_txt, "0", "%"));
            mTvScoreNeed.setText(getString(R.string.descr_txt_1, "0"));
            mProgressBar.setProgress(0);
            mIvCrown.setVisibility(View.GONE);
            mTvRank.setText("");
            mTvLogout.setText("马上登录");
        } else {
            // Loads the avatar from the user's image name, falling back to the default head icon.
            IconUtil.getImageViewLoa(mIvHead, mUser.getImage(), R.drawable.self_icon_default);

            if (TextUtils.isEmpty(mUser.getNick())) {
                mTvNick.setText("请填写昵称");
            } else {
                mTvNick.setText(mUser.getNick());
            }

            String identified = mUser.getIdentified();

            // The crown is shown only when identified is exactly "1"; null, empty or any other
            // value hides it.
            if (!"".equals(identified) && identified != null) {

                if ("1".equals(identified)) {
                    mIvCrown.setVisibility(View.VISIBLE);
                } else {
                    mIvCrown.setVisibility(View.GONE);
                }

            } else {
                mIvCrown.setVisibility(View.GONE);
            }

            SelfUtils.setGradeIcon(this, mIvGradeIcon, mTvGradeNumber, mUser.getGrade());

            mTvPersentBeat.setText(getString(R.string.descr_txt, mUser.getPercent(), "%"));

            mTvLogout.setText("退出登录");

            // The red-dot checks run only for a logged-in user, since both read mUser.
            checkPersonal();
            checkProfession();
        }

        // Called in both branches. When logged out it shows the login dialog instead of sending a
        // request.
        servicePercentScore();
    }

    /**
     * 在登录后，由外面调用刷新数据
     */
    public void refreshData() {
        // Reloads only if the screen was in the logged-out state and a user now exists. A screen
        // already showing a user is left untouched.
        if (mUser == null) {
            User user = BaseApplication.getUser_2();
            if (user != null) {
                initData();
            }
        }

    }

    /**
     * Loads grade and score data. A missing user gets the login dialog and stops the spinner.
     * Otherwise the cached reply is drawn at once, then api_110108 is called with uid, openid and
     * device id, and its reply is drawn over the cached one.
     */
    private void servicePercentScore() {

        final User user = BaseApplication.getUser_2();
        if (user == null) {
            EngineUtil.ShowLoginDialog(this);
            // The spinner may have been started by a pull, so it is stopped before returning.
            mRefresh.setRefreshing(false);

            return;

        } else {
            String sp_result = BaseCacheUtil.getString(SelfDefaultActivity.this, SP_KEY);
            // Drawing the cached reply first keeps the score area filled while the request is in
            // flight.
            if (!TextUtils.isEmpty(sp_result)) {
                this.handGradeScore(sp_result);
            }
        }

        // uid is turned into a string by concatenating it with "".
        String uid = user.getUid() + "";
        String openid = user.getOpenid();
        String deviceid = AppUtil.getdeviceid(this);

        NetInterfaceEngine.getEngine().api_110108(uid, openid, deviceid, new NetHelper() {

            @Override
            public void onSuccess(String result) {
                // Every reply is handed to handGradeScore, including error codes such as 100,
                // which can trigger a logout there.
                SelfDefaultActivity.this.handGradeScore(result);
                mRefresh.setRefreshing(false);

                // The reply is cached after it has been drawn, so the next visit can show it
                // before the request returns. Only code-101 replies are cached.
                try {
                    // The reply is parsed a second time only to read its code. A parse failure
                    // here is just logged, because handGradeScore has already reported bad data
                    // with a toast.
                    if ("101".equals(new JSONObject(result).optString("code"))) {
                        BaseCacheUtil.setString(SelfDefaultActivity.this, SP_KEY, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(HttpException e, String err) {
                // On failure the cached figures drawn earlier stay on screen; only a toast is
                // shown.
                toast("获取积分等级失败");
                mRefresh.setRefreshing(false);
            }

        });

    }

    /**
     * 处理积分的返回结果
     *
     * @param result
     */
    private void handGradeScore(String result) {
        // Parses a reply by its numeric code. For 100 with the message "验证失败！" it logs out and
        // shows the openid login dialog, and ignores other 100 messages. For 101 it fills the
        // score area and progress bar. Any other code changes nothing.
        try {
            JSONObject jo = new JSONObject(result);
            String code = jo.getString("code");
            switch (Integer.parseInt(code)) {
                case 100:
                    String msg = jo.getString("msg");
                    if ("验证失败！".equals(msg)) {
                        BaseApplication.app.exitLogin();
                        EngineUtil.ShowOpenidLoginDialog(this);
                    }
                    break;
                case 101:
                    Api110108Model model = JsonParser.parser_api_110108(result);

                    String grade = model.getGrade();
                    String score = model.getScore();

                    // Both experience lines show the same rank value.
                    mExperienceTotal.setText("经验值:" + model.getRank());
                    mExperienceUsable.setText("可    用:" + model.getRank());

                    mScoreTotal.setText("积分:" + score);
                    mScoreUsable.setText("可用:" + model.getUserreward());

                    String percent = model.getPercent();

                    // A percent string of exactly seven characters is cut to its first five, e.g.
                    // "12.3456" becomes "12.34"; other lengths are shown unchanged.
                    if (percent.length() == 7) {
                        percent = percent.substring(0, 5);
                    }

                    String needScore = model.getNeedscore();

                    mTvPersentBeat.setText(getString(R.string.descr_txt, percent, "%"));
                    mTvScoreNeed.setText(getString(R.string.descr_txt_1, needScore));

                    // The bar shows score/(score+needscore) as a truncated percentage. For
                    // example, score 300 and needscore 200 give num 500, p 0.6 and progress 60,
                    // with the label "300/500". If both are 0, p is NaN and the int cast gives 0.
                    int currentScore = Integer.parseInt(model.getScore());

                    int num = Integer.parseInt(needScore) + currentScore;

                    float p = currentScore / (float) num;

                    float mal = p * 100;

                    mProgressBar.setProgress((int) mal);
                    // The label is the current score over the total needed to reach the next
                    // grade.
                    mTvRank.setText(model.getScore() + "/" + (num));

                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            toast("积分等级数据有误");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Every tap needs a logged-in user, including app info and share; without one, only the
        // login dialog appears.
        User user = EngineUtil.getLoginUser(this);
        if (user == null) {
            EngineUtil.ShowLoginDialog(this);
        } else {
            switch (v.getId()) {
            /********顶部区域**********/
                case R.id.self_info://应用信息
                    Intent intent_info = new Intent(this, ShowAppInfo.class);
                    // type "3" selects what ShowAppInfo displays.
                    intent_info.putExtra("type", "3");
                    startActivity(intent_info);
                    break;
                case R.id.self_share:
                    UmengShareUtil.getInstance().openShare(this, "", NetInterface.FAULT_APP_SHARE);
                    break;
            /********个人信息区域********/
                case R.id.self_head:
                    showBigHeaderImage();
                    break;
            /********积分区域********/
                case R.id.self_button_score://积分可用点击
                    Intent intent_score = new Intent(this, ShowWebContActivity.class);
                    // Both score-area buttons open ShowWebContActivity, each with its own server
                    // URL passed under "url".
                    intent_score.putExtra("url", NetInterface.QXR_REWARD_CANUSE);
                    startActivity(intent_score);
                    break;
                case R.id.self_button_experience://经验值点击
                    Intent intent_experience = new Intent(this, ShowWebContActivity.class);
                    intent_experience.putExtra("url", NetInterface.SERVER_GETRANK);
                    startActivity(intent_experience);
                    break;
            /*****列表区域******/
                case R.id.self_1_home:
                    // mUser is checked separately because it is only refreshed in initData and can
                    // lag behind EngineUtil.getLoginUser.
                    if (mUser != null) {
                        Intent intent = new Intent(this, UserMsgActivityNew.class);
                        intent.putExtra("cuid", mUser.getUid() + "");
                        startActivity(intent);
                    }

                    break;
                case R.id.self_2_information://个人信息填写
                    Intent intent_2 = new Intent(this, SelfPersonalActivity.class);
                    if (isCompletePersonal)
                        intent_2.putExtra("isCompletePersonal", true);
                    // The result comes back to onActivityResult under REQUEST_PERSONAL, where the
                    // dot is rechecked.
                    startActivityForResult(intent_2, REQUEST_PERSONAL);
                    break;
                case R.id.self_3_profession://专业设置
                    Intent intent_0 = new Intent(this, SelfProfessionActivity.class);
                    if (isCompleteProfession)
                        intent_0.putExtra("isCompleteProfession", true);
                    // The result comes back under REQUEST_PROFESSION, where only the profession
                    // dot is rechecked.
                    startActivityForResult(intent_0, REQUEST_PROFESSION);

                    break;
                case R.id.self_4_identification: //身份认证
                    Intent intent_4 = new Intent(this, IdentificationActivity.class);
                    // type "2" is passed to IdentificationActivity.
                    intent_4.putExtra("type", "2");

                    startActivity(intent_4);

                    break;
                case R.id.self_5_system:
                    // The system item runs the app update check through CheckAppUpUtils.
                    CheckAppUpUtils.getInstance(this).serviceCheckApp100101(true);

                    break;
                case R.id.self_6_logout:
                    BaseApplication baseApplication = (BaseApplication) getApplicationContext();

                    User userTemp1 = BaseApplication.getUser_2();
                    // The confirm dialog only appears if BaseApplication still reports a user.
                    if (userTemp1 != null) {


                        new ConfirmDialog(this, "退出提示", "确定要退出登录吗?", "取消", "退出登录", new ConfirmDialog.ConfirmDialogHelper() {

                            @Override
                            public void go() {
                                ((BaseApplication) getApplication()).exitLogin();
                                SharedPrefManager.getInstance().saveUserName("");
                                SharedPrefManager.getInstance().saveUserPwd("");
                                SharedPrefManager.getInstance().saveUserToLocal(null);

                                TabActivityGroup.switchToIndex(SelfDefaultActivity.this);
                                JPushManager.getInstance().setAlias(null);
                                JPushManager.getInstance().stopJPush();

                                // Runs last so the screen is redrawn from whatever user
                                // BaseApplication reports after exitLogin.
                                SelfDefaultActivity.this.initData();
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                    }

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Opens ImageActivity on the avatar, passing the one-item list from buildParams at position 0.
     * It does nothing when BaseApplication.isLogin() is false.
     */
    private void showBigHeaderImage() {
        if (BaseApplication.isLogin()) {
            Intent intent = new Intent(this, ImageActivity.class);
            // The list is passed as an Object array produced by toArray().
            intent.putExtra("picList", buildParams().toArray());
            intent.putExtra("image_position", 0);
            startActivity(intent);
        }

    }

    /**
     * Builds a single Media whose picture and URL are both SERVER_IMG_user plus the image name
     * with ".png" removed, e.g. "head.png" becomes "head". replaceAll reads ".png" as a regular
     * expression, in which the dot matches any character.
     */
    private List<Media> buildParams() {
        List<Media> list = new ArrayList<Media>();
        Media media = new Media();

        media.setMid("0");
        media.setMname("headerIcon");
        media.setMpic(NetInterface.SERVER_IMG_user + BaseApplication.app.getUser_2().getImage().replaceAll(".png", ""));
        media.setMurl(NetInterface.SERVER_IMG_user + BaseApplication.app.getUser_2().getImage().replaceAll(".png", ""));
        media.setType("0");
        list.add(media);
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 101 from any child reloads the whole screen; other results are routed
        // by request code.
        if (resultCode == 101) {
            initData();
        } else {
            switch (requestCode) {
                case REQUEST_PERSONAL:
                    checkPersonal();

                    // SelfPersonalActivity can ask for a full reload through the boolean
                    // "isRefresh" extra.
                    boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                    if (isRefresh)
                        initData();

                    break;
                case REQUEST_PROFESSION:
                    checkProfession();
                    break;
                default:
                    break;
            }

        }
    }

    private void checkPersonal() {
        // The flag is reset first so an earlier true does not survive. With mUser null it stays
        // false and the dot is left as it was.
        isCompletePersonal = false;
        if (mUser != null) {

            if (TextUtils.isEmpty(mUser.getImage())) {
                isCompletePersonal = true;
            }
            if (TextUtils.isEmpty(mUser.getHometown())) {
                isCompletePersonal = true;
            }
            if (TextUtils.isEmpty(mUser.getCity())) {
                isCompletePersonal = true;
            }
            if (TextUtils.isEmpty(mUser.getNick())) {
                isCompletePersonal = true;
            }
            if (isCompletePersonal) {
                mPersonal_point.setVisibility(View.VISIBLE);
            } else {
                mPersonal_point.setVisibility(View.GONE);
            }

        }
    }


    private void checkProfession() {
        // The flag is reset first. Any one empty field among cars, job, level and experience is
        // enough to show the profession dot.
        isCompleteProfession = false;
        if (mUser != null) {
            if (TextUtils.isEmpty(mUser.getCars())) {
                isCompleteProfession = true;
            }
            if (TextUtils.isEmpty(mUser.getJob())) {
                isCompleteProfession = true;
            }
            if (TextUtils.isEmpty(mUser.getLevel())) {
                isCompleteProfession = true;
            }
            if (TextUtils.isEmpty(mUser.getExperience())) {
                isCompleteProfession = true;
            }
            if (isCompleteProfession) {
                mProfession_point.setVisibility(View.VISIBLE);
            } else {
                mProfession_point.setVisibility(View.GONE);
            }

        }
    }

    /**
     * This screen does not process handler messages.
     */
    @Override
    public void handMsg(Message msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean val = false;
        // Back is consumed here: it returns true and calls TabActivityGroup.switchToIndex instead
        // of the default back handling. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TabActivityGroup.switchToIndex(this);
            val = true;
        } else {
            val = super.onKeyDown(keyCode, event);
        }

        return val;
    }
}
