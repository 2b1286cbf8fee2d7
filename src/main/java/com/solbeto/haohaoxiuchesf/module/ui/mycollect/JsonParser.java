/*
 * Reads the code and msg fields from a JSON response string, returning -1 or an empty string
 * instead of throwing when a field cannot be read. parser_83 returns a new empty list whatever its
 * input.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mycollect;

import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    
    /**
     * 我发表的---技术问答列表数据，目前总是返回空列表
     */
    public static List<TuTsau> parser_83(String str) {
        List<TuTsau> mList = new ArrayList<TuTsau>();
        return mList;
    }


    /**
     * 返回结果里面必然返回code 及 msg 字段
     */
    public static int getRetCode(String str) {
        int result = -1;
        if (null == str || str.isEmpty()) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(str);

            // getString also accepts a numeric code, so {"code":200} yields "200" and then 200. A
            // non-integer code makes parseInt throw NumberFormatException, which the Throwable
            // catch absorbs, leaving -1.
            result = Integer.parseInt(object.getString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return result;
    }

    public static String getRetMsg(String str) {
        String result = "";
        if (null == str || str.isEmpty()) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(str);
            result = object.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        return result;
    }

}
