/*
 * Loads the brand and car type list from the server the first time its data is asked for, and
 * shows it as grouped grids. It passes the chosen car type, or the all-cars word, to the
 * KeyWordListener as a keyword. The request runs behind a progress dialog, and the reply is parsed
 * into one SortModel per brand and bound through CodeStep2Adapter. isFirst is cleared only when a
 * reply with code 101 arrives, so after a failed or other reply the next initData call tries
 * again.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.section.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.section.CodeStep2Adapter;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.entity.SortModel;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面第一步 选择车型: the brands with their car types; "不限车型" picks no car type.
 */
public class Step1Controller extends BaseViewController {
    private boolean isFirst = true;
    private ListView lv_data;
    private List<SortModel> mDataList;
    private KeyWordListener mListener;

    public Step1Controller(Context context, KeyWordListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(mConext, R.layout.section_step1_layout, null);
        lv_data = (ListView) view.findViewById(R.id.first_list_view);
        view.findViewById(R.id.first_all_cars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // This fixed word stands for no car type limit; the listener receives it the
                    // same way as a tapped car type.
                    mListener.addWord("不限车型");
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        if (isFirst) {
            serviceCars_150301();
        }
    }

    private void serviceCars_150301() {
        int uid = BaseApplication.getUid();
        String openid = BaseApplication.getOpenId();
        // mConext is cast to Activity here, so this controller must be built with an Activity
        // context or the cast throws.
        BaseProgressDialog.getInstance().show((Activity) mConext, "正在加载数据..", true);
        // uid + "" turns the int id into the text the api takes. Both callbacks dismiss the
        // progress dialog, whichever way the request ends.
        NetInterfaceEngine.getEngine().api_150301(uid + "", openid, "1", AppUtil.getdeviceid(mConext), new NetHelper() {
            @Override
            public void onSuccess(String result) {
                BaseProgressDialog.getInstance().dismiss();
                handCars(result);
            }

            @Override
            public void onFail(HttpException e, String err) {
                BaseProgressDialog.getInstance().dismiss();
                Toast.makeText(mConext, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * data: [{carTypeName (品牌), data: [{ctypename (车型)}]}]
     */
    protected void handCars(String result) {
        // Only code 101 fills the list; 102 and any other code leave the screen empty and show no
        // message.
        int code = JsonParser.getRetCode(result);
        switch (code) {
            case 101:
                isFirst = false;
                // A new list is built each time, so a second 101 reply replaces the shown brands
                // instead of adding to them.
                mDataList = new ArrayList<SortModel>();
                try {
                    JSONArray dataArray = new JSONObject(result).getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject brandJson = dataArray.getJSONObject(i);
                        SortModel model = new SortModel();
                        model.setName(brandJson.getString("carTypeName"));
                        JSONArray carsArray = brandJson.getJSONArray("data");
                        List<String> cars = new ArrayList<String>();
                        for (int j = 0; j < carsArray.length(); j++) {
                            cars.add(carsArray.getJSONObject(j).getString("ctypename"));
                        }
                        model.setList(cars);
                        mDataList.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                performData();
                break;
            case 102:
                break;
        }
    }

    /**
     * 显示品牌和车型, 点击车型作为第一个关键字
     */
    private void performData() {
        // A new adapter is made for each load. Its callback forwards the tapped car type unchanged
        // to the same addWord the all-cars button uses.
        CodeStep2Adapter adapter = new CodeStep2Adapter(mConext, mDataList);
        adapter.setCallBack(new CodeStep2Adapter.CodeStep2CallBack() {
            @Override
            public void addKey(String key) {
                if (mListener != null) {
                    mListener.addWord(key);
                }
            }
        });
        lv_data.setAdapter(adapter);
    }
}
