/*
 * Static helpers that read single fields out of a JSON object string, falling back to a default
 * value whenever the input is null, empty or cannot be read.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myhost;

import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static List<TuTsau> parser_83(String json) {
        List<TuTsau> array = new ArrayList<TuTsau>();
        return array;
    }





    /**
     * Returns -1 if the string is null or empty, is not a JSON object, has no "code", or holds a
     * code that Integer.parseInt rejects; for example {"code":"200"} gives 200.
     */
    public static int getRetCode(String json) {
        int value = -1;
        if (json == null || json.isEmpty()) {
            return value;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = Integer.parseInt(jsonObject.getString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return value;
    }

    /**
     * Returns "" in the same failure cases, so a caller cannot tell a missing "msg" from an empty
     * one.
     */
    public static String getRetMsg(String json) {
        String value = "";
        if (json == null || json.isEmpty()) {
            return value;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return value;
    }
}
