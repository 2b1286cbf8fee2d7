/*
 * Shows one of three leaderboards, chosen by the int extra "flag" (1 by default), fetched from
 * api_220501 and shown in an XListView. init binds the views, attaches an adapter over mDataList,
 * sends the first request with databasever "1" and sets mTopid and the titles from the flag. Each
 * code 101 response is appended to mDataList with a running rank from mRankNumber, then the
 * adapter is notified. A pull to load more sends a second request with databasever "2" and turns
 * pull-loading off; tapping a row opens UserMsgActivityNew with that row's uid.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.attention.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.school.rank.RankAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.school.rank.RankBean;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 *
 */
public class SchoolRankActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    private XListView mListView;
    private RankAdapter mAdapter;
    private List<RankBean> mDataList;
    /**
     * Set in init from the flag and read again in onLoadMore, so the second request asks for the
     * same ranking.
     */
    private String mTopid = "1"; // 查询参数：1学得多、2学得好、3勋章多
    /**
     * Kept across responses: if the first page has 20 rows they get ranks 1 to 20, and the second
     * page continues at 21.
     */
    private int mRankNumber = 0; // 排名序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_rank_activity);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        View v_back = findViewById(R.id.school_rank_back);
        TextView v_title = (TextView) findViewById(R.id.school_rank_title);
        TextView v_type = (TextView) findViewById(R.id.school_rank_type);
        mListView = (XListView) findViewById(R.id.school_rank_list);

        v_back.setOnClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);

        // 设置适配器
        mAdapter = new RankAdapter(this);
        mDataList = new ArrayList<RankBean>();
        // The adapter shows this same list instance; handRank appends to it and only calls
        // notifyDataSetChanged, so mDataList must not be reassigned.
        mAdapter.setData(mDataList, false);
        mListView.setAdapter(mAdapter);

        // 设置标题
        int flag = getIntent().getIntExtra("flag", 1);
        // The first request uses the raw flag while mTopid is set by the switch below; for a flag
        // outside 1 to 3 the request sends that value, mTopid stays "1" and neither title view is
        // set.
        serviceRank220501("" + flag, "1");
        switch (flag) {
        case 1:
            mTopid = "1";
            v_type.setText("活跃度");
            v_title.setText("排行榜-学得多");
            break;
        case 2:
            mTopid = "2";
            v_type.setText("平均分");
            v_title.setText("排行榜-学得好");
            break;
        case 3:
            mTopid = "3";
            v_type.setText("勋章数");
            v_title.setText("排行榜-勋章多");
            break;
        }

    }

    /**
     * 请求排行榜列表
     * 
     * @param topid
     * @param databasever
     */
    private void serviceRank220501(String topid, String databasever) {
        String deviceid = AppUtil.getdeviceid(this);
        // Every request sends the fixed uid 0 and openid "0" rather than values for a logged-in
        // user.
        int uid = 0;
        String openid = "0";
        showProgressDialog("正在提交..", true);
        NetInterfaceEngine.getEngine().api_220501(uid, openid, topid, databasever, deviceid, new NetHelper() {

            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                handRank(result);
            }

            @Override
            public void onFail(HttpException e, String err) {
                closeProgressDialog();
                toast("网络连接失败");
            }
        });
    }

    /**
     * 处理排行列表数据
     * 
     * @param result
     */
    private void handRank(String result) {
        // Only code 101 is handled; other codes leave the list as it was. A JSONException partway
        // through keeps the rows already appended but skips notifyDataSetChanged.
        int code = JsonParser.getRetCode(result);
        switch (code) {
        case 101:
            try {
                JSONObject resultJson = new JSONObject(result);
                JSONArray dataArray = resultJson.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    // 解析用户信息
                    JSONObject userJson = dataArray.getJSONObject(i);
                    RankBean bean = new RankBean();

                    bean.setRanksort(++mRankNumber); // 排名位置

                    bean.setUid(userJson.getString("uid")); // 用户Uid
                    bean.setNick(userJson.getString("nick")); // 用户昵称
                    bean.setImgUrl(userJson.getString("imgurl")); // 用户头像

                    String hometown = userJson.getString("hometown");
                    if (TextUtils.isEmpty(hometown)) {
                        hometown = "中国人";
                    }
                    bean.setHometown(hometown); // 用户家乡

                    String city = userJson.getString("city");
                    if (TextUtils.isEmpty(city)) {
                        city = "在中国";
                    }
                    bean.setCity(city); // 居住城市

                    String level = userJson.getString("level");
                    if (TextUtils.isEmpty(level)) {
                        level = "技师";
                    }
                    bean.setLevel(level);// 技师等级

                    // Splitting on the dot keeps only the integer part: "87.5" becomes "87", and
                    // "90" stays "90".
                    bean.setScore(userJson.getString("score").split("\\.")[0]); // 平均分（进行一次去小数点处理）
                    bean.setRankvalue(userJson.getString("rankvalue")); // 排行值：活跃度、平均分或勋章数

                    mDataList.add(bean);
                }
                mAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    public void handMsg(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.school_rank_back:
            finishActivity();
            break;
        }
    }

    /**
     * Left empty because pull-to-refresh is disabled in init.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 加载更多，只加载一次
     */
    @Override
    public void onLoadMore() {
        // stopLoadMore resets the footer as soon as the request is sent rather than when its
        // response arrives; the new rows appear later through handRank.
        serviceRank220501(mTopid, "2");
        mListView.stopLoadMore();
        mListView.setPullLoadEnable(false);
    }

    /**
     * The clicked position is shifted down by one before indexing mDataList, so row position 1
     * reads mDataList index 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入用户信息页面
        String cuid = mDataList.get(position - 1).getUid();

        Intent intent = new Intent(this, UserMsgActivityNew.class);
        intent.putExtra("cuid", cuid);
        startActivity(intent);
    }
}
