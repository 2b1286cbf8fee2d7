/*
 * Runs a timed quiz inside the hosting SchoolBookActivity. beginTest resets the counters and
 * requests the questions. The reply becomes one TestPagerController page per question, plus a
 * TestPagerControllerLast result page at the end. The pager moves only through next(), once the
 * current page reports an answer. A ten-minute CountDownTimer tracks the remaining and used
 * seconds. Reaching the result page, by answering the last question or by the timer running out,
 * stops the timer, fills in the result page and posts the score at five points per correct answer.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.common.view.NoScrollViewPager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.attention.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.school.SchoolBookActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	protected Activity mActivity;
	private View mBottom;// 底部,提交
	private View mBottom_again;//再来一次
	private NoScrollViewPager mPager;
	private TestPagerAdapter mAdapter;
	/**
	 * Pages in pager order: questions first, with the result controller appended last, so size-1
	 * is the result page and size-2 is the final question.
	 */
	private List<BaseViewController> mPagerControllers;
	private TestPagerControllerLast mPagerControllerLast;
	
	private TextView mTimer;//计时
	/**
	 * Ten minutes in milliseconds, the countdown length handed to MyTimeCount with a one-second
	 * tick.
	 */
	private final static int TOTAL_TIME = 10*60*1000;//10分钟
	private MyTimeCount mTimeCounter;
	private View mTimerArea;//做题开始后才显示
	private TextView mNext,mCommit;//下一题,提交
	private View mAgain;//再来一次
	
	/**
	 * 1-based number of the question being answered; next() also uses mTestCount-1 as the index of
	 * the controller whose answer it reads.
	 */
	private int mTestCount = 1;//第一题开始
	private int mTestCountTrue = 0;//答对题数
	/**
	 * Seconds elapsed, raised once per timer tick and sent as the time taken.
	 */
	private int mTestTimeUsed = 0;//答题耗时
	
	/**
	 * Seconds left on the clock, starting at 600 and shown as mm:ss by setTextTimer.
	 */
	private int mTimeSecondDown;
	private int mMinute,mSecond;
	private String mMinuteString ="",mSecondString = "";
	
	private String mTid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.test_fragment, container, false); 
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View view) {
		mTimerArea = view.findViewById(R.id.test_timer_area);
		mPager = (NoScrollViewPager)view.findViewById(R.id.test_viewpager);
		mNext = (TextView)view.findViewById(R.id.test_next);
		mTimer = (TextView) view.findViewById(R.id.test_time);
		View tv_exit = view.findViewById(R.id.test_exit);
		
		mBottom = view.findViewById(R.id.test_bottom);
		mBottom_again = view.findViewById(R.id.test_bottom_again);
		mAgain = view.findViewById(R.id.test_last_again);
		mCommit = (TextView)view.findViewById(R.id.test_commit);
		
		mNext.setOnClickListener(this);
		tv_exit.setOnClickListener(this);
		mAgain.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		
		mPager.addOnPageChangeListener(this);
		
		
		mPagerControllers = new ArrayList<BaseViewController>();
		mAdapter = new TestPagerAdapter();
		mAdapter.setData(mPagerControllers);
		mPager.setAdapter(mAdapter);
		
		//试卷最后一张
		mPagerControllerLast = new TestPagerControllerLast(mActivity, new TestPagerControllerLast.AgainClickListener() {
			
			@Override
			public void onAgainClick() {
				beginTest();
			}
		});
	}
	public void setTid(String tid){
		mTid = tid;
	}
	/**开始考试*/
	public void beginTest(){
		((SchoolBookActivity)mActivity).setTestState(1);
		mTimerArea.setVisibility(View.VISIBLE);
		mBottom_again.setVisibility(View.GONE);
		mBottom.setVisibility(View.VISIBLE);
		mNext.setVisibility(View.VISIBLE);
		mCommit.setText("1/20");
		mCommit.setClickable(false);
		if(mTimeCounter == null){
			mTimeCounter = new MyTimeCount(TOTAL_TIME, 1000);
		}
		// Cancelling first stops a countdown left running from an earlier attempt; the timer is
		// started again only after the questions arrive.
		mTimeCounter.cancel();
		mTestCount = 1;
		mTestCountTrue = 0;
		mTestTimeUsed = 0;//耗时
		// The timer and counters are reset here but not started; serviceTest220201 leads to
		// handTest220201, which calls start.
		mTimeSecondDown = 10*60;
		serviceTest220201();
		
	}
	/**获取试题*/
	private void serviceTest220201(){
		String deviceid = AppUtil.getdeviceid(mActivity);
		BaseProgressDialog.getInstance().show(mActivity, "正在加载数据..", true);
		// The progress dialog is dismissed on both outcomes; on failure only a toast is shown, so
		// the pages and timer stay as they were.
		NetInterfaceEngine.getEngine().api_220201(0, "", mTid, deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				BaseProgressDialog.getInstance().dismiss();
				handTest220201(result);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				BaseProgressDialog.getInstance().dismiss();
				Toast.makeText(mActivity, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**处理业务220201*/
	private void handTest220201(String result) {
		List<TestItemBean> dataBeanList = new ArrayList<TestItemBean>();
		TestItemBean dataBean;
		// Code 101 carries questions; 100 is an error whose message may ask for a fresh login. For
		// any code the page list is rebuilt below, so without 101 it holds only the result page.
		int code = JsonParser.getRetCode(result);
		switch (code) {
		case 100:
			String msg = JsonParser.getRetMsg(result);
			if("验证失败！".equals(msg)){
				// 显示登陆界面
				EngineUtil.ShowOpenidLoginDialog(mActivity);
			}
			break;
		case 101:
			try {
				JSONObject resultJson = new JSONObject(result);
				// The database version is handed to the result page before the questions are read.
				String databasever = resultJson.getString("databasever");
				//通知最后一页
				mPagerControllerLast.setDatabasever(databasever);
				
				JSONArray dataArray = resultJson.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataJson = dataArray.getJSONObject(i);
					dataBean = new TestItemBean();
					// Question numbers are 1-based strings, so the third entry is shown as "3.".
					dataBean.setNum(""+(i+1));
					String info = dataJson.getString("info");
					if(TextUtils.isEmpty(info)){
						info = "暂无解析";
					}
					dataBean.setInfo(info);
					dataBean.setKey(dataJson.getString("key"));
					List<String> keys = new ArrayList<String>();
					// Options a and b are always added, c and d only when non-empty, giving two to
					// four options whose list order becomes the radio button ids.
					keys.add(dataJson.getString("keya"));
					keys.add(dataJson.getString("keyb"));
					String keyc = dataJson.getString("keyc");
					if(!TextUtils.isEmpty(keyc)){
						keys.add(keyc);
					}
					String keyd = dataJson.getString("keyd");
					if(!TextUtils.isEmpty(keyd)){
						keys.add(keyd);
					}
					dataBean.setKeys(keys);
					dataBean.setLid(dataJson.getString("lid"));
					dataBean.setTitle(dataJson.getString("title"));
					dataBeanList.add(dataBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// 初始化view
		mPagerControllers.clear();
		for (int i = 0; i < dataBeanList.size(); i++) {
			TestPagerController controller = new TestPagerController(mActivity);
			controller.setData(dataBeanList.get(i));
			mPagerControllers.add(controller);
		}
		// The result page goes last so onPageSelected can recognise it by position size-1.
		mPagerControllers.add(mPagerControllerLast);
		mAdapter.notifyDataSetChanged();
		mPager.setCurrentItem(0);
		mBottom.setVisibility(View.VISIBLE);
		
		// Started only after the pages exist, so the used time counts from when the questions are
		// shown.
		mTimeCounter.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons go through next(); the commit button becomes clickable only once the last
		// question is shown.
		case R.id.test_next://下一题
			next();
			break;
		case R.id.test_commit://提交
			next();
			break;
		case R.id.test_exit://放弃考试
			((SchoolBookActivity)mActivity).giveUpTest();
			break;
		case R.id.test_last_again://再来一次
			beginTest();
			break;
		}
	}

	private void next(){
		// Nothing to advance before questions have loaded or after giveUpExam cleared the list.
		if(mPagerControllers.size()==0){
			return;
		}
		mCommit.setText(mTestCount+"/20");
		int currentItem = mPager.getCurrentItem();
		// Reads the answer state of the current question, indexed by the 1-based count.
		TestPagerController controller = (TestPagerController) mPagerControllers.get(mTestCount-1);
		int flag = controller.getKeyFlag();
		// Flag 0 keeps the pager where it is; 1 and 3 advance one page and the count, and 3 also
		// adds a correct answer.
		switch (flag) {
		case 0://未选择答案
			Toast.makeText(mActivity, "请先提交该题答案", Toast.LENGTH_SHORT).show();
			break;
		case 1://答错
			mPager.setCurrentItem(++currentItem);
			mTestCount++;
			break;
		case 3://答对
			mPager.setCurrentItem(++currentItem);
			mTestCount++;
			mTestCountTrue ++;
			break;
		}
		//提交服务器
		if(currentItem == mPagerControllers.size()-1){
			mPagerControllerLast.setData(mTid,mTestCountTrue*5,mTestTimeUsed);
			//提交
			serviceCommit_220202(mTid, mTestCountTrue*5, mTestTimeUsed);
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
	}
	@Override
	public void onPageSelected(int position) {
		int size = mPagerControllers.size();
		// On the final question the next button hides and the counter label turns into a clickable
		// submit button.
		if(position==size-2){
			mNext.setVisibility(View.GONE);
			
			mCommit.setText("提交");
			mCommit.setClickable(true);//可提交
		}
		// Reaching the result page, by answering or by the timer, stops the clock and reports
		// state 2 to the activity.
		if(position==size-1){//最后一页
			mBottom.setVisibility(View.GONE);
			mBottom_again.setVisibility(View.VISIBLE);
			mTimeCounter.cancel();
			((SchoolBookActivity)mActivity).setTestState(2);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**倒计时*/
	class MyTimeCount extends CountDownTimer {
		public MyTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mTimeSecondDown--;
			setTextTimer(mTimeSecondDown);
			
			Toast.makeText(mActivity, "时间倒了 , 提交试卷", Toast.LENGTH_SHORT).show();
			// Jumping to the last page runs onPageSelected, which cancels the timer and sets state
			// 2; the result is then shown and posted with the time used so far.
			mPager.setCurrentItem(mPagerControllers.size()-1);//最后
			mPagerControllerLast.setData(mTid,mTestCountTrue*5,mTestTimeUsed);
			serviceCommit_220202(mTid, mTestCountTrue*5, mTestTimeUsed);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each one-second tick moves one second from the remaining count to the used count.
			mTimeSecondDown--;
			mTestTimeUsed ++;
			setTextTimer(mTimeSecondDown);
		}
	}
	private void setTextTimer(int count){
		// Example: 125 seconds gives 2 and 5, shown as "02:05"; each part is zero-padded below
		// ten.
		mMinute = count/60;
		mSecond = count%60;
		if(mMinute<10){
			mMinuteString = "0"+mMinute;
		}else{
			mMinuteString = ""+mMinute;
		}
		if(mSecond<10){
			mSecondString = "0"+mSecond;
		}else{
			mSecondString = ""+mSecond;
		}
		mTimer.setText(mMinuteString+":"+mSecondString);
	}
	
	/** 中途退出考试,停止答题,停止计时 ,隐藏数据*/
	public void giveUpExam(){
		// Stops the clock and empties the pages, so next() returns early until beginTest loads a
		// new set.
		mTimeCounter.cancel();
		mPagerControllers.clear();
		mAdapter.notifyDataSetChanged();
		mTimerArea.setVisibility(View.GONE);
		mBottom.setVisibility(View.GONE);
	}
	/**提交服务器220202*/
	private void serviceCommit_220202(String tid,int score,int time){
		BaseApplication baseApplication = (BaseApplication) mActivity.getApplicationContext();
		User user = BaseApplication.getUser_2();
		// With no logged-in user only a login dialog appears and nothing is sent.
		if(user == null){
			EngineUtil.ShowLoginDialog(mActivity);
		}else{
			int uid = user.getUid();
			String openid = user.getOpenid();
			String databaseVer = "";
			String deviceid = AppUtil.getdeviceid(mActivity);
			BaseProgressDialog.getInstance().show(mActivity, "正在加载数据..", true);
			// Score and time are sent as decimal strings, with an empty database version.
			NetInterfaceEngine.getEngine().api_220202(uid, openid, tid, score+"", time+"", databaseVer, deviceid, new NetHelper() {
				
				@Override
				public void onSuccess(String result) {
					BaseProgressDialog.getInstance().dismiss();
					handCommit(result);
				}
				
				@Override
				public void onFail(HttpException e, String err) {
					BaseProgressDialog.getInstance().dismiss();
					Toast.makeText(mActivity, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**提交服务器结果*/
	private void handCommit(String result){
		int code = JsonParser.getRetCode(result);
		// 101 means accepted, 105 that this test was already submitted, and 100 a failure that may
		// need a new login; other codes show nothing.
		switch (code) {
		case 100:
			Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
			String msg = JsonParser.getRetMsg(result);
			if("验证失败！".equals(msg)){
				// 显示登陆界面
				EngineUtil.ShowOpenidLoginDialog(mActivity);
			}
			break;
		case 101:
			Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
			break;
		case 105://重复提交
			Toast.makeText(mActivity, "重复提交", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
