/*
 * Screen that searches repair cases and opens a chosen case's details. A query comes from a
 * "search" extra, from a "keys" extra joined into one string, from the edit box, or from popup
 * history. Each path ends in serviceCasesListFrom, which calls api_170101 and passes the JSON to
 * handCasesListResult; that method rebuilds keysList and itemsList and rebinds the adapter.
 * Tapping a row calls api_170102 for that cid, and a 101 reply opens SearchCaseDetailActivity with
 * request code 1. Back, the key chips and a finishing child result each set RESULT_OK with a
 * "finish" flag before finishActivity.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.cases;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.utils.PopUpHistoryUtils;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * case 列表
 */
public class SearchCaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys from the last successful list reply, which the adapter colours in titles; each reply
     * replaces the list rather than merging into it.
     */
    private ArrayList<String> keysList;
    /**
     * Rows of the last list reply. The item click indexes into it by position, so it must be the
     * same list the adapter shows.
     */
    private ArrayList<SearchCaseItemBean> itemsList;
    private RelativeLayout container_keys;
    private TextView container_no_data;
    private ConfirmDialog authorityDialog;
    private ImageView container_default;
    private CustomEditText mEditText;
    private ListView lv_item;
    private ImageView iv_search;
    /**
     * Once a reply carries caseurl, this field keeps that value, so a later reply without caseurl
     * reuses the previous case's URL rather than this default.
     */
    private String url = "http://www.default-site.example"; // 服务器未返回caseurl时使用的默认URL
    private SearchCaseAdapter searchCaseAdapter;
    /**
     * Row tapped most recently; handCaseWebResult sets its url and passes it on, so it must be set
     * before the detail request goes out.
     */
    private SearchCaseItemBean itemBean;
    /**
     * Current query text, copied into each tapped bean before the detail request.
     */
    private String search;
    /**
     * Key passed to PopUpHistoryUtils both when showing and when saving this screen's history.
     */
    private static final String mSpString = "case";
    private LinearLayout mHistoryFrame;
    private LinearLayout mTopKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_case_activity);
        initView();
        // A non-empty "search" extra hides the key bar and queries at once; otherwise the query is
        // built from the "keys" extra.
        String search = getIntent().getStringExtra("search");
        if (null != search && !"".equals(search)) {
            container_keys.setVisibility(View.GONE);
            this.search = search;
            mEditText.setText(search);
            serviceCasesListFrom(search);
        } else {
            initKeys();
        }
    }

    /**
     * Adds each key as a text chip to mTopKeys, then joins the keys into one query with no
     * separators, skipping index 1 and any "不限车型". For example, ["奥迪","A4L","不限车型","抖动"] gives
     * "奥迪抖动".
     */
    private void initKeys() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the starting intent must carry extras. A
        // missing "keys" list only leaves the chips empty and sends an empty query.
        ArrayList<String> keysList = intent.getExtras().getStringArrayList("keys");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The same params object is shared by every chip, giving each a 10-pixel right margin.
        params.setMargins(0, 0, 10, 0);// 这里是每个view之间的间隔,你可以根据屏幕的密度进行转换
        if (null != keysList) {
            for (int i = 0; i < keysList.size(); i++) {
                View view = LayoutInflater.from(this)
                        .inflate(R.layout.section_crossing_text_view, null); // 获得要动态加载的布局，有相对应的布局文件

                // The inflated layout's root is itself the TextView, which is why it is cast
                // directly.
                TextView tv_key = (TextView) view;// 根据对应的布局找到当前的控件

                tv_key.setText(keysList.get(i));

                tv_key.setLayoutParams(params);
                mTopKeys.addView(tv_key);
            }
        }

        StringBuilder builder = new StringBuilder("");

        int size = keysList == null ? 0 : keysList.size();
        for (int i = 0; i < size; i++) {
            if (i != 1 && !"不限车型".equals(keysList.get(i))) {
                builder.append(keysList.get(i));
            }
        }

        search = builder.toString();

        serviceCasesListFrom(builder.toString());
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.search_case_back);
        ImageView iv_voice = (ImageView) findViewById(R.id.search_case_voice);
        mHistoryFrame = (LinearLayout) findViewById(R.id.case_history);
        mTopKeys = (LinearLayout) findViewById(R.id.search_case_keys);

        container_keys = (RelativeLayout) findViewById(R.id.search_case_container_keys);
        container_no_data = (TextView) findViewById(R.id.search_case_no_data);
        iv_search = (ImageView) findViewById(R.id.search_case_search);
        mEditText = (CustomEditText) findViewById(R.id.search_case_edittext);
        container_default = (ImageView) findViewById(R.id.search_case_default);

        lv_item = (ListView) findViewById(R.id.search_case_list);
        mEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both down and up, but the search runs only on up, so one
                // press triggers one search.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        goSearch();
                    }

                    return true;
                }
                return false;
            }
        });

        mEditText.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        // Tapping the chips returns finish=false to the caller so keys can be picked again.
        mTopKeys.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long id) {
                // Position indexes itemsList directly, which holds because the adapter was given
                // this same list.
                itemBean = itemsList.get(position);
                itemBean.setSearch(search);
                serviceCaseWebDetail(itemBean.getCid());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_case_back:
                finishWithKeys();
                break;
            case R.id.search_case_voice:
                BaiduVoice.getInstance().start(SearchCaseActivity.this,
                        mEditText);
                break;
            case R.id.search_case_edittext:
                // Picking a history entry runs the search without saving it to history again,
                // unlike goSearch.
                PopUpHistoryUtils.getEntrance(this, mSpString)
                        .showPopupWindow(mHistoryFrame,
                                new PopUpHistoryUtils.GoSearchForHistory() {

                                    @Override
                                    public void goSearchForHistory(
                                            String searchStr) {
                                        container_keys.setVisibility(View.GONE);
                                        search = searchStr;
                                        mEditText.setText(searchStr);
                                        serviceCasesListFrom(searchStr);
                                    }
                                });
                break;
            case R.id.search_case_search:
                goSearch();
                break;
            case R.id.search_case_keys:
                Intent intent = new Intent();
                intent.putExtra("finish", false);
                setResult(RESULT_OK, intent);
                finishActivity();
                toast("重选关键词");
                break;
        }
    }

    /**
     * An empty box falls back to a fixed sample query, which is also written back into the box.
     * The query is saved to history before the request.
     */
    private void goSearch() {
        // 隐藏关键词栏
        container_keys.setVisibility(View.GONE);
        // 获取搜索框关键字
        search = mEditText.getText().toString().trim();
        if ("".equals(search)) {
            search = "奥迪A4L发动机抖动";
            mEditText.setText("奥迪A4L发动机抖动");
        }
        PopUpHistoryUtils.getEntrance(this, mSpString).saveHistory(search);
        serviceCasesListFrom(search);
    }

    /**
     * 发送请求——CASES LIST
     */
    private void serviceCasesListFrom(String content) {
        String deviceid = AppUtil.getdeviceid(this);
        // Both callbacks close this progress dialog, so success and failure each dismiss it.
        showProgressDialog("正在提交数据..", true);
        String openid = BaseApplication.getOpenId();
        int uid = BaseApplication.getUid();
        NetInterfaceEngine.getEngine().api_170101(uid, openid, content, deviceid, new NetHelper() {

            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                handCasesListResult(result);
            }

            @Override
            public void onFail(HttpException e, String err) {
                closeProgressDialog();
                toast("网络连接失败");
            }
        });
    }

    /**
     * Code 100 shows the no-data text. Code 101 parses keys and list, rebuilds both lists and
     * rebinds the adapter. Any other code changes nothing, and malformed JSON is only logged.
     */
    private void handCasesListResult(String result) {
        JSONObject resultJson;
        try {
            resultJson = new JSONObject(result);
            int code = Integer.parseInt(resultJson.getString("code"));
            switch (code) {
                case 100:
                    lv_item.setVisibility(View.GONE);
                    container_default.setVisibility(View.GONE);
                    container_no_data.setVisibility(View.VISIBLE);
                    container_keys.setVisibility(View.GONE);
                    break;
                case 101:
                    lv_item.setVisibility(View.VISIBLE);
                    container_no_data.setVisibility(View.GONE);
                    container_default.setVisibility(View.GONE);

                    JSONObject dataJson = resultJson.getJSONObject("data");
                    JSONArray keysArray = dataJson.getJSONArray("keys");
                    JSONArray listArray = dataJson.getJSONArray("list");

                    dealKeysData(keysArray);
                    dealListData(listArray);
                    // An empty keys array is treated as no result even if the list has rows,
                    // although the adapter is still bound below.
                    if (keysArray.length() == 0) {
                        lv_item.setVisibility(View.GONE);
                        container_default.setVisibility(View.GONE);
                        container_no_data.setVisibility(View.VISIBLE);
                        container_keys.setVisibility(View.GONE);
                    }

                    // 适配器
                    if (null == searchCaseAdapter) {
                        searchCaseAdapter = new SearchCaseAdapter(this);
                    }
                    searchCaseAdapter.setCasesList(itemsList);
                    searchCaseAdapter.setKeys(keysList);
                    lv_item.setAdapter(searchCaseAdapter);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh list is built on each call. If an element fails to read, the keys read up to that
     * point are kept.
     */
    private void dealKeysData(JSONArray keysArray) {
        keysList = new ArrayList<String>();
        try {
            for (int i = 0; i < keysArray.length(); i++) {
                keysList.add(keysArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row must carry all six fields. A missing field stops the loop, keeping only the rows
     * read before it.
     */
    private void dealListData(JSONArray listArray) {
        itemsList = new ArrayList<>();

        try {
            for (int i = 0; i < listArray.length(); i++) {
                SearchCaseItemBean bean = new SearchCaseItemBean();
                JSONObject itemJson = listArray.getJSONObject(i);
                bean.setCid(itemJson.getString("cid"));
                bean.setCollection(itemJson.getString("collect"));
                bean.setWords(itemJson.getString("words"));
                bean.setFromurl(itemJson.getString("fromurl"));
                bean.setHavic(itemJson.getString("havpic"));
                bean.setTitle(itemJson.getString("title"));
                itemsList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handMsg(Message msg) {

    }

    /**
     * 发送请求——CASES WEB
     */
    public void serviceCaseWebDetail(final String cid) {
        BaseApplication mApplication = (BaseApplication) getApplicationContext();
        User user = BaseApplication.getUser_2();
        if (user == null) {
            // 登陆
            EngineUtil.ShowLoginDialog(this);
        } else {
            String openid = BaseApplication.getOpenId();
            int uid = BaseApplication.getUid();
            String deviceid = AppUtil.getdeviceid(this);
            showProgressDialog("正在提交数据..", true);
            NetInterfaceEngine.getEngine().api_170102(
                    uid + "", openid, cid, deviceid, new NetHelper() {

                        @Override
                        public void onSuccess(String result) {
                            closeProgressDialog();
                            handCaseWebResult(result);
                        }

                        @Override
                        public void onFail(HttpException e, String err) {
                            closeProgressDialog();
                            toast("网络连接失败");
                        }
                    });
        }
    }

    /**
     * Code 103 shows an upgrade prompt built from the user's grade and the reply's msg. Code 101
     * opens the detail screen. Code 100 with the message "验证失败！" asks for login again.
     */
    private void handCaseWebResult(String result) {
        JSONObject resultJson;
        try {
            resultJson = new JSONObject(result);
            int code = Integer.parseInt(resultJson.getString("code"));
            String msg;
            switch (code) {
                case 103:
                    /**
                     * 权限不足，提示升级
                     */
                    BaseApplication mApplication = (BaseApplication) getApplicationContext();
                    User user = BaseApplication.getUser_2();
                    if (user != null) {
                        String grade = user.getGrade();
                        // item stays "0" when the reply has no msg, so the prompt still shows a
                        // number.
                        String item = "0";
                        try {
                            item = resultJson.getString("msg");
                        } catch (Exception e) {
                        }

                        String message = "您的等级是" + grade + "级，每天查阅详细信息是" + item
                                + "条。马上获取更多积分，升级权限！";

                        // The dialog is built only once, so its message keeps the grade and limit
                        // from the first 103 reply; later replies only show it again.
                        if (authorityDialog == null) {
                            authorityDialog = new ConfirmDialog(this, "提示", message,
                                    "取消", "去了解",
                                    new ConfirmDialog.ConfirmDialogHelper() {

                                        @Override
                                        public void go() {
                                            Intent intentToLevel = new Intent(
                                                    getApplicationContext(),
                                                    ShowWebContActivity.class);
                                            intentToLevel.putExtra("url",
                                                    NetInterface.SERVER_GETSCORE);
                                            startActivity(intentToLevel);
                                        }

                                        @Override
                                        public void cancel() {
                                            // 取消不执行任何代码
                                        }
                                    });
                        }
                        authorityDialog.show();
                    }
                    break;
                case 101:
                    // 跳转到webview显示，url
                    try {
                        url = resultJson.getString("caseurl");
                    } catch (Exception e) {
                    }
                    itemBean.setUrl(url);
                    showWebDatail(itemBean);
                    break;
                case 100:
                    msg = resultJson.getString("msg");
                    if ("验证失败！".equals(msg)) {
                        // 提示登陆
                        EngineUtil.ShowOpenidLoginDialog(this);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showWebDatail(SearchCaseItemBean item) {
        Intent intent = new Intent(this, SearchCaseDetailActivity.class);
        intent.putExtra("bean", item);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // data is read without a null check, so the detail screen must return an intent along
            // with RESULT_OK.
            boolean isFinish = data.getBooleanExtra("finish", false);
            // Only finish=true is passed on: this screen then returns finish=true to its own
            // caller and closes; otherwise it stays open.
            if (isFinish) {
                Intent intent = new Intent();
                intent.putExtra("finish", true);
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key-down and routed through finishWithKeys, so the caller
        // still gets a finish=false result.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithKeys();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns RESULT_OK with finish=false, the same result the key chips send.
     */
    private void finishWithKeys() {
        Intent intent = new Intent();
        intent.putExtra("finish", false);
        setResult(RESULT_OK, intent);
        finishActivity();
    }
}
