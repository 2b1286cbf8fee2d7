/*
 * Builds a collapsible panel of common-problem keywords, shown as pages of a four-column grid with
 * a row of dots marking the current page. Tapping the headline toggles the panel and calls
 * initData. While isFirst is set, initData sends a request, and handProblem_150303 parses the
 * reply into mTopKeysList. initGrid then splits that list into pages of eight and hands them to
 * the pager. onPageSelected keeps the red dot in step with the page shown. Tapping a keyword opens
 * a search screen with that keyword, and mFlagFromHome chooses which screen.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.section.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.common.view.NoScrollGridView;
import com.solbeto.haohaoxiuchesf.common.view.WrapContentHeightViewPager;
import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;
import com.solbeto.haohaoxiuchesf.module.base.adapter.BasePagerAdapter;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.fault.SearchFaultActivity;
import com.solbeto.haohaoxiuchesf.module.util.BaseCacheUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题
 */
public class ProblemController extends BaseViewController implements AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Preference keys under which the raw response and the time it was stored are cached.
     */
    private static final String KEY = "ProblemController";
    private static final String KEY_TIME = KEY + "_Time";
    /**
     * Keywords from the last parsed response, rebuilt on every response; initGrid reads it by
     * index.
     */
    private List<String> mTopKeysList;
    private List<View> mViewList;
    private LinearLayout v_point_container;
    private WrapContentHeightViewPager mPager;
    /**
     * Cleared only after a response with code 101, so until then each headline click sends the
     * request again.
     */
    private boolean isFirst = true;
    private RotateAnimation mUp2DownAni;
    private RotateAnimation mDown2UpAni;
    private View v_problem_container;
    private ImageView v_arrow;


    /**
     * 1 opens fault-code search, 2 opens repair-case search, and any other value falls back to
     * fault-code search in onItemClick.
     */
    private int mFlagFromHome;

    public ProblemController(int flag, Context context) {
        super(context);
        this.mFlagFromHome = flag;
    }

    @Override
    protected View initView(Context context) {
        // The container and the pager are shown and hidden together in onClick; the headline view
        // itself stays visible.
        View rootView = View.inflate(mConext, R.layout.section_problem_layout, null);
        View v_problem_headline = rootView.findViewById(R.id.section_problem_button);
        v_problem_container = rootView.findViewById(R.id.section_problem_container);
        v_arrow = (ImageView) rootView.findViewById(R.id.section_problem_arrow);
        v_point_container = (LinearLayout) rootView.findViewById(R.id.section_problem_points);
        mPager = (WrapContentHeightViewPager) rootView.findViewById(R.id.section_problem_pager);
        mPager.addOnPageChangeListener(this);
        v_problem_headline.setOnClickListener(this);
        initAnimation();
        return rootView;
    }

    @Override
    protected void initData() {
        if (isFirst) {
            serviceFaultKeys_150303();
        }
    }

    /**
     * Builds two 400 ms rotations about the arrow's centre. setFillAfter keeps the final angle, so
     * the arrow stays flipped after it finishes: mDown2UpAni ends at 180 degrees and mUp2DownAni
     * turns from -180 back to 0.
     */
    private void initAnimation() {
        mUp2DownAni = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mUp2DownAni.setDuration(400);
        mUp2DownAni.setFillAfter(true);

        mDown2UpAni = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mDown2UpAni.setDuration(400);
        mDown2UpAni.setFillAfter(true);
    }

    /**
     * 常见问题接口
     *
     */
    private void serviceFaultKeys_150303() {
        // Fixed request values sent with every call of this endpoint, along with the device id.
        String type = "1";
        String uid = "1";
        String openid = "";
        String ver = "1";
        // mConext is cast to Activity here, so this controller must be built with an Activity
        // context or the cast throws.
        BaseProgressDialog.getInstance().show((Activity) mConext, "正在加载数据..", true);
        NetInterfaceEngine.getEngine().api_150303(type, uid, openid, ver,AppUtil.getdeviceid(mConext), new NetHelper() {

            @Override
            public void onSuccess(String result) {
                // The reply is parsed and the grid built before the loading dialog is dismissed.
                handProblem_150303(result);
                BaseProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFail(HttpException e, String err) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(mConext, "网络连接异常", 0).show();
                BaseProgressDialog.getInstance().dismiss();
            }
        });
    }

    private void handProblem_150303(String result) {
        // A fresh list is made before the code is checked. Any code other than 101 therefore
        // leaves it empty, and initGrid builds a single empty page.
        mTopKeysList = new ArrayList<String>();
        int code = JsonParser.getRetCode(result);
        switch (code) {
            case 101:
                try {
                    JSONArray dataArray = new JSONObject(result).getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        mTopKeysList.add(dataArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even if parsing threw partway, so a 101 reply stops further requests
                // with whatever keywords were read.
                isFirst = false;
                break;
            case 102:
                break;
        }
        // The raw reply and the current time are cached whatever the return code was.
        BaseCacheUtil.setString(mConext, KEY, result);
        BaseCacheUtil.setLong(mConext, KEY_TIME, System.currentTimeMillis());
        initGrid();

    }

    /**
     * 分页显示常见问题关键字
     *
     */
    private void initGrid() {

        String[] from = new String[] { "text" };
        int[] to = new int[] { R.id.section_grid_text };
        mViewList = new ArrayList<View>();
        int size = mTopKeysList.size();
        // Pages hold eight keywords each. For example, 10 keywords gives 10/8+1 = 2 pages: page 0
        // takes indexes 0–7 and page 1 takes 8–9. With 0 keywords there is one page with no items.
        int gridCount = size / 8 + 1;
        for (int i = 0; i < gridCount; i++) {
            List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
            int words;
            // Every page except the last stops at the next multiple of eight; the last page, or
            // the only one, runs to the end of the list.
            if (gridCount == 1) {
                words = size;
            } else {
                if (i == gridCount - 1) {
                    words = size;
                } else {
                    words = (i + 1) * 8;
                }
            }
            for (int j = i * 8; j < words; j++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("text", mTopKeysList.get(j));
                mDataList.add(map);
            }
            // Each map holds a single "text" entry, bound to section_grid_text in the item layout.
            SimpleAdapter adapter = new SimpleAdapter(mConext, mDataList, R.layout.section_grid_item, from, to);
            new NoScrollGridView(mConext);
            // Each page is its own four-column grid, and all of them send taps to this
            // controller's onItemClick.
            NoScrollGridView gridView = new NoScrollGridView(mConext);
            gridView.setSelector(R.drawable.selector_qxr_item);
            gridView.setNumColumns(4);
            gridView.setVerticalSpacing(20);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setGravity(Gravity.CENTER);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            mViewList.add(gridView);
            // One 10×10 px dot is added per page in page order. The first starts red; the rest are
            // grey with a 20 px left margin.
            View point = new View(mConext);
            point.setBackgroundResource(R.drawable.point_grey);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            if (i == 0) {
                point.setBackgroundResource(R.drawable.point_red);
            } else {
                params.leftMargin = 20;
            }
            v_point_container.addView(point, params);
        }
        BasePagerAdapter pagerAdapter = new BasePagerAdapter(mViewList);
        mPager.setAdapter(pagerAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyword is read back from the tapped cell's text rather than looked up in
        // mTopKeysList.
        TextView tv = (TextView) view.findViewById(R.id.section_grid_text);
        String singleKey = tv.getText().toString();
        Intent intent = null;
        switch (mFlagFromHome) {
            case 1:
                //故障代码
                intent = new Intent(mConext, SearchFaultActivity.class);
                break;
            case 2:
                //维修案例
                intent = new Intent(mConext, SearchCaseActivity.class);
                break;
            default:
                break;
        }
        // A flag other than 1 or 2 leaves intent null, so fault-code search is the default.
        if (intent == null) {
            intent = new Intent(mConext, SearchFaultActivity.class);
        }
        // The chosen activity receives the keyword under the extra "search".
        intent.putExtra("search", singleKey);
        mConext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.section_problem_button:
                // Called before toggling, so the first expand starts the load; after a 101 reply
                // the guard in initData makes this do nothing.
                initData();
                int visibility = v_problem_container.getVisibility();
                // A visible panel is hidden and the arrow turns back to 0 degrees; a hidden one is
                // shown and the arrow turns to 180.
                if (visibility == View.VISIBLE) {
                    v_problem_container.setVisibility(View.GONE);
                    mPager.setVisibility(View.GONE);
                    v_arrow.startAnimation(mUp2DownAni);
                } else {
                    v_problem_container.setVisibility(View.VISIBLE);
                    mPager.setVisibility(View.VISIBLE);
                    v_arrow.startAnimation(mDown2UpAni);
                }
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Repaints every dot, red only at the selected index. This works because the dots were
        // added in the same order as the pages.
        int count = v_point_container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = v_point_container.getChildAt(i);
            if (i == position) {
                child.setBackgroundResource(R.drawable.point_red);
            } else {
                child.setBackgroundResource(R.drawable.point_grey);
            }
        }
    }

}
