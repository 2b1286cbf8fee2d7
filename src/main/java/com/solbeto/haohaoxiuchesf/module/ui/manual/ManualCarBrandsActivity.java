/*
 * Shows the car brands, each with its models, as a letter-indexed list that can be searched.
 * onCreate binds the views, then requests the brand list; the reply is parsed into brand names and
 * a brand-to-models map, cached raw, and only then turned into entries sorted by pinyin and handed
 * to the adapter. The side bar jumps to a letter's first brand, and text typed in the search box
 * refilters the shown list from the full sorted one. Picking a model opens the next screen with
 * four extras. isManual selects the endpoint, the cache slot and the target screen together.
 */
package com.solbeto.haohaoxiuchesf.module.ui.manual;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.pinyin.PinYin;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Ppzscar;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.MaterialCarListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.adapter.MaterialListViewAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.entity.SortModelPpzs;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.utils.PinyinComparator;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.utils.SectionCacheUtils;
import com.solbeto.haohaoxiuchesf.common.view.MyCustomEditText;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.view.SideBar;
import com.solbeto.haohaoxiuchesf.module.ui.search.utils.CharacterParser;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 车辆品牌
 * The brand list of the car manuals (api_230101; a model opens ManualWebActivity) and, through
 * its subclass frequently.MaterialCarBrandsActivity, of the common materials (api_180101; a model
 * opens MaterialCarListActivity).
 */

public class ManualCarBrandsActivity extends BaseActivity implements MaterialListViewAdapter.ItemSelectedListener {
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * Full sorted brand list built from the last reply; filterData always filters from this list
     * and shows it again when the search text is empty.
     */
    private List<SortModelPpzs> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private TextView dialog;
    private ListView sortListView;
    private SideBar sideBar;
    private MaterialListViewAdapter adapter;
    private MyCustomEditText mClearEditText;

    private RelativeLayout rl_back;

    /**
     * Brand names in reply order; a brand's name is the key for its models in carMap.
     */
    private List<String> carsList;
    /**
     * Both collections are rebuilt on each reply. A brand name that appears twice gives two rows,
     * and both show the model list of the last occurrence, since put replaces the earlier list.
     */
    private Map<String, List<Ppzscar>> carMap;
    boolean inSearchMode = false;

    private View listHeaderView;
    static String carJson;
    private int bid = 3;

    /**
     * true: the manuals' brand list, false: the materials' one (MaterialCarBrandsActivity).
     */
    protected boolean isManual() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frequently_material_activity);
        // init must run before the request, because the reply handler works on the views it looks
        // up.
        init();
        isResult();
    }

    private void init() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_bt_citylist_back);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mClearEditText = (MyCustomEditText) findViewById(R.id.filter_edit);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                view.findViewById(R.id.gridview);
            }

        });
        rl_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Back leaves for the tab screen instead of just finishing, so the tab screen is
                // always the next one shown.
                Intent intent = new Intent(ManualCarBrandsActivity.this, TabActivityGroup.class);
                startActivity(intent);
                finishActivity();
            }
        });
    }

    private void isResult() {
        serviceStep1Cars();
    }

    /**
     * A failed request only shows a toast: handStep1Cars and initData never run, so the list stays
     * empty and the search box has no watcher.
     */
    private void serviceStep1Cars() {
        showProgressDialog("正在加载", true);
        String openid = BaseApplication.getOpenId();
        int uid = BaseApplication.getUid();
        // Concatenation turns whatever getdeviceid returns into a String; a null would become
        // "null".
        String deviceid = AppUtil.getdeviceid(this) + "";

        NetHelper helper = new NetHelper() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                handStep1Cars(result);
            }

            @Override
            public void onFail(HttpException e, String err) {
                closeProgressDialog();
                Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        };
        if (isManual()) {
            NetInterfaceEngine.getEngine().api_230101(uid + "", openid, "1", deviceid, helper);
        } else {
            NetInterfaceEngine.getEngine().api_180101(uid + "", openid, "1", deviceid, helper);
        }
    }

    /**
     * Any code other than 101 still reaches initData, which then shows an empty list. A
     * JSONException stops parsing at that point and keeps the brands already read; if it happens
     * inside a brand's model loop, that brand is in carsList but not in carMap, so its row gets a
     * null model list.
     */
    private void handStep1Cars(String result) {
        carsList = new ArrayList<String>();
        carMap = new HashMap<String, List<Ppzscar>>();
        int code = JsonParser.getRetCode(result);

        switch (code) {
            case 101:
                try {
                    // The reply holds a "data" array of brands, each with carTypeName, carType and
                    // its own "data" array of models carrying ctypeid, ctypename and an optional
                    // carType.
                    JSONObject object = new JSONObject(result);
                    JSONArray dataArray = object.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonI = dataArray.getJSONObject(i);
                        String carTypeName = jsonI.getString("carTypeName");//汽车品牌名字
                        String carType = jsonI.getString("carType");
                        carsList.add(carTypeName);
                        JSONArray carsArray = jsonI.getJSONArray("data");
                        List<Ppzscar> ppzscarlist = new ArrayList<Ppzscar>();
                        for (int j = 0; j < carsArray.length(); j++) {
                            Ppzscar ppzscar = new Ppzscar();
                            JSONObject jsonbin = carsArray.getJSONObject(j);
                            ppzscar.setBid(jsonbin.getString("ctypeid"));
                            ppzscar.setFullName(jsonbin.getString("ctypename"));
                            // Every model carries its brand's name so the next screen can receive
                            // it as the "carnick" extra.
                            ppzscar.setNickName(carTypeName);
                            // getString throws when a model has no carType of its own, and the
                            // model then takes its brand's value; for example, a brand with
                            // carType "5" and a model without one gives the model number "5".
                            try {
                                ppzscar.setNumber(jsonbin.getString("carType"));
                            } catch (Exception e) {
                                ppzscar.setNumber(carType);
                            }

                            ppzscarlist.add(ppzscar);
                        }

                        carMap.put(carTypeName, ppzscarlist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stores the time (flag 8 manual, 6 material) and the raw reply through SectionCacheUtils.
                if (isManual()) {
                    SectionCacheUtils.setTime(getApplicationContext(), 8);
                    SectionCacheUtils.setManual(getApplicationContext(), result);
                } else {
                    SectionCacheUtils.setTime(getApplicationContext(), 6);
                    SectionCacheUtils.setMaterial(getApplicationContext(), result);
                }
                break;
            default:
                break;
        }
        initData();

    }

    /**
     * Runs only after handStep1Cars has filled carsList and carMap; it also creates
     * characterParser, which filterData needs, so no filtering happens before a reply has arrived.
     */
    private void initData() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                char c = s.charAt(0);

                // The adapter returns -1 when no brand carries the touched letter, and the list
                // then stays where it is.
                int position = adapter.getPositionForSection(c);
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });
        // Replaces the listener set in init; model choices arrive instead through the adapter's
        // ItemSelectedListener as onItemSelected.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        SourceDateList = filledData(carsList);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        // The adapter keeps this list until filterData hands it a new one through updateListView.
        adapter = new MaterialListViewAdapter(this, SourceDateList);
        adapter.setItemSelectedListener(this);
        sortListView.setAdapter(adapter);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void initListHeaderView() {
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.section_step1_fragment_list_item, null);
        final TextView catalog = (TextView) listHeaderView.findViewById(R.id.catalog);
        final TextView title = (TextView) listHeaderView.findViewById(R.id.title);
        GridView gv = (GridView) listHeaderView.findViewById(R.id.gridview);
        catalog.setText("All");
        title.setText("不限车型");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ppzscar ppzscar = new Ppzscar("不限车型", "不限车型", "0", "99");
                addViewToSection(ppzscar);
            }
        });
        gv.setVisibility(View.GONE);

        sortListView.addHeaderView(listHeaderView);
    }

    private List<SortModelPpzs> filledData(String[] date) {
        List<String> dateList = Arrays.asList(date);
        List<SortModelPpzs> mSortList = new ArrayList<SortModelPpzs>();

        for (int i = 0; i < date.length; i++) {
            SortModelPpzs sortModel = new SortModelPpzs();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            List<Ppzscar> list = getData();
            sortModel.setList(list);
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Builds one entry per brand with its models from carMap and a section letter: the upper-cased
     * first character of the name's pinyin if it is A to Z, otherwise "#". For example, pinyin
     * starting with "b" files the brand under "B", while a name whose pinyin starts with a digit
     * goes under "#". An empty pinyin string would make substring throw
     * StringIndexOutOfBoundsException.
     */
    private List<SortModelPpzs> filledData(List<String> date) {
        List<SortModelPpzs> mSortList = new ArrayList<SortModelPpzs>();

        for (int i = 0; i < date.size(); i++) {
            SortModelPpzs sortModel = new SortModelPpzs();
            sortModel.setName(date.get(i));
            //汉字转换成拼音
            String pinyin = PinYin.getPinYin(date.get(i));
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // A name with no entry in carMap gives null here.
            List<Ppzscar> carslist = carMap.get(date.get(i));
            sortModel.setList(carslist);
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    private List<Ppzscar> getData() {
        List<Ppzscar> list = new ArrayList<Ppzscar>();
        for (int i = 0; i < 7; i++) {
            Ppzscar itemt = new Ppzscar("" + i, "车型" + i, "车型" + i, "车型" + i);
            list.add(itemt);
        }
        return list;
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModelPpzs> filterDateList = new ArrayList<SortModelPpzs>();

        if (TextUtils.isEmpty(filterStr)) {
            // With empty text the full list itself is passed on, so the sort below sorts
            // SourceDateList in place; it is already in this order.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModelPpzs sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void handMsg(Message msg) {
    }

    /**
     * Both isManual targets read the same four extras: bid is the model's ctypeid, carid its
     * number (its own carType or its brand's), carnick the brand name and carfull the model name.
     */
    private void addViewToSection(Ppzscar item) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 20, 0);
        TextView tv = (TextView) LayoutInflater.from(this).inflate(
                R.layout.section_crossing_text_view, null);
        tv.setLayoutParams(params);
        tv.setText(item.getFullName());
        toast("点击了选项！" + tv.getText());
        toast("点击了选择intem项");
        // MaterialCarListActivity and ManualWebActivity read these four extras: bid, carid, carnick and carfull.
        Intent intent = new Intent(this, isManual() ? ManualWebActivity.class : MaterialCarListActivity.class);
        intent.putExtra("bid", item.getBid());
        intent.putExtra("carid", item.getNumber());
        intent.putExtra("carnick", item.getNickName());
        intent.putExtra("carfull", item.getFullName());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key and goes to the tab screen, the same route as the back button in
        // init.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  //按下的如果是BACK
            Intent intent = new Intent(this, TabActivityGroup.class);
            startActivity(intent);
            finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onItemSelected(Ppzscar item) {
        addViewToSection(item);
    }
}
