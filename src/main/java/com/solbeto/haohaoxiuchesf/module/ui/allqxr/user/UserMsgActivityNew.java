/*
 * Shows the profile page of the user whose id arrives as the "cuid" intent extra, with a header
 * (avatar, blurred backdrop, grade, rank, counters) and a three-page ViewPager kept in step with a
 * RadioGroup of tabs. onCreate reads the id, builds the views and pager, then sends two requests.
 * The api_190008 response fills the header and page one and builds the topic list for page two,
 * then triggers api_190009, whose counts are merged into that list by position. Page three shows
 * followed users from api_240102, with paging state held in pager, maxcount and havacount. The
 * follow button's state lives in the string field type, which is set by the profile response and
 * flipped by postattention through api_240101.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter.UserThirdAttenAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter.UserTwoAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.Bean129001;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.UserTwoBean;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum.UserAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum.UserQiuZhiActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum.UserTuCaoActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum.UserZhaoPinActivity;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.AttenBean;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.ModelBean;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;
import com.solbeto.haohaoxiuchesf.module.ui.self.utils.SelfUtils;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽修人个人主页
 */
public class UserMsgActivityNew extends BaseActivity implements 
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, UserThirdAttenAdapter.ClickEvent<AttenBean>{


	private static final String SP_KEY = "api_190008";

	/**
	 * Receives the blurred copy of the avatar; doBlur sets it from a worker thread through
	 * View.post.
	 */
	private ImageView mIconBackground;

	// 被关注数量
	private TextView attention;

	/**
	 * Follow button; reads "取消" when type is "1", otherwise "关注", and is hidden when the profile
	 * belongs to the logged-in user.
	 */
	private TextView guanzhu;

	private RadioGroup mGroup;

	private ViewPager mPager;

	// 第一页view
	private View mView_1;

	// 第二页view
	private View mView_2;

	// 第三页view
	private View mView_3;
	
	/**
	 * List on page three, backed by mAdapter_3; shown and hidden together with list_header.
	 */
	private ListView mList_3;

	/**
	 * Indicator strips under the three tabs; onCheckedChanged paints the selected one app_red and
	 * the others tv_e6.
	 */
	private View line_1;

	private View line_2;

	private View line_3;

	/**
	 * Third tab; initView labels it by whether cuid equals the logged-in uid.
	 */
	RadioButton mAttentionBtn;
	
	// 展示的View集合
	private List<View> mViewList;

	// 用户帖子信息
	public List<UserTwoBean> mTwoList;

	// 第二页适配器
	private UserTwoAdapter mAdapter_2;
	
	// 第三页适配器
	private UserThirdAttenAdapter mAdapter_3;

	// 标题
	private TextView mTitle;

	// 昵称
	private TextView mNick;

	// 头像
	private CircleImageView mIcon;
	//VIP头像
	private ImageView mIconCrown;

	// 等级图标
	private ImageView mGradeIcon;

	// 等级数字
	private TextView mGradeNumber;

	// 百分比
	private TextView mPercent;

	// 点赞
	private TextView mPraise;

	// 请教
	private TextView mAdopt;

	// 排名
	private TextView mRanking;
	
	// 拥有
	private TextView mRank;
	// 总量
	private TextView mRankvalue;

	// 称谓
	private TextView mRankName;

	// 第一页

	// 故乡
	private TextView mHomeTown;

	// 城市
	private TextView mCity;

	// 汽车
	private TextView mCars;

	// 职业
	private TextView mJob;

	// 专业水平
	private TextView mLevel;

	// 从业经验
	private TextView mExperience;

	// 分数
	private TextView mScore;

	// 经验值
	private TextView mTotalRank;

	// 第二页
	private ListView mList_2;
	
	/**
	 * Header above the followed-users list; its visibility is switched by showListHeaderBar and
	 * hideListHeaderBar.
	 */
	View list_header;



	/**
	 * Needs cuid to be set first by getIntentParams, because the third tab's label compares it
	 * with the logged-in uid.
	 */
	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.user_back);
		line_1 = findViewById(R.id.user_line_1);
		line_2 = findViewById(R.id.user_line_2);
		line_3 = findViewById(R.id.user_line_3);
		mTitle = (TextView) findViewById(R.id.user_title);
		mNick = (TextView) findViewById(R.id.user_nick);
		mIcon = (CircleImageView) findViewById(R.id.user_icon);
		mIconCrown = (ImageView) findViewById(R.id.user_icon_crown);
		mIconBackground = (ImageView) findViewById(R.id.user_icon_background);
		mGradeIcon = (ImageView) findViewById(R.id.user_grade_icon);
		mGradeNumber = (TextView) findViewById(R.id.user_grade_number);
		mPercent = (TextView) findViewById(R.id.user_percent);
		mPraise = (TextView) findViewById(R.id.user_praise);
		mAdopt = (TextView) findViewById(R.id.user_adopt);
		attention = (TextView) findViewById(R.id.tv_show_attention);
		mRankName = (TextView) findViewById(R.id.user_baby);
		mRanking = (TextView) findViewById(R.id.user_ranking);
		mRank = (TextView) findViewById(R.id.user_rank);
		mRankvalue = (TextView) findViewById(R.id.user_rankvalue);

		guanzhu = (TextView) findViewById(R.id.rl_bt_guanzhu);

		// 添加下划线
		mRanking.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mRank.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		mGroup = (RadioGroup) findViewById(R.id.user_group);
		this.mAttentionBtn = (RadioButton) findViewById(R.id.user_button_3);

		// The page views are inflated without a parent; the PagerAdapter attaches them later, so
		// their children are looked up on these views rather than on the activity.
		mView_1 = View.inflate(this, R.layout.user_fragment_1, null);
		mView_2 = View.inflate(this, R.layout.user_fragment_2, null);
		mView_3 = View.inflate(this, R.layout.user_fragment_3, null);
		
		guanzhu.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		mGroup.setOnCheckedChangeListener(this);

		mHomeTown = (TextView) mView_1.findViewById(R.id.user_hometown);
		mCity = (TextView) mView_1.findViewById(R.id.user_city);
		mJob = (TextView) mView_1.findViewById(R.id.user_job);
		mLevel = (TextView) mView_1.findViewById(R.id.user_level);
		mExperience = (TextView) mView_1.findViewById(R.id.user_experience);
		mCars = (TextView) mView_1.findViewById(R.id.user_cars);

		mScore = (TextView) mView_1.findViewById(R.id.user_score);
		mTotalRank = (TextView) mView_1.findViewById(R.id.user_totalrank);

		TextView howToGetScore = (TextView) mView_1
				.findViewById(R.id.user_how_to_get_score);
		TextView howToGetExperience = (TextView) mView_1
				.findViewById(R.id.user_how_to_get_experience);

		howToGetScore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		howToGetExperience.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		howToGetScore.setOnClickListener(this);
		howToGetExperience.setOnClickListener(this);

		// Item clicks on page two go to onItemClick, which indexes mTwoList by the clicked
		// position.
		mList_2 = (ListView) mView_2.findViewById(R.id.user_list);
		mList_2.setOnItemClickListener(this);
		
		mList_3 = (ListView) this.mView_3.findViewById(R.id.user_list);
		this.list_header = this.mView_3.findViewById(R.id.list_header);
		
		// Row taps on page three do nothing here; actions on the rows come back through
		// clickEvent, registered as the adapter's listener below.
		mList_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		
		this.mAdapter_3 = new UserThirdAttenAdapter(this);
		this.mAdapter_3.setListener(this);
		this.mList_3.setAdapter(this.mAdapter_3);
		// Ids are compared as strings, so the int uid is turned into text before the comparison.
		if(cuid.equals(BaseApplication.getUid()+""))
		{
			this.mAttentionBtn.setText("我的关注");
		}else
		{
			this.mAttentionBtn.setText("他的关注");
		}
	}

	/**
	 * Compresses and blurs off the main thread and then recycles the compressed intermediate.
	 * Recycling has to wait until the blur has produced bit from it. Only the final setImageBitmap
	 * is posted back to the UI thread. Any exception is printed and the backdrop keeps whatever it
	 * showed before.
	 */
	private void doBlur(final Bitmap bitmap) {
		new Thread() {
			public void run() {
				try {
					final Bitmap map = AppUtil.compressImageAndSize(bitmap);
					final Bitmap bit = AppUtil.doBlur(map, 5, false);
					if (map != null) {
						map.recycle();
					}
					mIconBackground.post(new Runnable() {

						@Override
						public void run() {
							mIconBackground.setImageBitmap(bit);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Three fixed page views. instantiateItem returns the view itself, so isViewFromObject can
	 * compare by identity, and destroyItem removes the same instance it added.
	 */
	private void initPager() {
		mPager = (ViewPager) findViewById(R.id.user_pager);
		mViewList = new ArrayList<View>();
		mViewList.add(mView_1);
		mViewList.add(mView_2);
		mViewList.add(mView_3);

		PagerAdapter viewPagerAdapter = new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mViewList.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mViewList.get(position));
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mViewList != null ? mViewList.size() : 0;
			}
		};

		mPager.setAdapter(viewPagerAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swiping keeps the tabs in step; checking user_button_3 runs onCheckedChanged, so
				// reaching the third page by swipe also reloads the followed list from the first
				// page.
				switch (position) {
				case 0:
					mGroup.check(R.id.user_button_1);
					break;
				case 1:
					mGroup.check(R.id.user_button_2);
					break;
				case 2:
					mGroup.check(R.id.user_button_3);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Checking a button runs onCheckedChanged, which calls mPager.setCurrentItem. The listener
		// was registered in initView, so this line must stay after mPager is assigned.
		mGroup.check(R.id.user_button_1);
	}

	/**
	 * 获取汽修人页面用户信息
	 */
	private void serviceUserData() {
		cuid.equals("" + BaseApplication.getUid());

		final String deviceid = AppUtil.getdeviceid(this);

		// The dialog is closed in both callbacks below, so every exit path of the request
		// dismisses it.
		showProgressDialog("正在加载", true);

		String openidString = BaseApplication.getOpenId();

		String uidString = BaseApplication.getUid() + "";

		// Sends the logged-in uid and openid, the profile id cuid and the device id; a successful
		// response is handed to handUserData.
		NetInterfaceEngine.getEngine().api_190008(uidString, openidString,
				cuid, deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						handUserData(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						closeProgressDialog();
						toast("网路连接失败");
					}
				});
	}

	/**
	 * Id of the profile being shown; it is compared with BaseApplication.getUid() as text to
	 * detect the user's own page.
	 */
	public String cuid; // 用户Id

	/**
	 * Follow state as text: "1" when followed, "0" when not, and "-1" until a profile response
	 * supplies atype. onClick branches on it.
	 */
	public String type = "-1";

	/**
	 * 获取传递过来的值
	 */
	private void getIntentParams() {
		Intent intent = getIntent();
		cuid = "0";
		cuid = intent.getStringExtra("cuid");
	}

	/**
	 * 用户信息处理
	 * 
	 * @param result
	 */
	private void handUserData(String result) {
		// Code 101 fills the page, code 100 reports a message, and any other code does nothing.
		// getString throws when a key is absent, so a missing required key stops the rest of this
		// block at the outer catch: later views keep their old text, and the topic list and
		// api_190009 are skipped.
		int code = JsonParser.getRetCode(result);
		switch (code) {
		case 101:
			try {
				JSONObject resultObj = new JSONObject(result);
				JSONObject dataJson = resultObj.getJSONObject("data");

				String imageUrl = dataJson.getString("image");
				setIcon(mIcon, imageUrl);

				String nick = dataJson.getString("nick");
				if (TextUtils.isEmpty(nick)) {
					mTitle.setText("汽修人");
					mNick.setText("汽修人");
				} else {
					mTitle.setText(nick);
					mNick.setText(nick);
				}

				String grade = dataJson.getString("grade");
				SelfUtils.setGradeIcon(UserMsgActivityNew.this, mGradeIcon,
						mGradeNumber, grade);

				String score = dataJson.getString("score");
				mScore.setText(score);

				
				// An empty rankname falls back to official "0" with a fixed name instead of the
				// server's values.
				String official = dataJson.getString("official");
				String identified = dataJson.getString("identified");
				if("1".equals(identified)){
					mIconCrown.setVisibility(View.VISIBLE);
				}
				String rankname = dataJson.getString("rankname");
				if(!TextUtils.isEmpty(rankname))
				{
					ResultAdapterShow.showRankView(mRankName, official, rankname);
				}else
				{
					ResultAdapterShow.showRankView(mRankName, "0", "婴儿");
				}
				
				// 显示排名
				String ranking = dataJson.getString("ranking");
				mRanking.setText(ranking);

				// 经验值
				String rank = dataJson.getString("rank");
				mRank.setText(rank);
				// 总量
				String rankvalue = dataJson.getString("rankvalue");
				// Paired with mRank, so that for example rank "120" and rankvalue "500" read as
				// "120" and "/500，".
				mRankvalue.setText("/" + rankvalue + "，");

				String percent = dataJson.getString("percent");
				mPercent.setText(percent + "%");

				String praise = dataJson.getString("praise");
				mPraise.setText(praise);

				String adopt = dataJson.getString("adopt");
				mAdopt.setText(adopt);

				int uid = BaseApplication.getUid();
				// attention and atype are optional. If atype is missing after attention was read,
				// the catch overwrites the count with 0 and type and guanzhu keep their previous
				// state.
				try {
					String attentionnum = dataJson.getString("attention");
					attention.setText("被关注: " + attentionnum);

					type = dataJson.getString("atype");

					// The user's own profile never shows the follow button.
					if (cuid.equals(uid + "")) {
						guanzhu.setVisibility(View.GONE);
					} else {
						if (type.equals("1")) {
							guanzhu.setText("取消");
							guanzhu.setVisibility(View.VISIBLE);
						} else {
							guanzhu.setText("关注");
							guanzhu.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					attention.setText("被关注:" + 0);
				}

				String city = dataJson.getString("city");
				String hometown = dataJson.getString("hometown");
				// Empty profile fields show a placeholder text in a smaller grey style instead of
				// the value.
				if(TextUtils.isEmpty(hometown))
				{
					mHomeTown.setText("暂无信息");
					mHomeTown.setTextSize(14f);
					mHomeTown.setTextColor(getResources().getColor(R.color.tv_b3));
				}else
				{
					mHomeTown.setText(hometown);
				}
				if(TextUtils.isEmpty(city))
				{
					mCity.setText("暂无信息");
					mCity.setTextSize(14f);
					mCity.setTextColor(getResources().getColor(R.color.tv_b3));
				}else
				{
					mCity.setText(city);
				}
				String cars = dataJson.getString("cars");
				if(TextUtils.isEmpty(cars))
				{
					mCars.setText("暂无信息？你还是菜鸟吗？");
					mCars.setTextSize(14f);
					mCars.setTextColor(getResources().getColor(R.color.tv_b3));
				}else
				{
					mCars.setText(cars);
				}
				String job = dataJson.getString("job");
				if(TextUtils.isEmpty(job))
				{
					mJob.setText("暂无信息");	
					mJob.setTextSize(14f);
					mJob.setTextColor(getResources().getColor(R.color.tv_b3));
				}else
				{
					mJob.setText(job);
				}
				String level = dataJson.getString("level");
				if(TextUtils.isEmpty(level))
				{
					mLevel.setText("暂无信息");	
					mLevel.setTextSize(14f);
					mLevel.setTextColor(getResources().getColor(R.color.tv_b3));
				}else
				{
					mLevel.setText(level);
				}
				String experience = dataJson.getString("experience");
				if(TextUtils.isEmpty(experience))
				{
					mExperience.setText("暂无信息");
					mExperience.setTextSize(14f);
					mExperience.setTextColor(getResources().getColor(R.color.tv_b3));
				}else
				{
					mExperience.setText(experience);
				}

				// 经验值
				mTotalRank.setText(rank);

				// A missing "topics" key aborts at the outer catch. A malformed entry is skipped
				// on its own, so every later bean moves down one index.
				JSONArray topicsArray = dataJson.getJSONArray("topics");
				mTwoList = new ArrayList<UserTwoBean>();
				for (int i = 0; i < topicsArray.length(); i++) {
					UserTwoBean bean = new UserTwoBean();
					try {
						JSONObject topicsJson = topicsArray.getJSONObject(i);
						bean.setTopicid(topicsJson.getInt("topicid"));
						bean.setImageurl(topicsJson.getString("imageurl"));
						bean.setTopicname(topicsJson.getString("topicname"));
						bean.setTopicdesc(topicsJson.getString("topicdesc"));
						bean.setData(topicsJson.getString("date"));
						bean.setNum(topicsJson.getString("num"));
						mTwoList.add(bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// setData_2 shows the topics straight away with the counts from this response.
				// serviceListApi141_001 calls setData_2 again once its counts have been merged in.
				serviceListApi141_001();
				setData_2();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Code 100 with the message "验证失败！" opens the openid login dialog; any other message shows
		// a generic toast. Parse errors here are ignored.
		case 100:
			try {
				JSONObject obj = new JSONObject(result);
				String str = obj.getString("msg");
				if (str.equals("验证失败！")) {
					EngineUtil.ShowOpenidLoginDialog(this);
				} else {
					toast("暂无信息");
				}
			} catch (Exception e) {
			}
			break;
		default:

			break;
		}
	}

	/**
	 * Builds a fresh adapter on every call rather than updating the old one; a null mTwoList
	 * leaves the list as it is.
	 */
	public void setData_2() {
		if (mTwoList != null) {
			this.mAdapter_2 = new UserTwoAdapter(this,
					mTwoList);
			mList_2.setAdapter(mAdapter_2);
		}
	}

	/**
	 * 设置图片
	 * 
	 * @param iv
	 */
	private void setIcon(ImageView iv, String url) {
		// The same URL is loaded twice: sharp into iv with the imagehead placeholder, and into
		// mIconBackground with a listener. The loader first shows the sharp image in the backdrop,
		// and the blurred copy replaces it once doBlur posts it. Failure or cancellation blurs the
		// default self_top image instead.
		String iconUrl = NetInterface.SERVER_IMG_PRE + url;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.imagehead)
				.showImageForEmptyUri(R.drawable.imagehead)
				.showImageOnFail(R.drawable.imagehead).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 显示图片
		ImageLoader.getInstance().displayImage(iconUrl, iv, options);

		// 加载背景图并做高斯模糊处理
		ImageLoader.getInstance().displayImage(iconUrl, mIconBackground,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						setBg(null);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						setBg(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						setBg(null);
					}

				});
	}

	/**
	 * A null bitmap falls back to decoding the self_top resource, so doBlur always gets an image.
	 */
	private void setBg(Bitmap map) {
		if (map == null) {
			map = BitmapFactory.decodeResource(getResources(),
					R.drawable.self_top);
		}

		doBlur(map);
	}

	/**
	 * 帖子信息统计
	 */
	private void serviceListApi141_001() {
		// The four topic ids come from SharedPrefManager and are turned into strings for the
		// request.
		String wenDaTid = SharedPrefManager.getInstance().getWenDaTid() + "";// 答疑解惑
		String tuCaoTid = SharedPrefManager.getInstance().getShengHuoTid() + "";// 生活说说
		String qiuZhiTid = SharedPrefManager.getInstance().getQiuZhiTid() + "";// 汽修求职
		String zhaoPinTid = SharedPrefManager.getInstance().getZhaoPinTid()
				+ "";// 汽修招聘
		String openidString = BaseApplication.getOpenId();

		String uidString = BaseApplication.getUid() + "";

		NetInterfaceEngine
				.getEngine()
				.api_190009(uidString, cuid, openidString, "0",
						AppUtil.getdeviceid(this), wenDaTid, tuCaoTid,
						qiuZhiTid, zhaoPinTid, new NetHelper() {

							@Override
							public void onSuccess(String result) {
								int code = JsonParser.getRetCode(result);
								switch (code) {
								case 101:
									List<Bean129001> list = JsonParser
											.parser_141_001(result);
									// Counts and last times are copied by position, not by
									// topicid, over the shorter of the two lists. For example, 4
									// server entries and 3 topics copy indices 0 to 2 and ignore
									// the fourth. A null or empty result, a non-101 code or a
									// failed request leaves the counts from the profile response.
									if (list != null && !list.isEmpty()) {
										int size = 0;
										if (list.size() < mTwoList.size()) {
											size = list.size();
										} else {
											size = mTwoList.size();
										}

										for (int i = 0; i < size; i++) {
											mTwoList.get(i).setNum(
													list.get(i).getCount());
											mTwoList.get(i).setLasttimes(
													list.get(i).getLasttime());
										}
										setData_2();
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
	
	/**
	 * 显示网络信息
	 */
	private void service_api_240102() {

		String openidString = BaseApplication.getOpenId();

		String uidString = BaseApplication.getUid() + "";

		// Requests the followed users of cuid, with pagerAttenNo as the page number; a failed
		// request changes nothing.
		NetInterfaceEngine.getEngine().api_240102(uidString, openidString, cuid,
				pagerAttenNo + "", AppUtil.getdeviceid(this), new NetHelper() {

					@Override
					public void onSuccess(String result) {
						if (com.solbeto.haohaoxiuchesf.module.ui.attention.JsonParser.getRetCode(result) == 101) {
							ModelBean bean = com.solbeto.haohaoxiuchesf.module.ui.attention.JsonParser
									.parser_240102_1(result);
							// pager == 0 means the first page is being loaded, so the adapter data is
							// replaced. Later responses are appended instead. pager is then
							// advanced from the page number the server returns.
							if (pager == 0) {
								firstPagerHandler(bean);
							} else {
								unFirstPagerHandler(bean);
							}
						} else {
							// A non-101 code shows the server's message and, on a first-page load,
							// hides the list through hasNoData.
							UserMsgActivityNew.this.toast(JsonParser.getRetMsg(result));
							// 没有数据的处理
							if (pager == 0) {
								hasNoData();
							}
						}
					}

					/**
					 * 当前页面不是第一个页面时的处理
					 * 
					 * @param bean
					 */
					private void unFirstPagerHandler(ModelBean bean) {
						// Later pages append to the adapter's data and advance pager from the
						// server's page number. Both branches refresh maxcount and havacount and
						// show the list.
						if (bean.list != null && bean.list.size() > 1) {
							mAdapter_3.addData(bean.list);
							mAdapter_3.notifyDataSetChanged();
							maxcount = bean.getMaxcount();
							havacount = bean.getHavcount();

							showListHeaderBar();

							pager = bean.getPagerNo();
						} else {
							maxcount = bean.getMaxcount();
							havacount = bean.getHavcount();

							showListHeaderBar();
						}
					}

					/**
					 * 第一个页面数据加载成功的处理
					 * 
					 * @param bean
					 */
					private void firstPagerHandler(ModelBean bean) {
						// A null bean hides the list. An empty page only refreshes the counts, so
						// the adapter keeps its previous rows. A non-empty page replaces the
						// adapter's data and takes pager from the response.
						if (bean == null) {
							hasNoData();
						} else {
							if (bean.list == null || bean.list.isEmpty()) {
								maxcount = bean.getMaxcount();
								havacount = bean.getHavcount();

								showListHeaderBar();
							} else {
								mAdapter_3.setData(bean.list);
								mAdapter_3.notifyDataSetChanged();

								maxcount = bean.getMaxcount();
								havacount = bean.getHavcount();

								pager = bean.getPagerNo();
								
								showListHeaderBar();
							}
						}
					}
					 /**
			         * 初始化没有数据的情形
			         */
					 private void hasNoData() {
						hideListHeaderBar();
			            
			        }

					@Override
					public void onFail(HttpException e, String err) {

					}
				});
	}
	
	/**
	 * 隐藏listView的头
	 */
	private void hideListHeaderBar() {
		// The header stays visible when the last response reported a non-zero maxcount; the list
		// itself is always hidden.
		if(maxcount == 0)
		{
			this.list_header.setVisibility(View.GONE);
		}else
		{
			this.list_header.setVisibility(View.VISIBLE);
		}
		this.mList_3.setVisibility(View.GONE);
	}
	
	/**
	 * 显示listView的头和列表
	 */
	private void showListHeaderBar() {
		this.list_header.setVisibility(View.VISIBLE);
		this.mList_3.setVisibility(View.VISIBLE);
	}

	/**
	 * 取头像的Bitmap
	 */
	private Bitmap getBitmap() {
		Drawable dr = mIcon.getDrawable();
		Bitmap bitmap;
		if (dr != null) {
			BitmapDrawable bd = (BitmapDrawable) dr;
			bitmap = bd.getBitmap();
		} else {
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * 请求关注数据信息 (分页处理)
	 */
	private int pagerAttenNo = 0;
	
	/**
	 * maxcount and havacount hold the totals from the latest api_240102 response; maxcount decides
	 * header visibility in hideListHeaderBar.
	 */
	private int maxcount = 0;
	
	private int havacount = 0;
	/**
	 * Page number last returned by the server. Zero means the next response replaces the list
	 * instead of appending to it, and onCheckedChanged resets it to zero whenever the third tab is
	 * selected.
	 */
	int pager = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: cuid must exist before initView, views and the tab listener must exist
		// before initPager, and both requests come last because their callbacks write to those
		// views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg_new);

		// 获取Intent传递过来的参数
		getIntentParams();
		// 初始化View
		initView();
		// 初始化view_pager
		initPager();
		// 服务器获取数据-接口-190008
		serviceUserData();
		//服务器获取数据-接口-240102
		service_api_240102();
	}

	/**
	 * The two help links open ShowWebContActivity with a server URL, and the back arrow finishes
	 * the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_how_to_get_score:
			Intent intent = new Intent(UserMsgActivityNew.this,
					ShowWebContActivity.class);
			intent.putExtra("url", NetInterface.SERVER_GETSCORE);
			startActivity(intent);
			break;
		case R.id.user_how_to_get_experience:
			Intent intent2 = new Intent(UserMsgActivityNew.this,
					ShowWebContActivity.class);
			intent2.putExtra("url", NetInterface.SERVER_GETRANK);
			startActivity(intent2);
			break;
		case R.id.user_back:
			finishActivity();
			break;
		case R.id.rl_bt_guanzhu:// 关注时，要显示已关注
			
			// Followed ("1") asks for confirmation before unfollowing, and not followed ("0")
			// follows at once. Any other value, such as "-1" before the profile has loaded,
			// reloads the profile instead of posting.
			if(type.equals("1"))
			{
				EngineUtil.getDialog(this, "提示","确定要取消关注吗？", "  确认  ", "  取消  ", new EngineUtil.CollteDialogHelper() {
					
					@Override
					public void clickLook() {
						// Passes the current state; postattention sends the opposite to the
						// server. clickKnow does nothing.
						postattention(type);
					}
					
					@Override
					public void clickKnow() {
						
					}
				}).show();
			}else if(type.equals("0"))
			{
				postattention(type);
			}else
			{
				serviceUserData();
			}
			break;
		}
	}

	/**
	 * Each tab paints its strip and moves the pager. The third tab also resets pager and reloads
	 * the followed list every time it is selected.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		switch (checkId) {
		case R.id.user_button_1:
			line_1.setBackgroundResource(R.color.app_red);
			line_2.setBackgroundResource(R.color.tv_e6);
			line_3.setBackgroundResource(R.color.tv_e6);
			mPager.setCurrentItem(0);
			break;
		case R.id.user_button_2:
			line_1.setBackgroundResource(R.color.tv_e6);
			line_2.setBackgroundResource(R.color.app_red);
			line_3.setBackgroundResource(R.color.tv_e6);
			mPager.setCurrentItem(1);
			break;
		case R.id.user_button_3:
			pager = 0;
			this.service_api_240102();
			line_1.setBackgroundResource(R.color.tv_e6);
			line_2.setBackgroundResource(R.color.tv_e6);
			line_3.setBackgroundResource(R.color.app_red);
			mPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes mTwoList directly. Topic ids 1 to 4 each open their own forum list
		// for cuid, and any other id does nothing.
		UserTwoBean bean = mTwoList.get(position);
		int topicid = bean.getTopicid();
		Intent intent;
		switch (topicid) {
		case 1:
			// 答疑解惑
			intent = new Intent(UserMsgActivityNew.this, UserAskActivity.class);
			intent.putExtra("uid", cuid);
			startActivity(intent);
			break;
		case 2:
			// 生活说说
			intent = new Intent(UserMsgActivityNew.this, UserTuCaoActivity.class);
			intent.putExtra("uid", cuid);
			startActivity(intent);
			break;
		case 3:
			// 汽修求职
			intent = new Intent(UserMsgActivityNew.this, UserQiuZhiActivity.class);
			intent.putExtra("uid", cuid);
			startActivity(intent);
			break;
		case 4:
			// 汽修招聘
			intent = new Intent(UserMsgActivityNew.this, UserZhaoPinActivity.class);
			intent.putExtra("uid", cuid);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void handMsg(Message msg) {
		
	}
	/**
	 * 提交关注信息
	 * @param type 0关注 1取消关注
	 */
	public void postattention(String type) {

		// Without a logged-in user, a login dialog is shown and nothing is sent.
		if (EngineUtil.getLoginUser(UserMsgActivityNew.this) == null) {
			EngineUtil.ShowLoginDialog(UserMsgActivityNew.this);
		} else {
			BaseApplication applicationContext = (BaseApplication) getApplicationContext();
			User b2 = applicationContext.getUser_2();
			// A missing user falls back to uid 0 and openid "0".
			int uid = b2 == null ? 0 : b2.getUid();
			String openid = b2 == null ? "0" : b2.getOpenid();
			String uidString = uid + "";
			String deviceid = AppUtil.getdeviceid(UserMsgActivityNew.this)
					+ "";

			// Users are blocked from following themselves by comparing cuid with the uid from the
			// stored user.
			if (cuid.equals(uid + "")) {
				UserMsgActivityNew.this.toast("不可以自我关注！");
			} else {

				NetInterfaceEngine
						.getEngine()
						.api_240101(
								uidString,
								openid + "",
								cuid + "",
								type.equals("1") ? "0" : "1",
										deviceid,
										new NetHelper() {

											@Override
											public void onSuccess(String result) {
												closeProgressDialog();
												try {
													JSONObject object = new JSONObject(
															result);
													int code = object
															.getInt("code");

													if (code == 101) {
														String msg = object
																.getString("msg");
														// Here type is the method parameter, which shadows
														// the field, so the field is set to the opposite of
														// the state that was sent.
														UserMsgActivityNew.this.type = type.equals("1") ? "0"
																: "1";
														toast(msg);

														// Reloads the profile, whose atype overwrites type
														// again. The button text below is set at once,
														// without waiting for that response.
														serviceUserData();

														if (UserMsgActivityNew.this.type
																.equals("1")) {
															UserMsgActivityNew.this.guanzhu
																	.setText("取消");
															UserMsgActivityNew.this.guanzhu
																	.setVisibility(View.VISIBLE);
														} else {
															UserMsgActivityNew.this.guanzhu
																	.setText("关注");
															UserMsgActivityNew.this.guanzhu
																	.setVisibility(View.VISIBLE);
														}

													} else {
														String msg = object
																.getString("msg");
														toast(msg);
													}
												} catch (RuntimeException e) {
													e.printStackTrace();
												} catch (JSONException e) {
													Log.e("jsonresult",
															e.getMessage());
													e.printStackTrace();
												}
											}

											@Override
											public void onFail(
													HttpException e, String err) {
												closeProgressDialog();
												toast("网络异常，请保证网络通畅！");
											}
										});
			}
		}
	}

	@Override
	public void clickEvent(int index, AttenBean model, UserThirdAttenAdapter.Viewholder holder) {
		switch (index) {
		case 0:
			Intent intent = new Intent(this,UserMsgActivityNew.class);
			intent.putExtra("cuid", model.getUid());
			this.startActivity(intent);
			break;

		default:
			break;
		}
	}



}
