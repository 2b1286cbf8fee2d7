/*
 * Runs a home screen that fetches banner ads, headline items, record counts and an unread count
 * from the network, shows them, and labels a city button from the Baidu location SDK. onCreate
 * binds every view first and then fires the requests, and each NetHelper callback parses its JSON
 * and writes straight into views or fields. Two background loops share the isStop flag: one posts
 * the next headline from mlist and murl every 5 seconds, the other sends page indices from the
 * atomic counter what to viewHandler to rotate the banner pager. onDestroy sets isStop to end both
 * loops. All clicks route through one onClick switch.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.db.dao.SysDao;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Count;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.AdvAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRCityListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.MaterialCarBrandsActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.section.CodeSectionActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.SectionActivity;
import com.solbeto.haohaoxiuchesf.module.ui.test.TestActivity;
import com.solbeto.haohaoxiuchesf.module.util.BaseCacheUtil;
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
 * 首页
 */
@Deprecated
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * mlist holds headline titles and murl their links at the same index, so the headline loop
	 * reads both with one position. mTimes and mTextNames follow that index too, and all four are
	 * replaced together when headlines load.
	 */
	private List<String> mlist = new ArrayList<String>(), mTimes, mTextNames;
	private List<String> murl = new ArrayList<String>();
	/**
	 * Polled by both background loops; once onDestroy sets it to true, each loop leaves its while
	 * condition on its next pass.
	 */
	boolean isStop;
	private Animation mAnimIn;
	private Animation mAnimOut;
	private TextView txt1;
	private TextView txt2;
	private ViewPager advPager = null;
	/**
	 * Built as a field initializer, so it runs its messages on the thread that creates the
	 * activity. Both loops reach the UI through it: the banner loop by message and the headline
	 * loop by post.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the banner page index taken from the counter what.
			advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	private RelativeLayout index_rl, help_rl, qxr_rl, myinfo_rl;
	/**
	 * Cleared while a finger is down or moving on the banner pager, which stops the banner loop
	 * from sending page changes; set again on release.
	 */
	private boolean isContinue = true;
	private RelativeLayout rl_search_cgz;
	private LinearLayout rl_search_cxx, rl_search_cal, rl_search_ppzs,
			rl_search_cgzm;
	/**
	 * Time of the last back-press prompt, compared in showExitApp against a 2000 ms window.
	 */
	long exitTime = 0;
	private String databasever;
	// 百度定位
	public static final int BAIDU_CITY = 1;

	/**
	 * Cache key under which the last successful banner response is stored and read back when the
	 * request fails.
	 */
	private static final String SP_KEY = "api_120102";

	private Context context;
	private ImageView sharebt, book_my_show;
	private RelativeLayout rl_cityButton_background;
	private TextView tv_pheno, tv_faultcase, tv_faultcode, tv_timing, tv_fault,
			cityButton;
	ViewGroup vGroup;

	// 车系信息

	private Count count;
	SocializeListeners.SnsPostListener listener;
	Bitmap icon = null;

	// 友盟官方显示登录信息的方法
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * True while the city button should follow the located city; onActivityResult sets it false
	 * when the user picks a city whose first two characters differ from loc.
	 */
	private boolean isloction = true;
	/**
	 * Counts location callbacks that returned no usable city; past 20 the listener stops locating.
	 */
	private int getlocsucc = 0;
	/**
	 * First two characters of the located city, or a status text while locating or after failing.
	 */
	private String loc = null;

	/** SDK 局部定位 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	User user;
	// 已登录
	private boolean logined = false;

	String exit = null;
	// 轮播
	// 轮播图片后台地址
	String[] urls = new String[5];
	// 轮播按钮的url
	String[] buttonUrls = new String[5];
	/**
	 * Banner image views in page order; initViewPagerFun clears and refills it before handing it
	 * to AdvAdapter.
	 */
	List<ImageView> advPics = new ArrayList<ImageView>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initVIew, since every findViewById there reads from it.
		setContentView(R.layout.copy_search_activity);
		context = this;
		// 获取应用版本号
		databasever = AppUtil.getPackageInfo(getBaseContext()).versionCode
				+ "";
		// Runs before any request because the callbacks and loops started below write into the
		// views bound here.
		initVIew();
		getAllCount();
		getAllCountshow();

		// 设置轮播的广告
		getShowBanner();
		// 车品通文章，头条今日
		serviceHeadlineToday();

		// 对定位进行修改
		getlocaton();
		dao = new SysDao(context);
		
		getqxrnewconut();

	}

	/**
	 * 对定位进行配置
	 */
	private void getlocaton() {
		// Uses the application context so the client is not tied to this activity's context.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// Asks for repeated fixes every 3000 ms; the listener stops the client once a city is
		// found or after enough empty results.
		option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
		option.disableCache(false);// 启用缓存定位
		option.setPriority(2); // 网络定位优先
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * 初始化的View
	 */
	private void initVIew() {

		// 今日头条点击
		TextView test_headline = (TextView) findViewById(R.id.search_headline);

		LinearLayout headline_today = (LinearLayout) findViewById(R.id.headline_today);
		txt1 = (TextView) findViewById(R.id.text1);
		txt2 = (TextView) findViewById(R.id.text2);
		mAnimIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_dow2up);
		mAnimOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_down2up);
		rl_cityButton_background = (RelativeLayout) findViewById(R.id.cityButton_background);
		index_rl = (RelativeLayout) findViewById(R.id.index);
		help_rl = (RelativeLayout) findViewById(R.id.help);
		qxr_rl = (RelativeLayout) findViewById(R.id.qxr);
		myinfo_rl = (RelativeLayout) findViewById(R.id.myinfo);
		rl_search_cxx = (LinearLayout) findViewById(R.id.rl_search_cxx); // 车系搜索
		rl_search_cal = (LinearLayout) findViewById(R.id.rl_search_cal); // 车型搜索
		rl_search_ppzs = (LinearLayout) findViewById(R.id.rl_search_ppzs);// 车标搜索
		rl_search_cgzm = (LinearLayout) findViewById(R.id.rl_search_cgzm); // 车故障码
		rl_search_cgz = (RelativeLayout) findViewById(R.id.rl_search_cgz); // 快速找车

		advPager = (ViewPager) findViewById(R.id.adv_pager);
		vGroup = (ViewGroup) findViewById(R.id.viewGroup);

		tv_pheno = (TextView) findViewById(R.id.pheno);
		tv_faultcase = (TextView) findViewById(R.id.faultcase);
		tv_faultcode = (TextView) findViewById(R.id.faultcode);
		tv_timing = (TextView) findViewById(R.id.timing);
		tv_fault = (TextView) findViewById(R.id.fault);

		// 对广告头进行设置
		cityButton = (TextView) findViewById(R.id.cityButton);
		showbaudi = (TextView) findViewById(R.id.textView1);
		sharebt = (ImageView) findViewById(R.id.share);
		book_my_show = (ImageView) findViewById(R.id.iv_book_my_show);
		// Both headline rows share one click handler; the URL each should open is stored as the
		// row's tag by showText1 and showText2.
		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);
		rl_cityButton_background.setOnClickListener(this);
		rl_search_ppzs.setOnClickListener(this);
		rl_search_cgzm.setOnClickListener(this);
		rl_search_cxx.setOnClickListener(this);
		rl_search_cgz.setOnClickListener(this);
		rl_search_cal.setOnClickListener(this);
		index_rl.setOnClickListener(this);
		help_rl.setOnClickListener(this);
		qxr_rl.setOnClickListener(this);
		myinfo_rl.setOnClickListener(this);
		sharebt.setOnClickListener(this);
		// Starts the headline loop right away; it shows nothing until mlist has entries.
		todayTopicTask();
		headline_today.setOnClickListener(this);
		test_headline.setOnClickListener(this);

	}

	private void todayTopicTask() {

		// The location field lives in this thread object, but it is only read and changed inside
		// the posted Runnable.
		new Thread() {
			// 当前轮播到的头条位置
			int location = 0;

			@Override
			public void run() {
				// One pass per 5 seconds until onDestroy sets isStop.
				while (!isStop) {
					viewHandler.post(new Runnable() {
						@Override
						public void run() {
							// Wraps location back to 0 when the list shrank or the end was
							// reached; for example with 3 titles it shows indices 0, 1, 2, 0, and
							// so on.
							if (!mlist.isEmpty()) {
								if (location >= mlist.size()) {
									location = 0;
								}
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

	private void showText(String txt, String url) {
		// Alternates the two rows: the one not on screen gets the new text and slides in while the
		// other slides out.
		if (txt1.isShown()) {
			showText2(txt, url);

		} else {
			showText1(txt, url);

		}
	}

	private void showText1(String txt, String url) {
		txt1.setText(txt);
		txt1.setAnimation(mAnimIn);
		txt1.startAnimation(mAnimIn);
		txt1.setVisibility(View.VISIBLE);
		// The tag keeps the link so a tap on this row in onClick opens the matching headline.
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

	/** 用于i循环标识当前所在广告条目 */
	private AtomicInteger what = new AtomicInteger(0);

	/**
	 * Advances the banner index and wraps it by the dot count, then sleeps 2.5 seconds on the
	 * calling loop thread. With 3 dots, what goes 2 to 3, and 3 > 2 subtracts 3, giving 0.
	 */
	private void whatOption() {
		what.incrementAndGet();
		final int size = vGroup.getChildCount();
		if (what.get() > size - 1) {
			what.getAndAdd(-size);
		}
		try {
			Thread.sleep(2500);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 显示广告界面icon
	 */
	private void initViewPagerFun(List<BannerModel> bannerList) {
		// Clears old dots and pages first so a repeat call does not add to the previous set.
		vGroup.removeAllViews();
		advPics.clear();
		if (bannerList != null && !bannerList.isEmpty()) {

			int size = bannerList.size();
			for (int i = 0; i < size; i++) {
				ImageView img = (ImageView) LayoutInflater.from(this).inflate(
						R.layout.playimagelayout, null);
				// The BannerModel tag is what setBannerClick reads back to build the link on tap.
				img.setTag(bannerList.get(i));
				setBannerClick(img); // 设置每个条目的点击事件
				advPics.add(img);
				getImageViewLoa(advPics.get(i), bannerList.get(i).imgUrl);
				ImageView imageView = new ImageView(this);
				// Each dot is 20 by 20 pixels with 5 pixels of padding; the first starts focused
				// to match page 0.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				imageView.setPadding(5, 5, 5, 5);
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.banner_dian_focus);
				} else {
					imageView.setBackgroundResource(R.drawable.banner_dian_blur);
				}
				// The Integer tag lets GuidePageChangeListener find each dot with
				// findViewWithTag(i).
				imageView.setTag(i);
				vGroup.addView(imageView);
			}

			advPager.removeAllViews();
			advPager.setAdapter(new AdvAdapter(advPics));
			advPager.setOnPageChangeListener(new GuidePageChangeListener());
			// Returns false so the pager still handles the touch itself; the listener only toggles
			// isContinue.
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
			// This loop ends once onDestroy sets isStop.
			new Thread(new Runnable() {
				public void run() {
					// A new loop thread starts on each call that has banners, and each one ends
					// only when isStop is set.
					while (!isStop) {
						if (isContinue) {
							viewHandler.sendEmptyMessage(what.get());
							whatOption();
						}
					}
				}
			}).start();

		} else {
			// 没有就显示本地
			ImageView defaultImage = (ImageView) LayoutInflater.from(this)
					.inflate(R.layout.playimagelayout, null);
			// With no banners, one local default image and one focused dot are shown and no
			// rotation thread is started.
			defaultImage
					.setBackgroundResource(R.drawable.advertising_default_1);
			advPics.add(defaultImage);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(5, 5, 5, 5);
			imageView.setBackgroundResource(R.drawable.banner_dian_focus);
			imageView.setTag(0);
			vGroup.addView(imageView);
			advPager.removeAllViews();
			advPager.setAdapter(new AdvAdapter(advPics));
		}

	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Syncs the rotation counter with a manual swipe, so the automatic loop continues from
			// the page the user left.
			what.getAndSet(position);
			final int size = vGroup.getChildCount();
			// Every dot is first set to focused, and then all but the one at position are switched
			// to blurred.
			for (int i = 0; i < size; i++) {
				ImageView img = (ImageView) vGroup.findViewWithTag(i);
				img.setBackgroundResource(R.drawable.banner_dian_focus);
				if (position != i) {
					img = (ImageView) vGroup.findViewWithTag(i);
					img.setBackgroundResource(R.drawable.banner_dian_blur);
				}
			}

		}
	}

	/** 设置每个广告的点击事件 */
	private void setBannerClick(ImageView img) {
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the BannerModel set in initViewPagerFun; the click is ignored when it
				// is missing.
				BannerModel model = (BannerModel) v.getTag();
				if (null != model) {
					Intent newIntent01 = new Intent(context,
							ShowWebContActivity.class);

					// The current open id is added as a query parameter to the banner's link
					// before it is opened in ShowWebContActivity.
					String url = model.url + "?openid="
							+ BaseApplication.getOpenId();
					newIntent01.putExtra("url", url);
					startActivity(newIntent01);
				}
			}
		});
	}

	/** 从服务器获取广告接口 */
	private void getShowBanner() {
		String deviceid = AppUtil.getdeviceid(this) + "";
		// The cached response is read before the request, so onFail can fall back to the last good
		// result.
		final String sp_result = BaseCacheUtil.getString(this, SP_KEY);
		NetInterfaceEngine.getEngine().api_120102("0", deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// Every successful response replaces the cache, then goes through the same
						// handling as a cached one.
						BaseCacheUtil.setString(SearchActivity.this, SP_KEY,
								result);
						handApi_120102(result);

					}

					@Override
					public void onFail(HttpException e, String err) {
						// With neither network data nor cache, the default local banner is shown.
						if (TextUtils.isEmpty(sp_result)) {
							initViewPagerFun(null);
						} else {
							handApi_120102(sp_result);
						}
					}
				});

	}

	/** 获取服务器广告的处理方式 未登录状态可以获取广告 */
	private void handApi_120102(String result) {
		NewResult jr;
		try {
			jr = EngineUtil.getJsonNewResult(result);

			// Only code 101 leads to parsing banners; any other code shows the default image.
			if (jr.getCode() != 101) {
				initViewPagerFun(null);
			} else {
				List<BannerModel> bannerList = parseBanner(jr.getData());
				initViewPagerFun(bannerList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 解析获取网络返回的广告结果 */
	private List<BannerModel> parseBanner(String json) {
		JSONObject obj;
		JSONArray jsonArray;
		List<BannerModel> bannerList = null;
		try {
			bannerList = new ArrayList<SearchActivity.BannerModel>();
			jsonArray = new JSONArray(json);
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				obj = jsonArray.getJSONObject(i);
				BannerModel model = new BannerModel();
				// Image address is NetInterface.BANNER_PATH followed by the item's imagename; url
				// is the click-through link.
				model.imgUrl = NetInterface.BANNER_PATH
						+ obj.getString("imagename");
				model.url = obj.getString("url");
				bannerList.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any malformed item drops the whole list, and the null result makes initViewPagerFun
			// show the default image.
			return null;
		}
		return bannerList;
	}

	static class BannerModel {
		String imgUrl;
		String url;
	}

	private void getAllCount() {
		// databasever is the app version code as text, set in onCreate before this call.
		NetInterfaceEngine.getEngine().api_120107(databasever, "",
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						JSONArray jsonArray = null;
						JSONObject obj = null;
						NewResult jr;
						try {
							jr = EngineUtil.getJsonNewResult(result);
							int code = jr.getCode();
							switch (code) {
							case 101:
								jsonArray = new JSONArray(jr.getData());
								// Only the first element of the data array is read; its five
								// integer fields fill a new Count that setUi then shows.
								obj = jsonArray.getJSONObject(0);
								count = new Count();
								count.setPheno(obj.getInt("pheno"));
								count.setFaultcase(obj.getInt("case"));
								count.setFault(obj.getInt("fault"));
								count.setFaultcode(obj.getInt("faultcode"));
								count.setTiming(obj.getInt("timing"));
								setUi();
								break;// 查看车集成功
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					/**
					 * 获取车系首页的数据失败
					 */
					@Override
					public void onFail(HttpException e, String err) {
					}
				});

	}

	/**
	 * 获取服务器对应version 用于判断
	 */
	private void getAllCountshow() {
		// Uses the same request as getAllCount, but reads totalnumber from the top level of the
		// response. Both write the count labels, so whichever callback runs last leaves its values
		// on screen.
		NetInterfaceEngine.getEngine().api_120107(databasever, "",
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						JSONObject obj = null;
						try {
							obj = new JSONObject(result);
							int code = obj.getInt("code");
							switch (code) {
							case 101:
								int totalnumber = obj.getInt("totalnumber");
								SharedPreferences saveconut = getSharedPreferences(
										"appconfig", Context.MODE_PRIVATE);
								String date = saveconut.getString("date",
										"20151010");// 获取最后一次登陆时间
								int oldcount = saveconut
										.getInt("totalnumber", 0);
								// totalnumber 转成故障码实际条数
								int littleNumber = totalnumber / 15;
								// Labels are derived from totalnumber by integer division by 15.
								// For totalnumber 150, littleNumber is 10, giving 1171, 807, 686
								// and 1039; for totalnumber 29, littleNumber is 1.
								tv_pheno.setText((littleNumber * 6 + 1111)
										+ "条");
								tv_faultcase.setText((littleNumber * 3 + 777)
										+ "条");
								tv_timing.setText((littleNumber * 2 + 666)
										+ "条");
								tv_faultcode.setText((littleNumber * 4 + 999)
										+ "条");
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyyMMdd");// 设置日期格式
								// When the saved date is still its default, today's date and the
								// total are stored without a message. Later, a message appears
								// only on a different day with a higher total; for oldcount 100
								// and totalnumber 130 it reports 30, then saves today and 130. On
								// the same day, or without growth, nothing is saved.
								String nowdate = sdf.format(new Date());
								// 如果是第一次登陆,那么就不提示.就把totalnumber存储起来
								if (date.equals("20151010")) {
									SharedPreferences.Editor eSave = saveconut.edit();
									eSave.putString("date", nowdate);// 存日期
									eSave.putInt("totalnumber", totalnumber);// 存条数
									eSave.commit();// 提交
								} else {
									// 如果date 不为空,就已经登过了,就判断如果登录日期不是当天就对当天的日期进行保存,并且进行提示
									if (!date.equals(nowdate)
											&& oldcount < totalnumber) {
										Toast.makeText(
												context,
												"示例应用距离您上次登录,又增加了"
														+ (totalnumber - oldcount)
														+ "条信息,常回来查查看喽！",
												Toast.LENGTH_LONG).show();
										SharedPreferences.Editor eSave = saveconut.edit();
										eSave.putString("date", nowdate);// 存日期
										eSave.putInt("totalnumber",
												totalnumber);// 存条数
										eSave.commit();// 提交

									}
								}
								break;
							default:
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					/**
					 * 获取车系首页的数据失败
					 */
					@Override
					public void onFail(HttpException e, String err) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		Uri u = Uri.parse("http://www.repairapp.example/");
		switch (v.getId()) {
		// 对车城市进行更换
		case R.id.cityButton_background:
			// Both city pickers are started with request code 1, which onActivityResult matches as
			// BAIDU_CITY.
			if (AppUtil.isHuaWei()) {
				Intent intent = new Intent(this, CityListActivity.class);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent(this, MyQXRCityListActivity.class);
				startActivityForResult(intent, 1);
			}
			break;

		case R.id.search_headline:

			Intent intent = new Intent(this, TestActivity.class);
			startActivity(intent);

			break;
		// 打开车辆分享
		case R.id.share:
			UmengShareUtil.getInstance().openShare(this, "",
					NetInterface.FAULT_APP_SHARE);
			break;
		// 加载今日头条
		case R.id.headline_today:
			intent = new Intent(context, HeadlinesActivity.class);
			// The lists are passed as the ArrayList instances built in serviceHeadlineToday,
			// keeping their shared index order.
			intent.putStringArrayListExtra("name", (ArrayList<String>) mlist);
			intent.putStringArrayListExtra("url", (ArrayList<String>) murl);
			intent.putStringArrayListExtra("times", (ArrayList<String>) mTimes);
			intent.putStringArrayListExtra("textname",
					(ArrayList<String>) mTextNames);
			startActivity(intent);
			break;
		// 今日头条1
		case R.id.text1:
			// The tag is the link set by showText1; a row that has never shown a headline has no
			// tag and does nothing.
			if (txt1.getTag() != null) {
				Intent intentText = new Intent(context,
						ShowWebContActivity.class);
				intentText.putExtra("url",
						txt1.getTag().toString() + "&m=mobile");
				startActivity(intentText);
			}

			break;
		// 今日头条2
		case R.id.text2:
			if (txt2.getTag() != null) {
				Intent intentText = new Intent(context,
						ShowWebContActivity.class);
				intentText.putExtra("url",
						txt2.getTag().toString() + "&m=mobile");
				startActivity(intentText);

			}
			break;
		// 车型搜索
		case R.id.rl_search_cal:
			intent = new Intent(this, SectionActivity.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;
		// 车故障码搜索
		case R.id.rl_search_cgzm:
			intent = new Intent(this, CodeSectionActivity.class);
			startActivity(intent);
			break;
		// 车系搜索
		case R.id.rl_search_cxx:
			intent = new Intent(this, SectionActivity.class);
			startActivity(intent);
			break;
		// 车品牌搜索
		case R.id.rl_search_ppzs:
			intent = new Intent(this, MaterialCarBrandsActivity.class);
			startActivity(intent);

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share SDK gets the result first, so a login started from sharing can finish before
		// the city check.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (resultCode) {

		case RESULT_OK:
			switch (requestCode) {
			case BAIDU_CITY:
				String city = (String) data.getStringExtra("city");
				// Only the first two characters are compared with loc, which also holds two
				// characters of the located city. A match keeps the button following location
				// updates; otherwise the picked city stays fixed.
				String check = city.substring(0, 2);

				if (loc != null && check.equals(loc)) {
					cityButton.setText(city);
					// 是否手动定位
					isloction = true;
				} else {
					cityButton.setText(city);
					// 是否手动定位
					isloction = false;
				}
				break;

			}
			break;
		}
	}

	@Override
	public void handMsg(Message msg) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public static boolean isForeground = false;

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
		MobclickAgent.onPageEnd("SearchIndex");
		MobclickAgent.onPause(this);
	}

	private void showExitApp() {
		// First press shows a prompt and records the time; a second press within 2000 ms finishes
		// this screen and exits the app.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finishActivity();
			AppManager.getInstance().exitApp(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the headline loop and the banner loop.
		isStop = true;
		// Setting the flag before the superclass call lets both loops see it on their next check;
		// each may still finish its current sleep.
		super.onDestroy();
	}

	/**
	 * 对车系需要更新的数据进行获取
	 */
	private void setUi() {
		BaseApplication application = (BaseApplication) getApplication();
		// logined and exit only reflect whether a user object exists at the moment the counts
		// arrive.
		User user = BaseApplication.getUser_2();
		if (user != null) {
			logined = true;
			exit = "logined";
		} else {
			logined = false;
		}
		if (null != count) {
			// 故障码
			tv_faultcode.setText(count.getFaultcode() + "条");
			tv_timing.setText(count.getTiming() + "条");
			tv_pheno.setText(count.getPheno() + "条");
			tv_fault.setText(count.getFault() + "条");
			tv_faultcase.setText(count.getFaultcase() + "条");

		}

	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location sets the button to a failure text every time; the shared locCity is
			// only changed while the button follows location.
			if (location != null) {
				StringBuffer sb = new StringBuffer(128);
				sb.append(location.getCity());
				String cityString = sb.toString().trim();
				// StringBuffer.append turns a null city into the text "null", which is why that
				// string is checked here.
				if (cityString != null && !cityString.equals("null")) {
					loc = cityString.substring(0, 2);
					BaseApplication.app.locCity = loc;
					mLocationClient.stop();// 停止定位;
				} else {
					loc = "定位中";
					getlocsucc = getlocsucc + 1;
					// The 21st empty result stops the client and stores a failure text as the
					// shared city.
					if (getlocsucc > 20) {
						mLocationClient.stop();// 停止定位;
						loc = "定位失败";
						BaseApplication.app.locCity = loc;
					}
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

	public void getImageViewLoa(ImageView mImageView, String imageUrl) {
		// The local default image stands in while loading, for an empty address and on failure.
		// Images are kept in memory and on disk and decoded as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.advertising_default_1)
				.showImageForEmptyUri(R.drawable.advertising_default_1)
				.showImageOnFail(R.drawable.advertising_default_1)
				.cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);

	}

	private void serviceHeadlineToday() {
		String deviceid = AppUtil.getdeviceid(this) + "";

		// Fills the four parallel headline lists that the headline loop and the headline screen
		// read.
		NetInterfaceEngine.getEngine().api_120101("0", deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {

						int code = JsonParser.getRetCode(result);
						switch (code) {
						case 101:
							JSONObject resultJson;
							try {
								resultJson = new JSONObject(result);
								JSONArray dataArray = new JSONArray(
										resultJson.getString("data"));
								// The lists are replaced only when there are items, so an empty
								// response keeps whatever was shown before.
								if (dataArray.length() > 0) {
									mlist = new ArrayList<String>();
									murl = new ArrayList<String>();
									mTimes = new ArrayList<String>();
									mTextNames = new ArrayList<String>();
								}
								// A missing title, url, times or textname field throws and stops
								// adding further items, leaving the lists cut short at the same
								// length.
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject obj = dataArray.getJSONObject(i);
									String title = obj.getString("title");
									String URL = obj.getString("url");
									String times = obj.getString("times");
									String textName = obj.getString("textname");
									mlist.add(title);
									murl.add(URL);
									mTimes.add(times);
									mTextNames.add(textName);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

							break;

						default:
							break;
						}

					}

					@Override
					public void onFail(HttpException e, String err) {

					}
				});

	}

	int conut;

	public void getqxrnewconut() {
		BaseApplication applicationContext = (BaseApplication) context
				.getApplicationContext();
		User user = applicationContext.getUser_2();
		// A missing user sends uid 0 and open id "0" with the device id.
		int uid = user == null ? 0 : user.getUid();
		showProgressDialog("正在加载", true);
		String deviceid = AppUtil.getdeviceid(context) + "";
		String openid = user == null ? "0" : user.getOpenid() + "";
		NetInterfaceEngine.getEngine().api_120106(uid + "", openid, deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// The progress dialog opened above is closed on both success and failure.
						closeProgressDialog();
						hanggetconut(result);
					}

					@Override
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

	SysDao dao = null;

	// 未读系统消息
	private ArrayList<SysNote> sysnoteList;

	private void hanggetconut(String result) {
		// code stays 0 if the response cannot be parsed, so no branch below runs and the badge is
		// left as it was.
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
			int number = 0;
			try {
				// A missing number field leaves 0, which hides the badge.
				number = object.getInt("number");
			} catch (Exception e) {
			}
			conut = number;
			showqxrupdata();
			break;

		}
	}

	private void handSystemListResult(String result) {

	}

	public void getSysNoteConut() {
		sysnoteList = new ArrayList<SysNote>();
		sysnoteList = dao.getSysNoteList();
		// Adds the unread system note count to conut; dao must already be created, as onCreate
		// does.
		conut += dao.getSysNoteConut();
	}

	protected void handFaultListErr(HttpException e, String err) {

		Log.i("aaa", "失败原因？" + err);
		toast("网络请求失败，请检查网络是否通畅。");
	}

	public int getconutResu() {
		return conut;
	}

	// 详细内容
	private TextView showbaudi;

	public void showqxrupdata() {
		/*
		 * 可以进行数量显示 获取数量 conut 提示
		 */
		getconutResu();

		// The badge image shows only for a positive count.
		if (conut > 0) {
			book_my_show.setVisibility(View.VISIBLE);
		} else {
			book_my_show.setVisibility(View.GONE);
		}
	}

}
