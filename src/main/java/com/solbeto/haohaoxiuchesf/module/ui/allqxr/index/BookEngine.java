/*
 * Fetches a set of integer counters for the current user and stores them on the application. A
 * lazily created singleton exposes serviceBook_120105. It reads the user from BaseApplication and
 * shows a login dialog if there is none. Otherwise it calls api_120105 with uid, openid and device
 * id. On success, handQxrListResult parses the response into a BookConut and hands it to
 * BaseApplication.setBc, while a network failure only shows a toast. Nothing is returned to the
 * caller, so results are seen only through that shared application state.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.index;

import android.content.Context;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class BookEngine {

    private static BookEngine mBookEngine;

    private BookEngine() {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static BookEngine getInstance() {
        if (mBookEngine == null) {
            mBookEngine = new BookEngine();
        }
        return mBookEngine;
    }

    public void serviceBook_120105() {
        User user = BaseApplication.getUser_2();
        // Declared final so the anonymous callback can use it for the failure toast.
        final Context mContext = BaseApplication.mContext;
        if (user == null) {
            EngineUtil.ShowLoginDialog(BaseApplication.mContext);
        } else {
            // The numeric uid is turned into a string by concatenating it with an empty string.
            // The outcome arrives only through the NetHelper callbacks below.
            NetInterfaceEngine.getEngine().api_120105(user.getUid() + "", user.getOpenid(), AppUtil.getdeviceid(mContext), new NetHelper() {
                @Override
                public void onSuccess(String result) {
                    handQxrListResult(result);
                }

                @Override
                public void onFail(HttpException e, String err) {
                    Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Only code 101 is handled, and any other code leaves the stored value unchanged. A malformed
     * body or a missing "code" key throws JSONException, which is caught and printed.
     */
    private void handQxrListResult(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            int code = resultJson.getInt("code");
            BookConut bookBean = new BookConut();
            switch (code) {
                case 101:
                    // If any key is missing or not an int, the remaining setters are skipped
                    // silently, yet the partly filled bean is still stored below. For example, if
                    // "number5" is absent, number5 through attention are never set.
                    try {
                        bookBean.setNumber1(resultJson.getInt("number1"));
                        bookBean.setNumber2(resultJson.getInt("number2"));
                        bookBean.setNumber3(resultJson.getInt("number3"));
                        bookBean.setNumber4(resultJson.getInt("number4"));
                        bookBean.setNumber5(resultJson.getInt("number5"));
                        bookBean.setNumber6(resultJson.getInt("number6"));
                        bookBean.setNumber7(resultJson.getInt("number7"));
                        bookBean.setNumber8(resultJson.getInt("number8"));
                        bookBean.setNumber9(resultJson.getInt("number9"));
                        bookBean.setNumber10(resultJson.getInt("number10"));
                        bookBean.setNumber11(resultJson.getInt("number11"));
                        bookBean.setNumber12(resultJson.getInt("number12"));
                        bookBean.setAdopt(resultJson.getInt("adopt"));
                        bookBean.setXuqiu(resultJson.getInt("xuqiu"));
                        bookBean.setFeedback(resultJson.getInt("feedback"));
                        bookBean.setCall(resultJson.getInt("call"));
                        bookBean.setJianli(resultJson.getInt("jianli"));
                        bookBean.setYaoqing(resultJson.getInt("yaoqing"));
                        bookBean.setFans(resultJson.getInt("fans"));
                        bookBean.setAttention(resultJson.getInt("attention"));
                    } catch (Exception e) {

                    }
                    BaseApplication.setBc(bookBean);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
