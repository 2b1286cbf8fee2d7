/*
 * Loads a user's grade and score from a network request into two caller-supplied text views, and
 * loads remote images into an ImageView with a shared default drawable. The constructor copies the
 * user's uid and openid and reads the device id, and those three values go out with the
 * grade/score request. Call setGradeScore to store the target views and start the request; its
 * callback parses the reply and fills them.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfEngine002 extends BaseEngine {
    private int uid;
    private String openid;
    private String deviceId;
    private Context context;
    /**
     * One drawable serves as the stub, empty-URI and failure image in setImageViewLoa.
     */
    private int ImageOnFail = R.drawable.self_icon_default;
    TextView tv_grade;
    TextView tv_score;
    private User user;

    public SelfEngine002(Context context, User user){
        this.context = context;
        this.user = user;
        if (user != null)
            initUser();
    }

    /**
     * Runs only when the user is non-null; otherwise uid stays 0 and openid and deviceId stay
     * null, and those defaults are what the request sends.
     */
    private void initUser(){
         uid = user.getUid();
         openid = user.getOpenid();
         deviceId = AppUtil.getdeviceid(context);
    }

    public void setImageViewLoa(ImageView mImageView, String imageUrl){
        // RGB_565 decodes at 2 bytes per pixel instead of 4 for ARGB_8888, with no alpha channel.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showStubImage(ImageOnFail)
                .showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail)
                .cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, mOptions);
    }

    public void setGradeScore(TextView tv_grade, TextView tv_score){
        // The views must be stored before the request starts, because the asynchronous callback
        // writes into them.
        this.tv_grade = tv_grade;
        this.tv_score = tv_score;
        getGradeScore();
    }

    private void getGradeScore(){
        // The int uid is sent as a string, so uid 42 goes out as "42".
        NetInterfaceEngine.getEngine().api_110108(uid + "", openid, deviceId, new NetHelper() {
            @Override
            public void onSuccess(String result) {
                handGradeScoreFromNet(result);
            }

            @Override
            public void onFail(HttpException error, String msg) {
                Log.i("SelfFragment", "获取 grade score 联网失败");
            }
        });
    }

    protected void handGradeScoreFromNet(String result) {
        JSONObject jsonResult;
        try {
            jsonResult = new JSONObject(result);
            // "data" is read before the switch, so a reply without it throws JSONException for any
            // code and only logs.
            int code = Integer.parseInt(jsonResult.getString("code"));
            JSONArray resultArray = jsonResult.getJSONArray("data");
            switch (code)
            {
                // Both 100 and 101 break out of the switch and go on to fill the views from the
                // first data element; only 100 also shows a toast.
                case 100:
                    UIHelper.showToastShort("账号信息登陆失败");
                    break;

                case 101:
                    break;

                default:
                    // 其他返回码不填充ui
                    return;
            }

            // 根据数据包里面的信息填充ui
            JSONObject obj = resultArray.getJSONObject(0);
            // 设置grade
            tv_grade.setText(obj.getString("grade"));
            // 设置score
            tv_score.setText(obj.getString("score"));

        } catch (JSONException e) {
            Log.v("SelfEngine", "grade 和 score 的 json 解析有误");
            e.printStackTrace();
        }
    }

    @Override
    public void handMsg(Message msg) {

    }
}
