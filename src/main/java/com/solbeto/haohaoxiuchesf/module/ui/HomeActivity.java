/*
 * Drives the home screen: after the views are wired, startup sends separate requests for the
 * favorites list, the info-count notice, the banner, the headlines and the new-message count, and
 * starts a location request; each callback updates only its own part of the screen. The banner and
 * favorites requests fall back to the raw JSON cached in SharedPrefManager when the device is
 * offline or the reply is unusable. Two worker threads loop until onDestroy sets isStop and push
 * their UI work through viewHandler. One rotates the headline text every 5 seconds; the other
 * advances the banner pager every 2.5 seconds through the shared counter `what`. networkCallback
 * repeats most of the startup requests, but not the banner request or the threads.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.ListViewForScrollView;
import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.db.dao.SysDao;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.WiKi.WiKiCarBrandsActivity;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.AdvAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.advise.DemandActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRCityListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.MaterialCarBrandsActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.guest_you_like.FavoriteAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.guest_you_like.FavoriteBean;
import com.solbeto.haohaoxiuchesf.module.ui.guest_you_like.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.guest_you_like.LikeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.school.SchoolHomeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.section.CodeSectionActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.SectionActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick switch handles the shortcut tiles, the headline
 * views, the city button and the share button; banner images and favorite list rows get their own
 * listeners instead.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    private ViewPager advPager = null;
    /**
     * Index of the banner page to show next. The looper thread advances it in whatOption and the
     * page-change listener overwrites it on the main thread, so it is atomic because two threads
     * write it.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Cleared by the pager's touch listener while a finger is down or moving, so the looper thread
     * stops sending page changes during a manual swipe.
     */
    private boolean isContinue = true;
    ViewGroup vGroup;
    Bitmap icon = null;
    /**
     * Static, so other classes can read it; it is true only between onResume and onPause.
     */
    public static boolean isForeground = false;

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");// 友盟分享
    SocializeListeners.SnsPostListener listener;

    /**
     * True while cityButton should follow the located city. onActivityResult clears it when the
     * user picks a city whose first two characters differ from the located one.
     */
    private boolean isloction = true;
    /**
     * Counts location callbacks that carried no city; MyLocationListener gives up after more than
     * 20 of them.
     */
    private int getlocsucc = 0;
    /**
     * First two characters of the located city, or a status text while locating or after giving
     * up; onActivityResult compares picked cities against it.
     */
    private String loc = null;
    private RelativeLayout rl_cityButton_background;
    private TextView cityButton;

    /**
     * Request code used by both city pickers in onClick, so onActivityResult treats a result from
     * either one the same way.
     */
    public static final int BAIDU_CITY = 1;// 定位和选城市

    private ImageView sharebt;
    // 百度定位的类
    public LocationClient mLocationClient = null;
    /**
     * Registered on each new LocationClient that getlocaton creates.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Written by setUi from whether BaseApplication has a user.
     */
    private boolean logined = false;// 作为登陆状态的判断， 默认没有登陆
    String exit = null;
    String[] urls = new String[5];
    String[] buttonUrls = new String[5];
    List<ImageView> advPics = new ArrayList<ImageView>();
    User user;

    SysDao dao = null;

    /**
     * mlist, murl, mTimes and mTextNames are parallel: index i in each belongs to the same
     * headline. mlist and murl start as empty lists so the rotation runnable can check isEmpty
     * before any reply, while mTimes and mTextNames stay null until the first non-empty headline
     * reply.
     */
    private List<String> mlist = new ArrayList<String>();// 标题头条
    private List<String> mTimes;
    private List<String> mTextNames;
    private List<String> murl = new ArrayList<String>();

    private Animation mAnimIn;
    private Animation mAnimOut;
    /**
     * The two headline views take turns: showText puts the new text into whichever one is hidden
     * and slides the other out.
     */
    private TextView txt1, txt2;
    /**
     * Filled from the local database by getSysNoteConut.
     */
    private ArrayList<SysNote> sysnoteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        context = this;
        // The version code as a string; getAllCountshow sends it, so it has to be set before that
        // call.
        databasever = AppUtil.getPackageInfo(getBaseContext()).versionCode + "";
        // Views are looked up before any request starts, because the callbacks and the rotation
        // thread write into them.
        initVIew();
        regiserNetReceiver();

        // Each call starts its own request or thread, and their results arrive through NetHelper
        // callbacks in no fixed order.
        service_api_120103();
        todayTopicTask();
        getAllCountshow();// 获取信息总数
        getShowBanner();
        serviceHeadlineToday();
        getlocaton();
        // 获取汽修人最新信息；
        dao = new SysDao(context);
        getqxrnewconut();

    }


    /**
     * Builds a one-item list holding a fixed sample FavoriteBean with layout "1".
     */
    private List<FavoriteBean> getDatas() {
        FavoriteBean modd = new FavoriteBean();
        String time = "2016-03-03 16:01:00";
        modd.setContent("eddddddddddddddddddddddd");
        modd.setFromuser("tester");
        modd.setLayout("1");
        modd.setTimes(time);
        modd.setTitle("标题");
        modd.setTypename("知识");
        modd.setUrl("http://www.baidu.com");

        List<FavoriteBean> list = new ArrayList<FavoriteBean>();
        list.add(modd);
        return list;
    }

    // 获取当前的定位
    private void getlocaton() {
        // 初始化百度定位
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 获取到GPS定位
        option.setAddrType("all");// 设置定位结果包含地址信息
        option.setCoorType("bd09ll");// 设置返回定位结果是百度经纬度 默认gcj02
        option.setScanSpan(3000); // 设置发起定位请求的间隔时间 为0 只发起一次
        option.disableCache(false);// 禁用启用缓存定位数据
        option.setPriority(LocationClientOption.NetWorkFirst);// 设置网络优先
        mLocationClient.setLocOption(option);

        mLocationClient.start();
        // Asks for a fix right away instead of waiting for the first scan interval.
        mLocationClient.requestLocation();// 发起定位
    }

    /******************************** 模块视图 ******************************************/
    private void findMoudleView() {
        id_guzhang_fenxi = (View) AppUtil.findViewById(this, R.id.id_guzhang_fenxi);
        id_qixiu_anli = (View) AppUtil.findViewById(this, R.id.id_qixiu_anli);
        id_cha_guzhang_ma = (View) AppUtil.findViewById(this, R.id.id_cha_guzhang_ma);
        id_qiche_baike = (View) AppUtil.findViewById(this, R.id.id_qiche_baike);
        id_changyong_ziliao = (View) AppUtil.findViewById(this, R.id.id_changyong_ziliao);
        id_jishi_xuetang = (View) AppUtil.findViewById(this, R.id.id_jishi_xuetang);
        id_weixiu_shouce = (View) AppUtil.findViewById(this, R.id.id_weixiu_shouce);
        id_ti_xuqiu = (View) AppUtil.findViewById(this, R.id.id_ti_xuqiu);
        tv_all = (View) AppUtil.findViewById(this, R.id.tv_all);
        favorite_layout = (View) AppUtil.findViewById(this, R.id.favorite_layout);
        mListView = (ListViewForScrollView) AppUtil.findViewById(this, R.id.listview);

        id_guzhang_fenxi.setOnClickListener(this);
        id_qixiu_anli.setOnClickListener(this);
        id_cha_guzhang_ma.setOnClickListener(this);
        id_qiche_baike.setOnClickListener(this);
        id_changyong_ziliao.setOnClickListener(this);
        id_jishi_xuetang.setOnClickListener(this);
        id_weixiu_shouce.setOnClickListener(this);
        id_ti_xuqiu.setOnClickListener(this);
        tv_all.setOnClickListener(this);

        // 收藏
        mFavoriteAdapter = new FavoriteAdapter(this);
        mListView.setAdapter(mFavoriteAdapter);
        // A row click opens the bean's url in ShowWebContActivity; the null check skips positions
        // the adapter has no bean for.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                FavoriteBean model = mFavoriteAdapter.getItem(arg2);
                if (model != null) {
                    Intent intent = new Intent(HomeActivity.this, ShowWebContActivity.class);
                    Bundle b = new Bundle();
                    b.putString("url", model.getUrl());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
    }

    /******************************** 初始化视图 ******************************************/
    private void initVIew() {
        // findMoudleView runs first so the module tiles and the favorites list exist before the
        // remaining views are wired.
        findMoudleView();// 模块化
        TextView test_headline = (TextView) findViewById(R.id.search_headline);// 头条
        LinearLayout headlines = (LinearLayout) findViewById(R.id.headline_today);// 今日头条
        txt1 = (TextView) findViewById(R.id.text1);// 今日头条内容1
        txt2 = (TextView) findViewById(R.id.text2);// 今日头条内容2
        // 加入动画效果
        mAnimIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_dow2up);
        mAnimOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_down2up);
        advPager = (ViewPager) findViewById(R.id.adv_pager);// 广告条
        vGroup = (ViewGroup) findViewById(R.id.viewGroup);
        rl_cityButton_background = (RelativeLayout) findViewById(R.id.cityButton_background);// 点击选择地址和定位
        cityButton = (TextView) findViewById(R.id.cityButton);// 显示城市
        sharebt = (ImageView) findViewById(R.id.share);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        rl_cityButton_background.setOnClickListener(this);
        sharebt.setOnClickListener(this);
        advPager.setFocusable(true);
        advPager.setFocusableInTouchMode(true);
        advPager.requestFocus();
        headlines.setOnClickListener(this);
        test_headline.setOnClickListener(this);
    }

    /**
     * Volatile so the two worker loops see the write made on the main thread in onDestroy; that
     * write ends both loops.
     */
    volatile boolean isStop;

    /**
     * The thread only sleeps and posts. The text change runs on the main thread through
     * viewHandler.post, so `location` is read and written only inside those posted runnables. It
     * wraps to 0 when it reaches the list size, which also covers a shorter list arriving later.
     * For example, with 3 headlines the views show items 0, 1, 2, 0, …
     */
    private void todayTopicTask() {
        new Thread() {// 今日话题
            int location = 0;

            public void run() {
                while (!isStop) {
                    viewHandler.post(new Runnable() {
                        public void run() {
                            if (!mlist.isEmpty()) {
                                if (location >= mlist.size()) {
                                    location = 0;
                                }
                                // Relies on murl being at least as long as mlist, which
                                // serviceHeadlineToday keeps by adding to both in the same loop.
                                showText(mlist.get(location), murl.get(location));
                                location++;
                            }
                        }
                    });
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Decides by visibility: if txt1 is showing, the text goes to txt2 and txt1 slides out;
     * otherwise it goes to txt1.
     */
    private void showText(String txt, String url) {
        if (txt1.isShown()) {
            showText2(txt, url);
        } else {
            showText1(txt, url);
        }
    }

    /**
     * The url is stored as the tag that onClick reads when text1 is tapped.
     */
    private void showText1(String txt, String url) {
        txt1.setText(txt);
        txt1.setAnimation(mAnimIn);
        txt1.startAnimation(mAnimIn);
        txt1.setVisibility(View.VISIBLE);
        txt1.setTag(url);
        hideText2();
    }

    private void showText2(String txt, String url) {
        txt2.setText(txt);
        txt2.setAnimation(mAnimIn);
        txt2.startAnimation(mAnimIn);
        txt2.setVisibility(View.VISIBLE);
        txt2.setTag(url);
        hideText1();
    }

    private void hideText1() {
        txt1.setAnimation(mAnimOut);
        txt1.startAnimation(mAnimOut);
        txt1.setVisibility(View.GONE);
    }

    private void hideText2() {
        txt2.setAnimation(mAnimOut);
        txt2.startAnimation(mAnimOut);
        txt2.setVisibility(View.GONE);
    }

    /**
     * Created as a field of the activity, so it binds to the main thread's looper. Page indexes
     * arrive as msg.what from the banner looper, and the headline runnables posted to it run on
     * the same thread.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            advPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * 计算轮播循环条件
     */
    private void whatOption() {
        what.incrementAndGet();
        int size = vGroup.getChildCount();
        if (what.get() > size - 1) {
            what.getAndAdd(-size);
        }
        try {
            Thread.sleep(2500);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Clears the old dots and pages first so a rebuild starts from scratch. With a null or empty
     * list it shows one default image and one focused dot, and attaches no page listener, touch
     * listener or looper. Otherwise each banner gets one page and one dot. The dot is tagged with
     * its index i, which GuidePageChangeListener finds through findViewWithTag, and the page is
     * tagged with its BannerModel for the click handler.
     */
    private void initViewPagerFun(List<BannerModel> list) {
        vGroup.removeAllViews();
        advPics.clear();
        if (list == null || list.isEmpty()) {
            ImageView defaultImage = (ImageView) LayoutInflater.from(this).inflate(R.layout.playimagelayout, null);
            defaultImage.setBackgroundResource(R.drawable.advertising_default_1);
            advPics.add(defaultImage);
            ImageView imageView = new ImageView(this);
            // The dot uses the same fixed 20x20 size as the dots for real banners below.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            imageView.setPadding(5, 5, 5, 5);
            imageView.setBackgroundResource(R.drawable.banner_dian_focus);
            imageView.setTag(0);
            vGroup.addView(imageView);

            advPager.removeAllViews();
            advPager.setAdapter(new AdvAdapter(advPics));
        } else {
            ImageView imageView;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.playimagelayout, null);
                imageView = (ImageView) view;
                imageView.setTag(list.get(i));
                setBannerClick(imageView);
                advPics.add(imageView);
                // The image loads through getImageViewLoa; the default banner drawable shows until
                // it arrives or when it fails.
                getImageViewLoa(advPics.get(i), list.get(i).imgUrl);
                imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
                imageView.setPadding(5, 5, 5, 5);
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.banner_dian_focus);
                } else {
                    imageView.setBackgroundResource(R.drawable.banner_dian_blur);
                }
                imageView.setTag(i);
                vGroup.addView(imageView);
            }

            // 设置适配器
            advPager.removeAllViews();
            advPager.setAdapter(new AdvAdapter(advPics));
            advPager.setOnPageChangeListener(new GuidePageChangeListener());
            // Returns false so the pager still handles the swipe itself; the listener only pauses
            // and resumes auto-rotation.
            advPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            isContinue = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            isContinue = true;
                            break;
                        default:
                            isContinue = true;
                            break;
                    }
                    return false;
                }
            });
            // Rotation starts only when there are real banners.
            sendBannerLooper();
        }

    }

    /**
     * Sends the current index first and then advances it. The first page is therefore selected at
     * once, and the page changes every 2.5 s after that while isContinue is true.
     */
    private void sendBannerLooper() {
        new Thread(new Runnable() {
            public void run() {
                while (!isStop) {
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            }
        }).start();
    }

    /**
     * The BannerModel comes from the view's tag. For example, url "…/news" opens as
     * "…/news?openid=" followed by the application's open id.
     */
    private void setBannerClick(ImageView img) {
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BannerModel model = (BannerModel) v.getTag();
                if (model != null) {
                    Intent newIntent01 = new Intent(context, ShowWebContActivity.class);
                    String url = model.url + "?openid=" + BaseApplication.getOpenId();
                    newIntent01.putExtra("url", url);
                    startActivity(newIntent01);
                }
            }
        });
    }

    /**
     * imgUrl holds the full image address, NetInterface.BANNER_PATH plus the "imagename" field;
     * url is the page a banner tap opens.
     */
    static class BannerModel {
        String imgUrl;
        String url;
    }

    /**
     * When offline, or when the reply code is not 101, or the parsed list is empty, or the request
     * fails, it falls back to the cache. Only a reply with code 101 and at least one banner is
     * cached and then shown. A JSON error in the reply shows the default banner without trying the
     * cache.
     */
    private void getShowBanner() {
        if (!NetUtil.checkNet(this)) {
            api120102DisconHandler();
        } else {
            String deviceid = "" + AppUtil.getdeviceid(this);
            NetInterfaceEngine.getEngine().api_120102("0", deviceid, new NetHelper() {
                public void onSuccess(String result) {
                    try {
                        NewResult jr = EngineUtil.getJsonNewResult(result);
                        int code = jr.getCode();
                        switch (code) {
                            case 101: // 成功
                                List<BannerModel> list = parseBanner(jr.getData());
                                if (list == null || list.isEmpty()) {
                                    api120102DisconHandler();
                                } else {
                                    SharedPrefManager.getInstance().cacheApi120102Data(result);
                                    initViewPagerFun(list);
                                }
                                break;
                            default:
                                api120102DisconHandler();
                                break;
                        }
                    } catch (JSONException e) {
                        initViewPagerFun(null);
                        e.printStackTrace();
                    }
                }

                public void onFail(HttpException e, String err) {
                    api120102DisconHandler();
                }
            });
        }
    }

    /**
     * An empty or missing cache gives the default banner. If the cached text fails to parse as a
     * NewResult, the pager is left as it was. If its data fails parseBanner, the result is null,
     * which also gives the default banner.
     */
    private void api120102DisconHandler() {
        String result = SharedPrefManager.getInstance().getCacheApi120102Data();
        if (result == null || result.equals("")) {
            initViewPagerFun(null);
        } else {
            try {
                NewResult jr = EngineUtil.getJsonNewResult(result);
                List<BannerModel> list = parseBanner(jr.getData());
                initViewPagerFun(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null rather than a partial list when any element lacks "imagename" or "url", because
     * the exception discards the list. An empty array gives an empty list.
     */
    private List<BannerModel> parseBanner(String json) {
        List<BannerModel> list = null;
        try {
            list = new ArrayList<BannerModel>();
            JSONArray jsonArray = new JSONArray(json);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                BannerModel model = new BannerModel();
                model.imgUrl = NetInterface.BANNER_PATH + obj.getString("imagename");
                model.url = obj.getString("url");
                list.add(model);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取信息总数，比上次多时提示
    private void getAllCountshow() {
        NetInterfaceEngine.getEngine().api_120107(databasever, "", new NetHelper() {
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    switch (code) {
                        case 101:
                            int totalnumber = object.getInt("totalnumber");
                            SharedPreferences sp = getSharedPreferences("appconfig", Context.MODE_PRIVATE);
                            String date = sp.getString("date", "20151010");
                            int oldcount = sp.getInt("totalnumber", 0);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            String nowdate = sdf.format(new Date());

                            if (date.equals("20151010")) {
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("date", nowdate);
                                edit.putInt("totalnumber", totalnumber);
                                edit.commit();
                            } else if (!date.equals(nowdate) && oldcount < totalnumber) {
                                Toast.makeText(context,
                                        "好好修车距离您上次登录,又增加了" + (totalnumber - oldcount) + "条信息,常回来查查看嘛！",
                                        Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("date", nowdate);
                                edit.putInt("totalnumber", totalnumber);
                                edit.commit();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, and the stored baseline stays unchanged.
            public void onFail(HttpException e, String err) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        Uri.parse("http://www.autofix.example/");
        switch (v.getId()) {
            case R.id.cityButton_background:// 定位加选择城市
                // The AppUtil.isHuaWei check picks which city list to open; both use BAIDU_CITY,
                // so the result is handled the same way.
                if (AppUtil.isHuaWei()) {
                    // 启动原来的选择城市
                    intent = new Intent(HomeActivity.this, CityListActivity.class);
                    startActivityForResult(intent, BAIDU_CITY);
                } else {
                    // 启动适配器的选择城市
                    intent = new Intent(HomeActivity.this, MyQXRCityListActivity.class);
                    startActivityForResult(intent, BAIDU_CITY);
                }
                break;
            case R.id.share:
                UmengShareUtil.getInstance().openShare(this, "", NetInterface.FAULT_APP_SHARE);
                break;
            case R.id.headline_today:
                intent = new Intent(context, HeadlinesActivity.class);
                // mlist and murl are always ArrayList instances; mTimes and mTextNames are null
                // until the first non-empty headline reply. The four lists are passed as a
                // parallel set.
                intent.putStringArrayListExtra("name", (ArrayList<String>) mlist);
                intent.putStringArrayListExtra("url", (ArrayList<String>) murl);
                intent.putStringArrayListExtra("times", (ArrayList<String>) mTimes);
                intent.putStringArrayListExtra("textname", (ArrayList<String>) mTextNames);
                startActivity(intent);
                break;
            case R.id.text1:
                if (txt1.getTag() != null) {
                    intent = new Intent(context, ShowWebContActivity.class);
                    // The tag is the headline url set in showText1, and it is null until a
                    // headline has been shown there. For example, a tag of "…?id=5" opens
                    // "…?id=5&m=mobile".
                    intent.putExtra("url", txt1.getTag().toString() + "&m=mobile");
                    intent.putExtra("title", txt1.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.text2:
                if (txt2.getTag() != null) {
                    intent = new Intent(context, ShowWebContActivity.class);
                    intent.putExtra("url", txt2.getTag().toString() + "&m=mobile");
                    intent.putExtra("title", txt2.getText().toString());
                    startActivity(intent);
                }
                break;

            case R.id.id_guzhang_fenxi:
                intent = new Intent(this, SectionActivity.class);
                // Both the fault-analysis and repair-case tiles open SectionActivity; only the
                // "flag" extra, 1 or 2, tells them apart.
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.id_qixiu_anli:
                intent = new Intent(this, SectionActivity.class);
                intent.putExtra("flag", 2);
                startActivity(intent);
                break;
            case R.id.id_cha_guzhang_ma:
                intent = new Intent(this, CodeSectionActivity.class);
                startActivity(intent);
                break;
            case R.id.id_qiche_baike:
                intent = new Intent(this, WiKiCarBrandsActivity.class);
                startActivity(intent);
                break;
            case R.id.id_changyong_ziliao:
                intent = new Intent(this, MaterialCarBrandsActivity.class);
                startActivity(intent);
                break;
            case R.id.id_jishi_xuetang: // 技术学堂
                intent = new Intent(this, SchoolHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.id_ti_xuqiu: // 我要提需求

                // A null user from getUser_2 means the user is not logged in, so the login dialog
                // is shown instead of the demand page.
                BaseApplication bas = (BaseApplication) this.getApplication();
                User user = bas.getUser_2();
                if (user == null) {// 没有登陆
                    EngineUtil.ShowLoginDialog(this);
                } else {// 已经登陆
                    intent = new Intent(this, DemandActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.id_weixiu_shouce: // 维修手册
                // This tile only shows a toast.
                toast("维修手册");
                break;
            case R.id.tv_all: // 首页点更多，进收藏列表页
                intent = new Intent(this, LikeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the dots and the auto-rotation in step with manual swipes. onPageSelected stores the
     * page in `what` so rotation continues from there. It then marks every dot focused and
     * switches back each dot that is not the selected one, which relies on the dots being tagged 0
     * to size-1.
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            what.getAndSet(arg0);
            int size = vGroup.getChildCount();
            for (int i = 0; i < size; i++) {
                ((ImageView) vGroup.findViewWithTag(i)).setBackgroundResource(R.drawable.banner_dian_focus);
                if (arg0 != i) {
                    ((ImageView) vGroup.findViewWithTag(i)).setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }
    }

    // 友盟分享操作 之 授权操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        switch (resultCode) {
            case RESULT_OK:// 定位或者选择的城市
                switch (requestCode) {
                    case BAIDU_CITY:
                        // Expects the picker to return a "city" extra at least two characters
                        // long. Only the first two characters are compared with loc. For example,
                        // picking "北京市" while loc is "北京" keeps following the location; any other
                        // pick sets isloction false, so later fixes no longer overwrite the
                        // button.
                        String city = data.getStringExtra("city");// 获取传递的数据。
                        String check = city.substring(0, 2);// 只取出city的前两位，进行和定位出来的城市比较
                        if (loc != null && check.equals(loc)) {
                            cityButton.setText(city);
                            isloction = true;
                        } else {
                            cityButton.setText(city);
                            isloction = false;
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    long exitTime = 0;

    /**
     * A first press, or a press more than 2000 ms after the last, only shows a hint and records
     * the time. A second press within 2000 ms, say at 1500 ms, finishes the activity and exits
     * through AppManager.
     */
    private void showExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finishActivity();
            AppManager.getInstance().exitApp(this);
        }
    }

    /**
     * Appending a null city to the StringBuffer gives the text "null", which is why that string is
     * checked. Each callback without a city shows "定位中"; the 21st stops the client and publishes
     * "定位失败". A real city is cut to two characters, published to BaseApplication.app.locCity, and
     * stops the client. The button follows loc only while isloction is true, but a null location
     * always shows "无法定位".
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                StringBuffer sb = new StringBuffer(128);// 接受百度的信息
                sb.append(location.getCity());
                String cityString = sb.toString().trim();
                if (cityString == null || cityString.equals("null")) {
                    loc = "定位中";
                    getlocsucc++;
                    if (getlocsucc > 20) {
                        mLocationClient.stop();
                        loc = "定位失败";
                        BaseApplication.app.locCity = loc;
                    }
                } else {
                    loc = cityString.substring(0, 2);
                    BaseApplication.app.locCity = loc;
                    mLocationClient.stop();
                }

                if (isloction) {
                    cityButton.setText(loc);
                }
            } else {
                if (isloction) {
                    BaseApplication.app.locCity = "获取失败";
                }
                cityButton.setText("无法定位");
            }
        }
    }

    /**
     * The page-start call here is paired with the page-end call in onPause, under the same
     * "SearchIndex" name.
     */
    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        MobclickAgent.onPageStart("SearchIndex");
        MobclickAgent.onResume(this);
    }

    /**
     * BaseActivity's message hook; this screen does nothing with it.
     */
    @Override
    public void handMsg(Message msg) {

    }

    /**
     * Reads the login state from the application's current user.
     */
    private void setUi() {
        BaseApplication bas = (BaseApplication) this.getApplication();
        User user = bas.getUser_2();
        if (user != null) {
            logined = true;
            exit = "logined";
        } else {
            logined = false;
        }

    }

    /**
     * The app version code as a string, set in onCreate.
     */
    private String databasever;

    /**
     * Follows the same pattern as getShowBanner. Offline, a code other than 101, an empty list or
     * a failed request all read the cached favorites. Only a reply with code 101 and a non-empty
     * list is cached and then shown.
     */
    public void service_api_120103() {
        if (!NetUtil.checkNet(this)) {
            api120103DisconnHandler();
        } else {
            String uid = "" + BaseApplication.getUid();
            String openid = BaseApplication.getOpenId();
            String deviceid = AppUtil.getdeviceid(this);
            NetInterfaceEngine.getEngine().api_120103(uid, openid, deviceid, new NetHelper() {
                public void onSuccess(String result) {
                    int code = JsonParser.getRetCode(result);
                    if (code == 101) {
                        List<FavoriteBean> list = JsonParser.parser_120103_or_120104(result);
                        if (list == null || list.isEmpty()) {
                            api120103DisconnHandler();
                        } else {
                            SharedPrefManager.getInstance().cacheApi120103Data(result);
                            showFavorite(list);
                        }
                    } else {
                        api120103DisconnHandler();
                    }
                }

                public void onFail(HttpException e, String err) {
                    api120103DisconnHandler();
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * An unparseable or empty cache hides the favorites section instead of showing an empty list.
     */
    private void api120103DisconnHandler() {
        String result = SharedPrefManager.getInstance().getApi120103Data();
        List<FavoriteBean> list = JsonParser.parser_120103_or_120104(result);
        if (list == null || list.isEmpty()) {
            hideFavorite();
        } else {
            showFavorite(list);
        }
    }

    private void hideFavorite() {
        favorite_layout.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    private void showFavorite(List<FavoriteBean> list) {
        favorite_layout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        mFavoriteAdapter.setDatas(list);
    }

    private FavoriteAdapter mFavoriteAdapter;
    private ListViewForScrollView mListView;

    private View favorite_layout;

    private View tv_all;

    private View id_guzhang_fenxi;
    private View id_qixiu_anli;
    private View id_cha_guzhang_ma;
    private View id_qiche_baike;
    private View id_changyong_ziliao;
    private View id_jishi_xuetang;
    private View id_weixiu_shouce;
    private View id_ti_xuqiu;

    /**
     * Without a logged-in user it sends uid 0 and openid "0". The progress dialog opened here is
     * closed in both the success and the failure callback.
     */
    public void getqxrnewconut() {
        BaseApplication ap = (BaseApplication) context.getApplicationContext();
        User user = ap.getUser_2();
        int uid;
        if (user == null) {
            uid = 0;
        } else {
            uid = user.getUid();
        }
        showProgressDialog("正在加载", true);
        String deviceid = "" + AppUtil.getdeviceid(context);
        String openid = "" + (user == null ? "0" : user.getOpenid());
        NetInterfaceEngine.getEngine().api_120106(uid + "", openid, deviceid, new NetHelper() {
            public void onSuccess(String result) {
                closeProgressDialog();
                hanggetconut(result);
            }

            public void onFail(HttpException e, String err) {
                closeProgressDialog();
                handFaultListErr(e, err);
                System.out.println("联网获取故障出现异常");
                Log.i("------", "联网获取故障出现异常");
                Log.i("HttpException", e + "");
                Log.i("------err", err + "");
            }
        });

    }

    private int conut;

    /**
     * A parse error leaves code at 0, so nothing changes. A missing "number" gives 0. The value
     * replaces conut rather than adding to it.
     */
    private void hanggetconut(String result) {
        int code = 0;
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            code = object.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (code) {
            case 101:
                // 解析成功
                // 获得服务器返回的最新的公告
                int number = 0;
                try {
                    number = object.getInt("number");
                } catch (Exception e) {
                }
                this.conut = number;

                showqxrupdata();// 进行显示
                break;
        }
    }

    /**
     * Stores each notice through the DAO with type 1. The first missing field among nid, title,
     * posttime and message leaves the later ones unset. The url sits in its own try, so a missing
     * url does not stop the other fields. The server's databasever is saved to "appconfig" only
     * when at least one notice arrived.
     */
    private void handSystemListResult(String result) {
        SysNote info;
        JSONObject obj;
        try {
            NewResult jr = EngineUtil.getJsonNewResult(result);
            int code = jr.getCode();
            switch (code) {
                case 101:
                    if (!"".equals(jr.getData())) {
                        JSONArray arr = new JSONArray(jr.getData());
                        if (arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                info = new SysNote();
                                obj = arr.getJSONObject(i);

                                try {
                                    info.setNid(obj.getString("nid"));// 公告编号
                                    info.setTitle(obj.getString("title"));// 公告标题
                                    info.setPosttime(obj.getString("posttime"));
                                    info.setMessage(obj.getString("message"));
                                } catch (Exception e) {
                                }

                                try {
                                    info.setUrl(obj.getString("url"));// 公告链接
                                } catch (Exception e) {
                                }
                                dao.addSysDao(info, 1);
                            }
                            SharedPreferences sp = context.getSharedPreferences("appconfig",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("databasever", jr.getDatabasever());
                            edit.commit();
                            showqxrupdata();
                        }

                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取消息列表
     */
    public void getSysNoteConut() {
        sysnoteList = new ArrayList<SysNote>();
        // 查询本地数据库信息
        sysnoteList = dao.getSysNoteList();
        conut += dao.getSysNoteConut();
    }

    /**
     * Logs the reason and shows a generic network-failure toast.
     */
    protected void handFaultListErr(HttpException e, String err) {
        Log.i("aaa", "失败原因？" + err);
        toast("网络请求失败，请检查网络是否通畅。");
    }

    /**
     * 返回当前的新消息计数
     */
    public int getconutResu() {
        return conut;
    }

    public void showqxrupdata() {
        int conut = getconutResu();
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        MobclickAgent.onPageEnd("SearchIndex");
        MobclickAgent.onPause(this);
    }

    /**
     * Setting isStop ends the headline loop within 5 s and the banner loop within its 2.5 s sleep;
     * stopping the client ends further location callbacks.
     */
    @Override
    protected void onDestroy() {
        isStop = true;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
        unregiserNetReceiver();
    }

    /**
     * Uses the default banner drawable while loading, for an empty URI and on failure, and caches
     * in memory and on disk. RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
     */
    public void getImageViewLoa(ImageView mImageView, String imageUrl) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.advertising_default_1)
                .showImageForEmptyUri(R.drawable.advertising_default_1)
                .showImageOnFail(R.drawable.advertising_default_1)
                .cacheInMemory(true)
                .cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options); // 解析图片到控件
    }


    /**
     * The four lists are replaced only when the data array is non-empty, so an empty reply keeps
     * the old headlines. A JSON error part way through leaves them holding the entries read so
     * far. A failed request changes nothing.
     */
    private void serviceHeadlineToday() {
        String deviceid = "" + AppUtil.getdeviceid(this);
        NetInterfaceEngine.getEngine().api_120101("0", deviceid, new NetHelper() {
            public void onSuccess(String result) {
                int code = com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser.getRetCode(result);
                switch (code) {
                    case 101: // 成功
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            JSONArray dataArray = new JSONArray(resultJson.getString("data"));
                            if (dataArray.length() > 0) {
                                mlist = new ArrayList<String>();// 标题头条
                                murl = new ArrayList<String>();
                                mTimes = new ArrayList<String>();
                                mTextNames = new ArrayList<String>();
                            }
                            for (int i = 0; i < dataArray.length(); i++) {
                                // 遍历data数组
                                JSONObject obj = dataArray.getJSONObject(i);
                                // 这条数据在data数组中对应的标题
                                String title = obj.getString("title");
                                // 这条数据在data数组中对应的链接
                                String URL = obj.getString("url");
                                String times = obj.getString("times");
                                String textName = obj.getString("textname");

                                mlist.add(title);
                                murl.add(URL);
                                mTimes.add(times);
                                mTextNames.add(textName);
                            }

                            break;
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            break;
                        }
                }
            }

            public void onFail(HttpException e, String err) {
            }
        });
    }

    /**
     * Runs again when the base class reports a network change. It repeats the startup requests
     * except the banner request and the rotation threads, and recreates the DAO.
     */
    @Override
    protected void networkCallback() {
        super.networkCallback();
        service_api_120103();
        getAllCountshow();// 获取信息总数
        serviceHeadlineToday();
        getlocaton();
        // 获取汽修人最新信息；
        dao = new SysDao(context);
        getqxrnewconut();
    }

}
