/*
 * Shows a row of label tabs above a ViewPager that holds one AllQXRTuCaoFragment195 page per
 * label, with a search box whose text is sent to the fragment of the page on screen. The labels
 * come from cached JSON parsed by JsonParser.parser_130; when there is none, a single default
 * label is used and the tab bar is hidden. Tapping a tab and swiping a page both end in
 * onPageSelected, which records mCurrentPage, reruns the search on the new page and restyles the
 * tabs through setFocus. The lists views and frgList are filled in the same order, so index i
 * names the same label in both. A RefreshUIBroadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FragmentViewPagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi130;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewTuCaoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 吐槽搜索页
 */
public class MyQXRShengHuoSearchActivity extends BaseActivity implements View.OnClickListener,
        RefreshUIBroadcast.RefreshInterface {

    protected String statetype = "2";
    private LinearLayout container;
    ImageView btn_action_left;
    ImageView btn_action_right;
    /**
     * Starts as "1", the same id that getDatas gives the default label, and is replaced by the
     * tapped tab's label id.
     */
    private String labelid = "1";

    ImageView search_code_voice;
    CustomEditText search_code_edittext;

    /**
     * Tab item views, in the same order as frgList, so an index into one names the same label in
     * the other.
     */
    List<View> views = new ArrayList<View>();
    private List<Fragment> frgList = new ArrayList<Fragment>();

    private ViewPager mViewpager;
    FragmentViewPagerAdapter mPageAdapter;
    private MyOnPageChangeListener mOnPageChangeListener;
    private TextView make_new;
    private TextView goto_top;

    /**
     * Index of the page on screen, set in onPageSelected; it picks the fragment that receives
     * search and go-to-top requests.
     */
    public int mCurrentPage = 0;
    HorizontalScrollView sectionbar;
    private RefreshUIBroadcast mReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myqxr_shenghuo_search_activity);
        // initView must run before inintMenu, because inintMenu and setHoriListView use
        // sectionbar, container and mViewpager.
        initView();
        inintMenu();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared voice instance that the voice button starts.
        BaiduVoice.getInstance().destroy();
        unRegisterReceiver();
    }

    private void registerReceiver() {
        mReceiver = new RefreshUIBroadcast();
        // Registers under the "tucao" key with this activity as the RefreshInterface, so matching
        // broadcasts reach refreshUI.
        RefreshUIBroadcast.regist(this, mReceiver, this, "tucao");
    }

    private void inintMenu() {
        String jsonStr = SharedPrefManager.getInstance().getCacheApi132Data();
        List<BeanApi130> list = null;
        // A null or empty cache goes to the else branch, which uses the single default label.
        if (jsonStr != null && !jsonStr.equals("")) {
            list = JsonParser.parser_130(jsonStr);
            if (list != null && !list.isEmpty()) {
                // The bar is shown first, but setHoriListView hides it again when the parsed list
                // has only one label.
                sectionbar.setVisibility(View.VISIBLE);
                setHoriListView(list);
            } else {
                //list为空用全部做为默认值
                setHoriListView(getDatas());
                sectionbar.setVisibility(View.GONE);
            }

        } else {
            //list为空用全部做为默认值
            setHoriListView(getDatas());
            sectionbar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置默认值
     */
    private List<BeanApi130> getDatas() {
        // The fallback is one label, "全部", with id "1", so there is always at least one page and
        // one fragment.
        List<BeanApi130> list = new ArrayList<BeanApi130>();
        BeanApi130 bean0 = new BeanApi130();
        bean0.setLabelId("1");
        bean0.setLabelName("全部");
        list.add(bean0);

        return list;
    }

    private void setHoriListView(List<BeanApi130> list) {
        // With one label, wid stays 0 because the bar is hidden. On a 1080-pixel-wide screen, 3
        // labels give 360 pixels each, and 6 labels give 270 each, so the row is wider than the
        // screen and scrolls inside the HorizontalScrollView.
        int wid = 0;
        int size = list.size();
        if (size <= 1) {
            sectionbar.setVisibility(View.GONE);
        } else if (size == 2) {
            wid = getResources().getDisplayMetrics().widthPixels / 2;
        } else if (size == 3) {
            wid = getResources().getDisplayMetrics().widthPixels / 3;
        } else {
            wid = getResources().getDisplayMetrics().widthPixels / 4;
        }
        // Empties the tab list and the row so they are rebuilt only from the given list.
        views.clear();
        container.removeAllViews();
        for (int i = 0; i < size; i++) {
            BeanApi130 model = list.get(i);
            View item = LayoutInflater.from(this).inflate(
                    R.layout.item_qxr_hrzlistview_layout, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wid, RelativeLayout.LayoutParams.MATCH_PARENT);
            item.setLayoutParams(params);
            // The tag carries the label so the click listener can read it back from the clicked
            // view.
            item.setTag(model);
            // One fragment per label, which receives its label id through the "labelid" argument.
            AllQXRTuCaoFragment195 ask = new AllQXRTuCaoFragment195();
            Bundle b = new Bundle();
            b.putString("labelid", model.getLabelId());
            ask.setArguments(b);
            frgList.add(ask);
            // 给Tag绑定一个点击事件
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeanApi130 bean = (BeanApi130) v.getTag();
                    setFocus(v);
                    if (bean != null) {
                        labelid = bean.getLabelId();
                        // The page comes from the tab position, so any label id works.
                        mViewpager.setCurrentItem(views.indexOf(v));
                    }
                }
            });
            TextView bottomline = (TextView) AppUtil.findViewById(item,
                    R.id.bottom_line);

            RadioButton txt = (RadioButton) AppUtil.findViewById(item, R.id.txt);
            TextView leftline = (TextView) AppUtil.findViewById(item, R.id.left_line);

            txt.setText(model.getLabelName());
            // The first tab starts selected: its left divider is hidden, and it gets the same
            // underline and text color that setFocus gives a selected tab.
            if (i == 0) {
                leftline.setVisibility(View.INVISIBLE);
                bottomline.setBackgroundResource(R.color.app_red);
                txt.setTextColor(Color.parseColor("#D01109"));
            }
            views.add(item);
            container.addView(item);
        }
        mOnPageChangeListener = new MyOnPageChangeListener();
        // The adapter is built after the loop so that it sees every fragment added for the labels.
        mPageAdapter = new
                FragmentViewPagerAdapter(getSupportFragmentManager(), frgList);
        mViewpager.setOnPageChangeListener(mOnPageChangeListener);
        mViewpager.setAdapter(mPageAdapter);
        mViewpager.setCurrentItem(0);
    }

    /* 设置焦点使View改变样式 */
    private void setFocus(View item) {
        // Restyles every tab on each call, so exactly one keeps the selected look. It is called
        // from tab clicks and from onPageSelected, which keeps the tab styling in step with the
        // page.
        for (View view : views) {
            TextView txt = (TextView) view.findViewById(R.id.txt);
            // 选择的条目改变样式
            if (view == item) {
                view.findViewById(R.id.bottom_line).setBackgroundResource(
                        R.color.app_red);
                txt.setTextColor(Color.parseColor("#D01109"));
            }
            // 未选择的条目改变样式
            else {
                view.findViewById(R.id.bottom_line).setBackgroundResource(
                        R.color.tv_e6);
                txt.setTextColor(Color.parseColor("#808080"));
            }
        }
    }

    private void unRegisterReceiver() {
        RefreshUIBroadcast.unregist(this, mReceiver);
    }

    private void initView() {
        make_new = (TextView) AppUtil.findViewById(this, R.id.tv_second_module_make);
        goto_top = (TextView) AppUtil.findViewById(this, R.id.tv_second_module_gotop);
        sectionbar = (HorizontalScrollView) AppUtil.findViewById(this, R.id.sectionbar);
        container = (LinearLayout) AppUtil.findViewById(this, R.id.container);
        mViewpager = (ViewPager) AppUtil.findViewById(this, R.id.viewpager);
        btn_action_left = (ImageView) AppUtil.findViewById(this, R.id.btn_action_left);
        btn_action_right = (ImageView) AppUtil.findViewById(this, R.id.btn_action_right);
        search_code_voice = (ImageView) AppUtil.findViewById(this, R.id.search_code_voice);
        search_code_edittext = (CustomEditText) AppUtil.findViewById(this, R.id.search_code_edittext);
        // All five views share the onClick switch below.
        btn_action_right.setOnClickListener(this);
        btn_action_left.setOnClickListener(this);
        search_code_voice.setOnClickListener(this);
        make_new.setOnClickListener(this);
        goto_top.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action_left:
                finishActivity();
                break;
            case R.id.btn_action_right:
                searchAction();
                break;
            case R.id.tv_second_module_make:
                // Opens NewTuCaoActivity to create a new post.
                Intent intent = new Intent(this, NewTuCaoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_second_module_gotop:
                // Asks the fragment for the current page to scroll back to its top.
                if (mCurrentPage <= frgList.size()) {
                    ((AllQXRTuCaoFragment195) frgList.get(mCurrentPage)).goToTop();
                }
                break;
            case R.id.search_code_voice:
                // Hands the search box to BaiduVoice along with the activity.
                BaiduVoice.getInstance().start(this, search_code_edittext);
                break;
        }
    }

    private void searchAction() {
        // The typed text goes to the fragment of the current page, picked through mCurrentPage; an
        // empty box sends an empty keyword.
        String keyword = search_code_edittext.getText().toString();
        if (keyword == null) {
            keyword = "";
        }
        ((AllQXRTuCaoFragment195) frgList.get(mCurrentPage)).startSearch(keyword);
    }

    @Override
    public void handMsg(Message msg) {

    }

    @Override
    public void refreshUI(int position) {
        // Only position 2 is handled; any other value does nothing.
        if (position == 2) {
            if (mCurrentPage != 0) {
                // Moves back to the first page only if another page is showing.
                mViewpager.setCurrentItem(0);
            }
            ((AllQXRTuCaoFragment195) frgList.get(0)).startSearch("");
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // Must be set before searchAction, which picks its fragment through mCurrentPage, so
            // every page change reruns the current keyword on the new page.
            mCurrentPage = index;
            searchAction();
            // The page index is also a tab index, because views and frgList are built in the same
            // loop.
            View item = views.get(index);
            setFocus(item);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

}
