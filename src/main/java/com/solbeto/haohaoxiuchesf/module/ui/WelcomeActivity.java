/*
 * Launch screen that starts the push and analytics agents, may report the device's Android ID to
 * the server, and then branches. On the first run it opens the guide. On later runs it shows a
 * welcome image for about three seconds before moving to the tab host. A background thread sleeps,
 * then posts runnable to the main-thread handler, which starts TabActivityGroup and finishes this
 * screen. The welcome image is read from a file path stored in SharedPrefManager, falls back to a
 * bundled drawable, and is decoded downsampled.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.OneResult;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;

public class WelcomeActivity extends Activity {

    private ImageView mWelcome;

    /**
     * Created during field initialisation on the main thread, so posted runnables run on the UI
     * thread where starting an activity is allowed.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 初始化推送与统计
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.enable();
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        MobclickAgent.updateOnlineConfig(this);

        //首先检测 是否已经向服务器上传了设备唯一标识码
        boolean isUpload = SharedPrefManager.getInstance().isDeviceIdUpload();
        // handFirstInstallDeviceID runs only when isDeviceIdUpload() returns true; its callbacks
        // then rewrite that same flag.
        if (isUpload) {
            handFirstInstallDeviceID();//如果没有上传就提交并解析
        }


        // 判断程序是否第一次执行
        if (SharedPrefManager.getInstance().isExecuteFirst()) {
            SharedPrefManager.getInstance().setExecuteFirst(false);
            changedActivity(GuideActivity.class, true);
        } else {
            setContentView(R.layout.welcome_activity);
            mWelcome = (ImageView) AppUtil.findViewById(this, R.id.im_welcome);
            showImage1();
            // Sleeping off the main thread keeps the UI responsive, and the finally block posts
            // the transition even if the sleep is interrupted.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        handler.post(runnable);
                    }

                }
            }.start();
        }

    }

    /**
     * 显示默认的图片
     */
    private void showDefaultImage() {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 3 decodes at one third of the width and height, so one ninth of the pixels;
        // for example, a 1080x1920 source becomes 360x640 before any density scaling.
        opts.inSampleSize = 3;
        Bitmap mapBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.welcome, opts);
        mWelcome.setBackgroundDrawable(new BitmapDrawable(mapBitmap));
    }

    private void showImage() {
        if (checkDate20160205()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            Bitmap mapBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.happy_new_year, opts);
            mWelcome.setBackgroundDrawable(new BitmapDrawable(mapBitmap));
        } else {
            showImage1();
        }
    }

    private void showImage1() {
        String filePath = SharedPrefManager.getInstance().getWelcomeImageDir();
        File file = new File(filePath);
        // When no stored image file exists at the saved path, the bundled default is shown;
        // otherwise the file is decoded at half width and half height.
        if (!file.exists()) {
            showDefaultImage();
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            Bitmap mapBitmap = BitmapFactory.decodeFile(filePath, opts);
            mWelcome.setBackgroundDrawable(new BitmapDrawable(mapBitmap));
        }
    }

    private boolean checkDate20160205() {
        Calendar cal20160207 = new GregorianCalendar(2016, 1, 5);
        Calendar cal20160229 = new GregorianCalendar(2016, 1, 29);
        Calendar cal = Calendar.getInstance();
        if (cal.before(cal20160229) && cal.after(cal20160207)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posted by the sleeper thread; it opens the tab host and finishes the welcome screen so the
     * back key does not return here.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            changedActivity(TabActivityGroup.class, true);
        }
    };

    /**
     * 跳转界面
     *
     * @param cls
     * @param isFinish
     */
    public void changedActivity(Class<? extends Activity> cls, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (isFinish)
            finish();
    }

    public void handFirstInstallDeviceID() {

        // The ANDROID_ID value is sent to api_100103 together with the fixed platform tag
        // "android".
        String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        NetInterfaceEngine.getEngine().api_100103("android", deviceid, new NetHelper() {
            @Override
            public void onSuccess(String result) {
                try {
                    OneResult jr = EngineUtil.getJsonResult1(result);
                    // Result code 101 clears the stored flag and 100 sets it. Other codes and JSON
                    // errors leave the flag unchanged, while a network failure sets it.
                    if (jr.getCode() == 101) {
                        SharedPrefManager.getInstance().setDeviceIdUpload(false);
                    } else if (jr.getCode() == 100) {
                        SharedPrefManager.getInstance().setDeviceIdUpload(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(HttpException e, String err) {
                SharedPrefManager.getInstance().setDeviceIdUpload(true);
            }

        });
    }

}
