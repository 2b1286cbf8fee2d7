/*
 * Shows a list of fault names and, when one is tapped, stores that fault's type and passes its
 * name to a KeyWordListener. initData chooses between a network request and the cached reply. Both
 * paths end in handProblems, which fills two parallel lists and then calls performData to bind the
 * list adapter. getFaultType exposes the type of the last tapped fault.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.section.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.adapter.Step2ListAdapter;
import com.solbeto.haohaoxiuchesf.module.util.BaseCacheUtil;
import com.solbeto.haohaoxiuchesf.module.util.CacheTimeUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面第二步 显示故障相关的列表
 */
public class Step2Controller extends BaseViewController {
    private static final String KEY = "Step2Controller";
    private static final String KEY_TIME = KEY + "_Time";
    /**
     * Cleared on the first 101 reply, after which initData does nothing.
     */
    private boolean isFirst = true;
    /**
     * Stays empty until an item is tapped.
     */
    private String mFaultType = "";
    private ListView lv_data;
    private Step2ListAdapter listAdapter;
    /**
     * Parallel lists: the name and type at the same index come from the same item of the reply.
     */
    private List<String> mDataList;
    private List<String> mTypeList;
    private KeyWordListener mListener;

    public Step2Controller(Context context, KeyWordListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(mConext, R.layout.section_step2_layout, null);
        lv_data = (ListView) view.findViewById(R.id.second_list_view);
        return view;
    }

    /**
     * In development mode, the cache age under KEY_TIME decides between a new request and
     * replaying the cached reply; if the cache is fresh but empty, nothing loads. Otherwise a
     * request is sent on every call while isFirst is set.
     */
    @Override
    public void initData() {
        if (isFirst) {
            boolean isNeed = CacheTimeUtil.isNeedToRequest(mConext, KEY_TIME);
            String resultJson = BaseCacheUtil.getString(mConext, KEY);
            if (NetInterface.isDevelopment) {
                if (isNeed) {
                    serviceFaults__150302();
                } else {
                    if (!TextUtils.isEmpty(resultJson)) {
                        handProblems(resultJson);
                    }
                }
            } else {
                serviceFaults__150302();
            }
        }
    }

    private void serviceFaults__150302() {
        // The user id is sent as a string, with the open id and device id alongside.
        int uid = BaseApplication.getUid();
        String openid = BaseApplication.getOpenId();
        BaseProgressDialog.getInstance().show((Activity) mConext, "正在加载数据..", true);
        NetInterfaceEngine.getEngine().api_150302(uid + "", openid, "1",AppUtil.getdeviceid(mConext), new NetHelper() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is cached before parsing, so replies with other codes are stored
                // too; the timestamp is written only on 101.
                BaseProgressDialog.getInstance().dismiss();
                BaseCacheUtil.setString(mConext, KEY, result);
                handProblems(result);
            }

            @Override
            public void onFail(HttpException e, String err) {
                BaseProgressDialog.getInstance().dismiss();
                Toast.makeText(mConext, "网络连接异常", 0).show();
            }
        });
    }

    /**
     * On 101, both lists are rebuilt from the data array, reading faultName and faultType from
     * each item. Other codes keep the previous lists. performData runs in either case.
     */
    protected void handProblems(String result) {
        int code = JsonParser.getRetCode(result);
        switch (code) {
            case 101:
                isFirst = false;
                try {
                    mDataList = new ArrayList<String>();
                    mTypeList = new ArrayList<String>();
                    JSONObject jsonobj = new JSONObject(result);// faultName faultType
                    JSONArray dataArray = jsonobj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject itemJson = dataArray.getJSONObject(i);
                        mDataList.add(itemJson.getString("faultName"));
                        mTypeList.add(itemJson.getString("faultType"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BaseCacheUtil.setString(mConext, KEY, result);
                // initData's cache check reads this timestamp through KEY_TIME.
                BaseCacheUtil.setLong(mConext, KEY_TIME, System.currentTimeMillis());
                break;
            case 102:
                break;
        }
        performData();
    }

    /**
     * 处理返回的故障解析
     */
    public void performData() {
        // mDataList is null until a 101 reply has been parsed, so before then nothing is bound and
        // taps do nothing.
        if (mDataList != null) {
            listAdapter = new Step2ListAdapter(mConext, mDataList);
            lv_data.setAdapter(listAdapter);
            lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes both parallel lists, so type and name stay
                    // paired.
                    mFaultType = mTypeList.get(position);
                    if (mListener != null) {
                        mListener.addWord(mDataList.get(position));
                    }
                }
            });
        }

    }

    public String getFaultType() {
        return mFaultType;
    }
}
