/*
 * Shows the school home screen: two course lists filled from one api_220101 response, plus buttons
 * for back, share and three SchoolRankActivity rankings. onCreate binds the views in init before
 * sending the request, because handBooks later sets adapters on the two list fields that init
 * assigns. A response with code 101 is cached under SP_BOOKS and then parsed, its "perioddata"
 * array into mDataMain and its "topdata" array into mDataCheer. A failed request replays that
 * cached string through the same handBooks path. Row clicks read the bean at the clicked position
 * and open SchoolBookActivity with its tid and title.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.ListViewForScrollView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.school.util.SchoolCacheUtil;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cache key shared by the write in handBooks and the read in onFail, so both must use the same
     * string for the offline fallback to find the data.
     */
    private static final String SP_BOOKS = "school_books";

    private ListViewForScrollView mListMain, mListCheer;
    /**
     * Both lists are replaced by new ArrayList instances on each successful parse; the item
     * listeners index into whichever list is current, which always matches the adapter built from
     * it in the same step.
     */
    private List<SchoolItemBean> mDataMain, mDataCheer;
    private SchoolAdapter mMainAdapter, mCheerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_activity);
        init();
        // Runs after init so mListMain and mListCheer are non-null by the time the response
        // callback sets their adapters.
        serviceBooks220101();
    }

    /**
     * 初始化控件
     */
    private void init() {
        View v_back = findViewById(R.id.school_back);
        View v_share = findViewById(R.id.school_share);
        mListMain = (ListViewForScrollView) findViewById(R.id.school_list_main);
        mListCheer = (ListViewForScrollView) findViewById(R.id.school_list_cheer);
        View v_more = findViewById(R.id.school_learn_more);
        View v_good = findViewById(R.id.school_learn_good);
        View v_medal = findViewById(R.id.school_learn_medal);

        v_back.setOnClickListener(this);
        v_share.setOnClickListener(this);
        v_more.setOnClickListener(this);
        v_good.setOnClickListener(this);
        v_medal.setOnClickListener(this);

        // 点击跳转开始学习
        mListMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDataMain is null until a code 101 response is parsed, but before then the list
                // has no adapter and so no rows to click.
                SchoolItemBean bean = mDataMain.get(position);
                String tid = bean.getTid();
                String title = bean.getTitle();
                Intent intent = new Intent(SchoolHomeActivity.this, SchoolBookActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });

        // 点击跳转加油站课程
        mListCheer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolItemBean bean = mDataCheer.get(position);
                String tid = mDataCheer.get(position).getTid();
                String title = bean.getTitle();
                Intent intent = new Intent(SchoolHomeActivity.this, SchoolBookActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求数据列表
     */
    private void serviceBooks220101() {
        String deviceid = AppUtil.getdeviceid(this);
        showProgressDialog("正在加载数据..", true);
        // The request passes 0 and an empty string ahead of the device id; the outcome arrives in
        // one of the two NetHelper callbacks below, each of which first closes the progress
        // dialog.
        NetInterfaceEngine.getEngine().api_220101(0, "", deviceid, new NetHelper() {

            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                handBooks(result);
            }

            @Override
            public void onFail(HttpException e, String err) {
                closeProgressDialog();
                // Offline fallback that reuses the last response stored by handBooks; an empty or
                // absent cache leads to the toast instead, so a first launch without network shows
                // no lists.
                String sp_json = SchoolCacheUtil.getInstance().getString(SchoolHomeActivity.this, SP_BOOKS);
                if (!TextUtils.isEmpty(sp_json)) {
                    handBooks(sp_json);
                } else {
                    toast("网络连接有误");
                }
            }
        });
    }

    /**
     * 处理数据
     * 
     * @param result
     */
    private void handBooks(String result) {
        // Only codes 100 and 101 are acted on; any other code leaves the screen unchanged and
        // shows no message.
        int code = JsonParser.getRetCode(result);
        switch (code) {
        case 100:
            String msg = JsonParser.getRetMsg(result);
            // Only this exact message triggers the re-login dialog; other code 100 messages are
            // dropped silently.
            if ("验证失败！".equals(msg)) {
                // 提示前往重新登录
                EngineUtil.ShowOpenidLoginDialog(this);
            }
            break;
        case 101:
            // 缓存返回数据
            SchoolCacheUtil.getInstance().setString(this, SP_BOOKS, result);
            // 解析
            try {
                // The raw string is cached before this parse, so onFail later feeds exactly this
                // text back into handBooks.
                JSONObject resultJson = new JSONObject(result);

                // 解析主课程
                JSONObject dataJson = resultJson.getJSONObject("data");
                // getJSONArray and getString throw JSONException when a key is missing; the catch
                // below then abandons the rest of the parse, leaving any list not yet given an
                // adapter as it was.
                JSONArray periodArray = dataJson.getJSONArray("perioddata");
                mDataMain = new ArrayList<SchoolItemBean>();
                for (int i = 0; i < periodArray.length(); i++) {
                    JSONObject periodJson = periodArray.getJSONObject(i);
                    SchoolItemBean bean = new SchoolItemBean();
                    String title = periodJson.getString("title");
                    // Empty fields get display placeholders, e.g. a title of "" becomes 标题; tid
                    // and pic are stored as received with no such default.
                    if ("".equals(periodJson.getString("title"))) {
                        title = "标题";
                    }
                    bean.setTitle(title); // 标题

                    String fromuser = periodJson.getString("fromuser");
                    if ("".equals(fromuser)) {
                        fromuser = "编辑者";
                    }
                    bean.setEditor(fromuser); // 编辑者

                    String times = periodJson.getString("times");
                    if ("".equals(times)) {
                        times = "下架倒计时";
                    }
                    bean.setTime(times); // 时间

                    bean.setTid(periodJson.getString("tid")); // tid
                    bean.setPic(periodJson.getString("pic")); // 图片

                    mDataMain.add(bean);
                }
                mMainAdapter = new SchoolAdapter(this, mDataMain);
                // The main adapter is attached before topdata is parsed, so an error in topdata
                // still leaves the main list shown.
                mListMain.setAdapter(mMainAdapter);

                // 解析加油站数据
                JSONArray topArray = dataJson.getJSONArray("topdata");
                mDataCheer = new ArrayList<SchoolItemBean>();
                for (int i = 0; i < topArray.length(); i++) {
                    JSONObject topJson = topArray.getJSONObject(i);
                    SchoolItemBean bean = new SchoolItemBean();
                    String title = topJson.getString("title");
                    if ("".equals(title)) {
                        title = "标题";
                    }
                    bean.setTitle(title); // 标题

                    String fromuser = topJson.getString("fromuser");
                    if ("".equals(fromuser)) {
                        fromuser = "编辑者";
                    }
                    bean.setEditor(fromuser); // 编辑者

                    String times = topJson.getString("times");
                    if ("".equals(times)) {
                        times = "下架倒计时";
                    }
                    bean.setTime(times); // 时间
                    bean.setTid(topJson.getString("tid")); // tid
                    bean.setPic(topJson.getString("pic")); // 图片

                    mDataCheer.add(bean);
                }

                // A new adapter is built on each parse instead of notifying the old one, since
                // mDataCheer now refers to a fresh list.
                mCheerAdapter = new SchoolAdapter(this, mDataCheer);
                mListCheer.setAdapter(mCheerAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * Left empty: this screen receives its results through the NetHelper callbacks, not through
     * messages.
     */
    @Override
    public void handMsg(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.school_back:
            // 返回
            finishActivity();
            break;
        case R.id.school_share:
            // 分享
            UmengShareUtil.getInstance().openShare(this, "", NetInterface.FAULT_APP_SHARE);
            break;
        case R.id.school_learn_more:
            // 进入学得多 (SchoolRankActivity's default flag 1)
            startActivity(new Intent(this, SchoolRankActivity.class));
            break;
        case R.id.school_learn_good:
            // 进入学得好
            Intent intent = new Intent(this, SchoolRankActivity.class);
            // The flag selects the ranking in SchoolRankActivity.init: 2 maps to 学得好 with 平均分, and
            // 3 below maps to 勋章多 with 勋章数.
            intent.putExtra("flag", 2);
            startActivity(intent);
            break;
        case R.id.school_learn_medal:
            // 进入勋章排行榜
            Intent intent2 = new Intent(this, SchoolRankActivity.class);
            intent2.putExtra("flag", 3);
            startActivity(intent2);
            break;
        }
    }
}
