/*
 * Runs a feedback screen with a text box, a commit button and seven contact labels whose text is
 * copied to the clipboard on a long press. onCreate takes the logged-in user from the application
 * object before any click can arrive, and goCommit relies on that field to decide between a
 * not-logged-in toast and showing a progress dialog. handDataFromNet turns a server reply into a
 * toast or a login prompt by its numeric code. The first four labels also show a gray highlight
 * when copied, and only one of them is highlighted at a time.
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
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class SelfFeedbackActivity extends BaseActivity implements View.OnLongClickListener, View.OnClickListener {
    private EditText et_text;
    /**
     * Holds the last text read from the edit box on commit; it starts empty and is overwritten on
     * every commit click.
     */
    private String content = "";
    private TextView qq_1, qq_2, qq_3, qq_4, qq_5, qq_6, wei_xin;

    private ClipboardManager cmb;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_feedback_activity);
        BaseApplication application = (BaseApplication) getApplication();
        // May be null when nobody is logged in; goCommit checks for that rather than this method.
        user = application.getUser_2();
        initView();
        // The clipboard service is fetched after initView, but listeners cannot fire until
        // onCreate returns, so cmb is set before any long press uses it.
        cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.feedback_back);
        TextView tv_commit = (TextView) findViewById(R.id.feedback_commit);
        et_text = (EditText) findViewById(R.id.feedback_edit);
        qq_1 = (TextView) findViewById(R.id.feedback_qq_1);
        qq_2 = (TextView) findViewById(R.id.feedback_qq_2);
        qq_3 = (TextView) findViewById(R.id.feedback_qq_3);
        qq_4 = (TextView) findViewById(R.id.feedback_qq_4);
        qq_5 = (TextView) findViewById(R.id.feedback_qq_5);
        qq_6 = (TextView) findViewById(R.id.feedback_qq_6);
        wei_xin = (TextView) findViewById(R.id.feedback_weixin);

        iv_back.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        qq_1.setOnLongClickListener(this);
        qq_2.setOnLongClickListener(this);
        qq_3.setOnLongClickListener(this);
        qq_4.setOnLongClickListener(this);
        qq_5.setOnLongClickListener(this);
        qq_6.setOnLongClickListener(this);
        wei_xin.setOnLongClickListener(this);
    }

    @Override
    public void handMsg(Message msg) {
    }

    /**
     * Only called from onClick after the content has passed the empty check, so a null user is the
     * only case rejected here.
     */
    private void goCommit() {
        if (user == null) {
            toast("没登录");
        } else {
            showProgressDialog("正在提交数据..", true);
            String deviceid = AppUtil.getdeviceid(this);
        }
    }

    /**
     * Reads the "code" field of the JSON reply: 100 means failure, and a message equal to the
     * verification-failure text opens the login dialog instead of the failure toast; 101 means
     * success. Any other code is ignored with no feedback. A reply that is not JSON or lacks a
     * numeric "code" throws JSONException, which is only printed.
     */
    protected void handDataFromNet(String result) {
        try {
            JSONObject jso = new JSONObject(result);
            int code = jso.getInt("code");
            switch (code) {
                case 100:

                    String msg = JsonParser.getRetMsg(result);
                    if ("验证失败！".equals(msg)) {
                        EngineUtil.ShowOpenidLoginDialog(this);
                    } else {
                        toast("提交失败");
                    }
                    break;
                case 101:
                    toast("提交成功");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.feedback_back:
                finishActivity();
                break;
            case R.id.feedback_commit:
                content = et_text.getText().toString();
                // The check is an exact match against the empty string, so input of only spaces,
                // e.g. "  ", is not rejected and goes on to goCommit.
                if ("".equals(content)) {
                    toast("内容不能为空");
                } else {
                    goCommit();
                }
                break;
        }
    }


    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_qq_1:
                cmb.setText(qq_1.getText().toString());
                toast("长按复制成功");
                // Clearing every label first keeps a single highlight: a long press on qq_2 after
                // qq_1 leaves only qq_2 gray.
                setBackgroundZero();
                qq_1.setBackgroundResource(R.drawable.btn_background_gray_0dp);
                break;
            case R.id.feedback_qq_2:
                cmb.setText(qq_2.getText().toString());
                toast("长按复制成功");
                setBackgroundZero();
                qq_2.setBackgroundResource(R.drawable.btn_background_gray_0dp);
                break;
            case R.id.feedback_qq_3:
                cmb.setText(qq_3.getText().toString());
                toast("复制成功");
                setBackgroundZero();
                qq_3.setBackgroundResource(R.drawable.btn_background_gray_0dp);
                break;
            case R.id.feedback_qq_4:
                cmb.setText(qq_4.getText().toString());
                toast("复制成功");
                setBackgroundZero();
                qq_4.setBackgroundResource(R.drawable.btn_background_gray_0dp);
                break;
            case R.id.feedback_qq_5:
                cmb.setText(qq_5.getText().toString());
                // The last three labels copy without touching backgrounds, so a highlight set
                // earlier on one of the first four labels stays visible.
                toast("复制成功");
                break;
            case R.id.feedback_qq_6:
                cmb.setText(qq_6.getText().toString());
                toast("复制成功");
                break;
            case R.id.feedback_weixin:
                cmb.setText(wei_xin.getText().toString());
                toast("复制成功");
                break;
        }
        return true;
    }

    /**
     * Passing 0 to setBackgroundResource removes each label's background, which undoes the
     * highlight drawn by onLongClick.
     */
    private void setBackgroundZero() {
        qq_1.setBackgroundResource(0);
        qq_2.setBackgroundResource(0);
        qq_3.setBackgroundResource(0);
        qq_4.setBackgroundResource(0);
        qq_5.setBackgroundResource(0);
        qq_6.setBackgroundResource(0);
        wei_xin.setBackgroundResource(0);
    }

}
