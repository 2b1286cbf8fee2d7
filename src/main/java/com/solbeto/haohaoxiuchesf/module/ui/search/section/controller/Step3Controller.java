/*
 * Shows a grid of keywords fetched for a given fault type and reports a tapped keyword's text to a
 * KeyWordListener. initData(flag, faultType) picks one of two endpoints. Both replies go to
 * handKeys, which rebuilds mKeysList and attaches a new MyGridAdapter that reads that list.
 * onItemClick takes the text of the tapped cell and passes it to the listener.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.section.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Step3Controller extends BaseViewController implements AdapterView.OnItemClickListener {
    private GridView mGrid;
    /**
     * Rebuilt on every reply; MyGridAdapter reads it directly for its count and cell text.
     */
    private List<String> mKeysList;
    private KeyWordListener mListener;
    private int mFlagFromHome;

    /**
     * The listener may be null, in which case taps are ignored.
     */
    public Step3Controller(int flag, Context context, KeyWordListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(mConext, R.layout.section_step3_layout, null);
        mGrid = (GridView) view.findViewById(R.id.third_grid);
        initData();
        return view;
    }

    /**
     * Flag 1 loads fault-code keywords and flag 2 loads repair-case keywords, both filtered by
     * faultType. Any other flag loads fault-code keywords with an empty faultType.
     */
    public void initData(int flag,String faultType) {
        switch (flag) {
            case 1://故障代码
                serviceFaultKeys_150304(faultType);
                break;
            case 2://维修案例
                serviceCaseKeys_170304(faultType);
                break;
            default:
                serviceFaultKeys_150304("");
                break;
        }

    }

    /**
     * 故障代码  带入faultType
     * 
     */
    private void serviceFaultKeys_150304(String faultType) {
        // Fixed request values; only faultType and the device id vary between calls.
        String cartype = "";
        String ver = "1";
        String uid = "0";
        String openid = "";
        // mConext must be an Activity for this cast to succeed.
        BaseProgressDialog.getInstance().show((Activity) mConext, "正在加载数据..", true);
        NetInterfaceEngine.getEngine().api_150304(cartype, faultType, uid, openid, ver,AppUtil.getdeviceid(mConext),
                new NetHelper() {

                    @Override
                    public void onSuccess(String result) {

                        // The dialog is dismissed before the reply is parsed and bound.
                        BaseProgressDialog.getInstance().dismiss();
                        handKeys(result);

                    }

                    @Override
                    public void onFail(HttpException e, String err) {
                        BaseProgressDialog.getInstance().dismiss();
                        Toast.makeText(mConext, "网络连接异常", 0).show();
                    }
                });

    }

    /**
     * 维修案例 带入faultType 接口
     * 
     */
    public void serviceCaseKeys_170304(String faultType) {
        // Same fixed values as the fault-code request, sent to the repair-case endpoint.
        String cartype = "";
        String ver = "1";
        String uid = "0";
        String openid = "";
        BaseProgressDialog.getInstance().show((Activity) mConext, "正在加载数据..", true);
        NetInterfaceEngine.getEngine().api_170304(cartype, faultType, uid + "", openid, ver,AppUtil.getdeviceid(mConext),
                new NetHelper() {

                    @Override
                    public void onSuccess(String result) {
                        BaseProgressDialog.getInstance().dismiss();
                        handKeys(result);
                    }

                    @Override
                    public void onFail(HttpException e, String err) {
                        BaseProgressDialog.getInstance().dismiss();
                        Toast.makeText(mConext, "网络连接异常", 0).show();
                    }
                });
    }

    private void handKeys(String result) {
        // A fresh list is made before the code is checked. A code other than 101 leaves it empty,
        // and a parse error leaves the keywords read so far.
        mKeysList = new ArrayList<String>();
        int code = JsonParser.getRetCode(result);
        switch (code) {
            case 101:
                try {
                    JSONArray dataArray = new JSONObject(result).getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        // Only keywordName is taken from each item.
                        mKeysList.add(jsonObject.getString("keywordName"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                break;
        }
        // A new adapter is attached on every reply, so the grid always shows the latest list.
        mGrid.setAdapter(new MyGridAdapter());
        mGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The keyword comes from the cell's text view, which is the cell itself in
            // common_grid_text_item.
            TextView tv = (TextView) view.findViewById(R.id.common_grid_text);
            mListener.addWord(tv.getText().toString());
        }
    }

    /**
     * Backs the grid with mKeysList, one text cell per keyword.
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mKeysList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // Recycled cells are reused. The layout's root must be a TextView, since the cell is
            // cast to one directly.
            if (convertView == null) {
                convertView = View.inflate(mConext, R.layout.common_grid_text_item, null);
                tv = (TextView) convertView;
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(mKeysList.get(position));
            return convertView;
        }

    }
}
