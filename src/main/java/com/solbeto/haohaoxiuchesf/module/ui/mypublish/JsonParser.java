/*
 * Static helpers that read the status fields of a JSON response string, the integer code and the
 * message text. Each helper returns a fixed fallback (-1 for the code, an empty string for the
 * message) when the input is null, empty, not valid JSON or lacks the key, because every exception
 * is caught.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypublish;

import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析类
 */
public class JsonParser {

    public static List<TuTsau> parser_83(String json) {
        List<TuTsau> sendList = new ArrayList<TuTsau>();

        return sendList;
    }

    /**
     * json格式解析
     *
     * @param json 待解析的json
     * @return code，解析失败时为 -1
     */
    public static int getRetCode(String json) {
        int retCode = -1;
        if (json == null || json.isEmpty()) {
            return retCode;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // The code is read as a string and then parsed, so {"code":"200"} yields 200, while
            // {"code":"ok"} throws NumberFormatException, which the Throwable branch swallows,
            // leaving -1.
            retCode = Integer.parseInt(obj.getString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return retCode;
    }

    /**
     * 获取错误信息
     *
     * @param json 待解析的json
     * @return 错误提示语
     */

    public static String getRetMsg(String json) {
        String errorString = "";
        if (json == null || json.isEmpty()) {
            return errorString;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // A missing "msg" key throws JSONException, so the caller gets the empty default
            // rather than an exception.
            errorString = obj.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return errorString;
    }

}
