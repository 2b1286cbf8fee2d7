/*
 * Shows the user's invitation code and share text, copies the code, and shares an invitation
 * through QQ, WeChat, WeChat Moments and QZone using the Umeng social SDK. The fields exclusive,
 * information and url start with local defaults and are replaced by handResult after
 * serviceInvitation fetches them for a logged-in user; each share button reads them at click time,
 * so a share made before the reply arrives uses the defaults. Every share click first configures
 * mController through an add*Platform method and then calls directShare, which needs that order
 * because the share content lives on the controller. A share that completes with code 200 is
 * reported to the server by shareSuccess, whose reply handResultShare shows as points or an error.
 */
package com.solbeto.haohaoxiuchesf.module.ui.self;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 线上邀请码 分享
 */
public class SelfInvitationAcitivity extends BaseActivity implements View.OnClickListener {
    private EditText et_exclusive;
    private TextView tv_information;
    private UMImage umImage;
    private User user;
    /**
     * Target link attached to every share; handResult may change it to a per-code link once the
     * server returns the code.
     */
    private String url = NetInterface.FAULT_APP_SHARE;
    /**
     * A single controller is used for all four platforms, so whichever add*Platform ran last
     * decides the content that directShare sends.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private String exclusive = "邀请码";
    /**
     * Built once when the object is created from the default code, so it does not follow later
     * changes to exclusive; handResult replaces it with the server's text instead.
     */
    private String information = "【遇到修车难题,找好好修车!】邀请码 :"+exclusive+",史上最强大的汽修故障码判断App,限时免费下载使用。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_invitation_activity);
        initView();
        initData();
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.invitation_back);
        et_exclusive = (EditText) findViewById(R.id.invitation_code);
        TextView tv_copy = (TextView) findViewById(R.id.invitation_copy);
        tv_information = (TextView) findViewById(R.id.invitation_article);
        ImageView iv_qq = (ImageView) findViewById(R.id.invitation_qq);
        ImageView iv_weixin = (ImageView) findViewById(R.id.invitation_weixin);
        ImageView iv_circle = (ImageView) findViewById(R.id.invitation_circle);
        ImageView iv_zone = (ImageView) findViewById(R.id.invitation_zone);

        iv_back.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_circle.setOnClickListener(this);
        iv_zone.setOnClickListener(this);

        // 默认显示的标题和内容
        et_exclusive.setText(exclusive);
        tv_information.setText(information);
    }

    private void initData() {
        // The share image is created before the network call so sharing works even when no user is
        // logged in and no fetch happens.
        umImage = new UMImage(this, R.drawable.ic_share);

        BaseApplication applicationContext = (BaseApplication) getApplicationContext();
        user = applicationContext.getUser_2();
        // Without a logged-in user no request is made and the default code and text stay on screen
        // and in shares.
        if (user != null) {
            serviceInvitation();
        }
    }

    // 获取服务器邀请码和分享文章
    private void serviceInvitation() {
        String uid = ""+user.getUid();
        showProgressDialog("正在加载数据..", true);
        // Both callbacks close the progress dialog, so it is dismissed on success and on network
        // failure alike.
        NetInterfaceEngine.getEngine().api_110111(uid, user.getOpenid(), AppUtil.getdeviceid(this), new NetHelper() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                handResult(result);
            }

            @Override
            public void onFail(HttpException e, String err) {
                closeProgressDialog();
                toast("网路异常");
            }
        });

    }

    /**
     * Code 100 is a failure, and only the verification-failure message reacts by opening the login
     * dialog; other 100 messages and unknown codes change nothing. Code 101 carries the real
     * invitation code and text, which update both the fields used for sharing and the views.
     */
    private void handResult(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            int code = Integer.parseInt(resultJson.getString("code"));
            switch (code) {
                case 100:
                    String msg = JsonParser.getRetMsg(result);
                    if ("验证失败！".equals(msg)) {
                        EngineUtil.ShowOpenidLoginDialog(this);
                    }
                    break;
                case 101:
                    exclusive = resultJson.getString("exclusive");
                    // With isextension true the code is appended to the share-code base, e.g. code
                    // "A1" gives FAULT_APP_SHARE_CODE + "A1"; otherwise the generic link is kept.
                    url = NetInterface.isextension?NetInterface.FAULT_APP_SHARE_CODE+exclusive:NetInterface.FAULT_APP_SHARE;
                    information = resultJson.getString("information");
                    et_exclusive.setText(exclusive);
                    // The four spaces only indent the on-screen text; the information field used
                    // for sharing keeps the server's text unchanged.
                    tv_information.setText("    "+information);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handMsg(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invitation_back:
                finishActivity();
                break;
            case R.id.invitation_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The code is trimmed before copying, so stray spaces typed into the editable
                // field are not copied.
                cmb.setText(et_exclusive.getText().toString().trim());
                toast("复制成功");
                break;
            case R.id.invitation_qq:
                addQQPlatform();
                directShare(SHARE_MEDIA.QQ);
                break;
            case R.id.invitation_weixin:
                addWinXinPlatform();
                directShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.invitation_circle:
                addCirclePlatform();
                directShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.invitation_zone:
                addZonePlatform();
                directShare(SHARE_MEDIA.QZONE);
                break;
        }
    }

    /**
     * QQ分享初始化配置
     */
    private void addQQPlatform() {
        // A new content object is built on every click so the latest information, url and image
        // are shared.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle("好好修车技师版");
        qqShareContent.setShareContent(information);
        qqShareContent.setShareImage(umImage);
        qqShareContent.setTargetUrl(url);
        mController.setShareMedia(qqShareContent);

        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
    }

    /**
     * 微信分享初始化设置
     */
    private void addWinXinPlatform() {
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setTitle("好好修车技师版");
        weiXinShareContent.setShareContent(information);
        weiXinShareContent.setShareImage(umImage);
        weiXinShareContent.setTargetUrl(url);
        mController.setShareMedia(weiXinShareContent);
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();
    }

    /**
     * 设置朋友圈分享的参数
     */
    private void addCirclePlatform() {
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setTitle("好好修车技师版");
        circleShareContent.setShareContent(information);
        circleShareContent.setShareImage(umImage);
        circleShareContent.setTargetUrl(url);
        mController.setShareMedia(circleShareContent);
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // This flag is what makes the second WeChat handler post to Moments instead of a chat,
        // even though it takes the same arguments as the plain WeChat handler.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * 设置QQ空间的分享内容
     */
    private void addZonePlatform() {
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setTitle("好好修车技师版");
        qZoneShareContent.setShareContent(information);
        qZoneShareContent.setShareImage(umImage);
        qZoneShareContent.setTargetUrl(url);
        mController.setShareMedia(qZoneShareContent);

        // 添加QQ空间平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * The parameter carries whichever platform the button chose, not only WeChat.
     */
    private void directShare(SHARE_MEDIA wenxin) {
        mController.directShare(SelfInvitationAcitivity.this, wenxin,new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                //分享成功
                if (eCode == 200) {
                    toast("分享成功");
                    shareSuccess();
                }
            }
        });
    }

    /**
     * 分享成功之后到自己服务器分享成功接口
     */
    private void shareSuccess() {
        // Relies on the user field filled in initData, so a share by a visitor who is not logged
        // in is not reported.
        if (user == null) {
            // 未登录
            toast("没登录");
        } else {
            String  uid = ""+user.getUid();
            String openid = user.getOpenid();
            String deviceid = AppUtil.getdeviceid(this);
            NetInterfaceEngine.getEngine().api_110110(uid,openid,deviceid, new NetHelper() {
                @Override
                public void onSuccess(String result) {
                    handResultShare(result);
                }

                @Override
                public void onFail(HttpException e, String err) {
                    toast("网络异常");
                }
            });

        }
    }

    /**
     * Codes here differ from handResult: 100 shows the server's message as is, 101 treats the
     * message as the number of points earned, and 102 is where the verification failure arrives,
     * which prompts a login. Unlisted codes are ignored.
     */
    private void handResultShare(String result) {
        // 解析Json数据中的返回码
        int code = JsonParser.getRetCode(result);
        switch (code) {
            case 100:
                String msg = JsonParser.getRetMsg(result);
                toast(msg);
                break;
            case 101:
                msg = JsonParser.getRetMsg(result);
                toast("获得积分:"+msg);
                break;
            case 102:
                msg = JsonParser.getRetMsg(result);
                if ("验证失败！".equals(msg)) {
                    toast("验证失败,您的手机号已在别的设备上登录");
                    EngineUtil.ShowOpenidLoginDialog(this);
                }
                break;
        }
    }
}
