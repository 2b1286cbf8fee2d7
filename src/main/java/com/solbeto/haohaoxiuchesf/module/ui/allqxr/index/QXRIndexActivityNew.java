package com.solbeto.haohaoxiuchesf.module.ui.allqxr.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.DateUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.LineGridView;
import com.solbeto.haohaoxiuchesf.common.view.QXRMenuDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowAppInfo;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.adaptme.AdaptMyAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.AllQXRActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRQiuZhiActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRShengHuoActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRZhaoPinActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter.QXRGridAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter.QXRListAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.Bean129001;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi129;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.GridMenuModel;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.ListMenuModel;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.attention.MyAttentionActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.MyCollectActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myfuns.FansActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.MyHostActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myinvitation.MyInvitActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.MyPostNewActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.MyPriaiseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.MyRepyActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myresume.ResumeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.toplist.TopListActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈修人
 */
public class QXRIndexActivityNew extends BaseActivity implements View.OnClickListener,QXRMenuDialog.OnMenuClickListener,MsgBroadcast.MsgCallbackInterface{
	ImageView btn_action_right;
	private ImageView btn_action_left;
	private ListView mListView;
	private LineGridView mGridView;
	QXRGridAdapter mGridAdapter;
	QXRListAdapter mListAdapter;
	private TextView action_white_spot;
	MsgBroadcast mMsgReceiver;
	
	 private int returnMe = 0;
	 private int atMe = 0;
	 private int praiseMe = 0;
	 private int adaptMe = 0;
	 private int qiuzhi = 0;
	 private int yaoqingnumb = 0;
	 private int zhaopin = 0;
	 private int jianlinumb = 0;
	 private int fans = 0;
	 private int attention = 0;
	 private String statetype="1";
	private QXRMenuDialog mMenuDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qxr_index_activity);
		initView();
	}
	private void initView() {
		btn_action_left = (ImageView) AppUtil.findViewById(this, R.id.btn_action_left);
		btn_action_right = (ImageView) AppUtil.findViewById(this, R.id.btn_action_right);
		
		action_white_spot = (TextView) AppUtil.findViewById(this, R.id.action_white_spot);
		
		//ListView
		mListView = (ListView) AppUtil.findViewById(this, R.id.listview);
		//GridView
		mGridView = (LineGridView) AppUtil.findViewById(this, R.id.gridview);
		mGridAdapter = new QXRGridAdapter(this);
		mGridView.setAdapter(mGridAdapter);
		mListAdapter = new QXRListAdapter(this);
		mListView.setAdapter(mListAdapter);
		// Defaults are set first so the menus are never empty. initMenu may then replace them with
		// cached data.
		setListView(getListData());
		setGridView(getGridDatas());
		
		
		btn_action_left.setOnClickListener(this);
		btn_action_right.setOnClickListener(this);
		//用缓存数据初始化列表和网格菜单
		initMenu();
		
		
		//注册消息推送接收
		registerBroa();
		//LisiView点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView, int position,
					long id) {
				ListMenuModel model = (ListMenuModel) parent.getItemAtPosition(position);
				if(model != null){
					int index = model.getIndex();
					switch (index) {
					case 1:
						//问答
						Intent intent=new Intent(QXRIndexActivityNew.this,MyQXRAskActivity.class);
						startActivity(intent);
						break;
					case 2:
						//生活
						Intent intentsh=new Intent(QXRIndexActivityNew.this,MyQXRShengHuoActivity.class);
						startActivity(intentsh);
						break;
					case 3:
						//求职
						Intent intentqz=new Intent(QXRIndexActivityNew.this,MyQXRQiuZhiActivity.class);
						startActivity(intentqz);
						break;
					case 4:
						//招聘
						Intent intentzp =new Intent(QXRIndexActivityNew.this,MyQXRZhaoPinActivity.class);
						startActivity(intentzp);
						break;
					case 5:
						//最in圈修人
						Intent intentzuiin =new Intent(QXRIndexActivityNew.this,AllQXRActivity.class);
						startActivity(intentzuiin);
					default:
						break;
					}
					
					//清除小红点
					model.setMsgNumTxt("0");
					mListAdapter.notifyDataSetChanged();
				}
			}
		});
		//GridView点击事件
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				GridMenuModel model = (GridMenuModel) parent.getItemAtPosition(position);
				if(model != null){
					Intent intent = new Intent(QXRIndexActivityNew.this,TopListActivity.class);
					intent.putExtra("model", model);
					startActivity(intent);
				}
				
			}
		});
		
		// This request is asynchronous. checkRedport fills the counters at once from the app-wide
		// BookConut, and the server result overwrites them later.
		initDataQxr();
		checkRedport();
	}
	
	private void registerBroa() {
		mMsgReceiver = new MsgBroadcast();
		// Every action listed here is routed in onMsgCallback.
		MsgBroadcast.registerBroadcast(QXRIndexActivityNew.this, mMsgReceiver,this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION",
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION",
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20101_ACTION",
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20103_ACTION",
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20104_ACTION",
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20105_ACTION",
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20107_ACTION",
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION");
	}
	 private void unregisterBroa() {
		 MsgBroadcast.unregisterBroadcast(QXRIndexActivityNew.this, mMsgReceiver);
	}
	 
	private void setGridView(List<GridMenuModel> list){
		mGridAdapter.setDatas(list);
	}
	private void setListView(List<ListMenuModel> list){
		mListAdapter.setDatas(list);
	}
	//获取listView的list数据
	private List<ListMenuModel> getListData(){
		List<ListMenuModel> list = new ArrayList<ListMenuModel>();
		final long longTime = System.currentTimeMillis();
		String date = DateUtil.getDateToStr();
		ListMenuModel model = new ListMenuModel();
		model.setIndex("1");
		model.setDateTxt(date);
		model.setDescTxt("有问必答,还能悬赏,超快超赞");
		model.setTitleTxt("问答");
		model.setMsgNumTxt("0");
		model.setIconUrl("drawable://" + R.drawable.user_question);
		list.add(model);
		
		ListMenuModel model2 = new ListMenuModel();
		model2.setIndex("2");
		model2.setDateTxt(date);
		model2.setDescTxt("分享喜怒哀乐,汽修人的朋友圈");
		model2.setTitleTxt("生活");
		model2.setMsgNumTxt("0");
		model2.setIconUrl("drawable://" + R.drawable.user_life);
		list.add(model2);
		
		ListMenuModel model3 = new ListMenuModel();
		model3.setIndex("3");
		model3.setDateTxt(date);
		model3.setDescTxt("为您找一份更好的工作是我们的使命");
		model3.setTitleTxt("求职");
		model3.setMsgNumTxt("0");
		model3.setIconUrl("drawable://" + R.drawable.user_job);
		list.add(model3);
		
		ListMenuModel model4 = new ListMenuModel();
		model4.setIndex("4");
		model4.setDateTxt(date);
		model4.setDescTxt("信息真实有效,不坑人的招聘平台");
		model4.setTitleTxt("招聘");
		model4.setMsgNumTxt("0");
		model4.setIconUrl("drawable://" + R.drawable.user_recruit);
		list.add(model4);
		return list;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops callbacks into a destroyed activity.
		unregisterBroa();
	}


	//获取GridView数据
	private List<GridMenuModel> getGridDatas(){
		List<GridMenuModel> list = new ArrayList<GridMenuModel>();
		GridMenuModel mode1 = new GridMenuModel();
		mode1.setIndex("1");
		mode1.setTxt("总排行");
		mode1.setIconUrl("drawable://" + R.drawable.qxr_top_all);
		list.add(mode1);
		
		GridMenuModel mode2 = new GridMenuModel();
		mode2.setIndex("2");
		mode2.setTxt("被赞榜");
		mode2.setIconUrl("drawable://" + R.drawable.get_good);
		list.add(mode2);
		
		GridMenuModel mode3 = new GridMenuModel();
		mode3.setIndex("3");
		mode3.setTxt("采纳榜");
		mode3.setIconUrl("drawable://" + R.drawable.qxr_top_adopt);
		list.add(mode3);
		return list;
	}
	@Override
	public void onClick(View v) {
		int id =v.getId();
		switch (id) {
		case R.id.btn_action_left:
			//左上角的点击事件
			Intent intent = new Intent(QXRIndexActivityNew.this, ShowAppInfo.class);
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		case R.id.btn_action_right:
			// Opening the menu hides the spot whatever the counts are.
			hideMainBookRedSpot();
			//右上角的按钮事件
			boolean qz=BaseApplication.havqiuzhi();
			boolean   zp=BaseApplication.havzhaopin();
			
			// These become 1 or 0 show flags for the job and recruit entries, not message counts.
			if(qz){
				qiuzhi=1;
			}else {
				qiuzhi=0;
			}
			if(zp){
				zhaopin=1;
			}else {
				zhaopin=0;
			}
			showTopRightMenuDialog(returnMe,atMe,praiseMe,adaptMe,qiuzhi,
					yaoqingnumb,zhaopin,jianlinumb,fans,attention
					);
			break;
		default:
			break;
		}
		
	}

	
	
	/**
	 * The order of the arguments is fixed: reply, at, praise, adopt, job flag, invite, recruit
	 * flag, resume, fans, attention. At least ten values must be passed.
	 */
	private void showTopRightMenuDialog(int ...args){
		QXRMenuDialog dialog = new QXRMenuDialog(QXRIndexActivityNew.this);
		mMenuDialog = dialog;
		dialog.setRetMeMsgNum(args[0]);
		dialog.setAtMeMsgNum(args[1]);
		dialog.setPraiseMeMsgNum(args[2]);
		dialog.setAdaptMeMsgNum(args[3]);
		dialog.setYaoqing_bv_show(args[4]);
		dialog.setInviteMsgNum(args[5]);
		dialog.setJianli_bv_show(args[6]);
		dialog.setResumeMsgNum(args[7]);
		dialog.setFansMsgNum(args[8]);
		dialog.setAttentionMsgNum(args[9]);
		dialog.setOnMenuClickListener(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	//请求服务器菜单数据并缓存
	private void serviceListApi190001(){
		if(NetUtil.checkNet(QXRIndexActivityNew.this)){
			NetInterfaceEngine.getEngine().api_190001("0", AppUtil.getdeviceid(QXRIndexActivityNew.this), new NetHelper() {
				
				@Override
				public void onSuccess(String result) {
					int retCode = JsonParser.getRetCode(result);
					if(retCode == 101){
						BeanApi129 bean = JsonParser.parser_129(result);
						// The response is cached only when list1 has entries, and the write runs
						// off the main thread. The cached menus are applied on the next initMenu,
						// not now.
						if(!bean.list1.isEmpty()){
							new Thread(){
								public void run() {
									SharedPrefManager.getInstance().cacheApi129Data(result);
								};
							}.start();
						}
					}
				}
				
				@Override
				public void onFail(HttpException error, String msg) {
					
				}
			});
		}
	}
	private void serviceListApi190002(){
		if(NetUtil.checkNet(this)){
			String wenDaTid = SharedPrefManager.getInstance().getWenDaTid()+"";
			String tuCaoTid = SharedPrefManager.getInstance().getShengHuoTid()+"";
			String qiuZhiTid = SharedPrefManager.getInstance().getQiuZhiTid()+"";
			String zhaoPinTid = SharedPrefManager.getInstance().getZhaoPinTid()+"";
			showProgressDialog("正在更新数据...", true);
			NetInterfaceEngine.getEngine().api_190002("0", AppUtil.getdeviceid(QXRIndexActivityNew.this), 
					wenDaTid, tuCaoTid, qiuZhiTid, zhaoPinTid, new NetHelper() {
				
				@Override
				public void onSuccess(String result) {
					int retCode = JsonParser.getRetCode(result);
					// The dialog is closed before branching so every success path dismisses it.
					// onFail closes it too.
					closeProgressDialog();
					if(retCode == 101){
						List<Bean129001> list = JsonParser.parser_129_001(result);
						// Only a non-empty reply overwrites the cache, so an empty list never
						// replaces the last good data.
						if(list !=null && !list.isEmpty()){
							SharedPrefManager.getInstance().cacheApi129001Data(result);
							notifyListView(list);
						}else{
							List<Bean129001> l = parseCache();
							notifyListView(l);
						}
					}else{
						List<Bean129001> l = parseCache();
						notifyListView(l);
					}
					
				}
				
				// Falls back to the last cached 190002 response but sets every count to "0", so no
				// old badge numbers reappear. The cached dates are kept.
				private List<Bean129001> parseCache() {
					String json = SharedPrefManager.getInstance().getCacheApi129001Data();
					List<Bean129001> l = JsonParser.parser_129_001(json);
					for(int i=0;i<l.size();i++){
						l.get(i).setCount("0");
					}
					return l;
				}

				// Rows are paired by position, and only the shorter list's length is walked. For
				// example, 3 server entries against 4 menu rows update rows 0 to 2, and row 3
				// keeps its old count and date. The server's order has to match the menu order.
				private void notifyListView(List<Bean129001> list) {
					//如果修改该接口,要处理好Api和json的匹配关系,否则会产生数组越界异常
					int length;
					if(list.size()<mListAdapter.getDatas().size()){
						length = list.size();
					}else{
						length = mListAdapter.getDatas().size();
					}
					for(int i=0;i<length;i++){
						((ListMenuModel) mListAdapter.getDatas().get(i)).setMsgNumTxt(list.get(i).getCount());
						((ListMenuModel) mListAdapter.getDatas().get(i)).setDateTxt(list.get(i).getLasttime());
					}
					mListAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFail(HttpException error, String msg) {
					closeProgressDialog();
				}
			});
		}
	}

	/**
	 * 初始主页面数据
	 */
	private void initMenu() {
		//1.取出caheData数据并进行解析
		String jsonStr = SharedPrefManager.getInstance().getCacheApi129Data();
		// A null or empty cache, or one that fails to parse, brings back both default menus.
		// Otherwise each of list1 and list2 falls back to its defaults on its own when empty.
		if(jsonStr == null || jsonStr.equals("")){
			setListView(getListData());
			setGridView(getGridDatas());
		}else{
			BeanApi129 bean = JsonParser.parser_129(jsonStr);
			if(bean == null){
				setListView(getListData());
				setGridView(getGridDatas());
				return;
			}
			if(bean.list1.isEmpty()){
				setListView(getListData());
			}else{
				setListView(bean.list1);
			}
			if(bean.list2.isEmpty()){
				setGridView(getGridDatas());
			}else{
				setGridView(bean.list2);
			}
		}
		//2.请求服务器数据并缓存
		serviceListApi190001();
	}

	
	
	@Override
	public void onMenuClick(int item) {
		User u2 =EngineUtil.getLoginUser(QXRIndexActivityNew.this);
		if (u2==null) {
			//弹出登录框
			EngineUtil.ShowLoginDialog(QXRIndexActivityNew.this);
			return;
		}else {
			hideMainBookRedSpot();
			switch (item) {
			case 0:
				//我的帖子
				statetype="1";
				changTopNace(statetype);
				returnMe = 0;
				break;
			case 1:
				//回复我的
				statetype="2";
				changTopNace(statetype);
				atMe = 0;
				break;
			case 2:
				statetype="3";
				changTopNace(statetype);
				break;
			case 3:
				statetype="4";
				changTopNace(statetype);
				break;
			case 4:
				statetype="5";
				changTopNace(statetype);
				break;
			case 5:
				statetype="6";
				changTopNace(statetype);
				break;
			case 6:
				statetype="7";
				changTopNace(statetype);
				break;
			case 7:
				statetype="8";
				changTopNace(statetype);
				break;
			case 8:
				statetype="9";
				changTopNace(statetype);
				break;
			case 9:
				statetype="10";
				changTopNace(statetype);
				break;
			case 10:
				statetype="11";
				changTopNace(statetype);
				break;
			default:
				break;
			}
		}
		
	}
	
	private void changTopNace(String statetype){
		// statetype must be a numeric string or parseInt throws.
		switch (Integer.parseInt(statetype)) {
		case 1:
			//我的问答
			Intent intentpost =new Intent(QXRIndexActivityNew.this,MyPostNewActivity.class);//我的问答
			intentpost.putExtra("conut", "0");
			startActivity(intentpost);
			break;
		case 2:
			//我的回答
			Intent intentrepy =new Intent(QXRIndexActivityNew.this,MyRepyActivity.class);//我的回答
			intentrepy.putExtra("conut", "0");
			startActivity(intentrepy);
			break;
		case 3:
			Intent intentpostz =new Intent(QXRIndexActivityNew.this,MyHostActivity.class);
			intentpostz.putExtra("statetype", "2");
			startActivity(intentpostz);
			break;
		case 4:
			//我的收藏
			Intent intentdown=new Intent(QXRIndexActivityNew.this,MyCollectActivity.class);
			intentdown.putExtra("statetype", "3");
			startActivity(intentdown);
			break;
		case 5:
			//我的资料
			BaseApplication app = (BaseApplication) getApplicationContext().getApplicationContext();
			User u2 = BaseApplication.getUser_2();
			// When no user is logged in, uid 0 is passed.
			int cuid = 0;
			if (u2 == null) {
			} else {
				cuid = u2.getUid();
			}
			Intent intentma =new Intent(QXRIndexActivityNew.this,UserMsgActivityNew.class);//个人资料
			intentma.putExtra("cuid", cuid + "");
			startActivity(intentma);
			break;
		case 6:
			//我的赞
			Intent intent=new Intent(QXRIndexActivityNew.this,MyPriaiseActivity.class);
			intent.putExtra("statetype", "3");
			startActivity(intent);
			break;
		case 7:
			//我的采纳
			Intent intentadapt =new Intent(QXRIndexActivityNew.this,AdaptMyAskActivity.class);
			startActivity(intentadapt);
			break;
		case 8:
			//我的粉丝
			Intent intentfans =new Intent(QXRIndexActivityNew.this, FansActivity.class);
			startActivity(intentfans);
			break;
		case 9:
			//我的关注
			Intent intentconcern =new Intent(QXRIndexActivityNew.this, MyAttentionActivity.class);
			startActivity(intentconcern);
			break;
		case 10:
			//人才福利 简历
			Intent intentfuli =new Intent(QXRIndexActivityNew.this,ResumeActivity.class);
			startActivity(intentfuli);
			break;
		case 11:
			//我的邀请
			Intent intentinvitation=new Intent(QXRIndexActivityNew.this, MyInvitActivity.class);
			startActivity(intentinvitation);
			break;

		default:
			break;
		}
	}
	//显示主页展示红点
	private void showMainBookRedSpot(){
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		if (bc != null) {
			int cllbookconut = bc.getCount();
			LogUtils.info("cllbookcount", cllbookconut + "");
			// The spot shows only for a positive count. When BookConut is null, the spot is left
			// as it was.
			if (cllbookconut > 0) {
				action_white_spot.setVisibility(View.VISIBLE);
			} else {
				hideMainBookRedSpot();
			}
		}
	}
	//隐藏主页展示红点
	private void hideMainBookRedSpot(){
		action_white_spot.setVisibility(View.GONE);
	}
	
	public void initDataQxr(){
		BaseApplication app = (BaseApplication) getApplicationContext();
		User u2 = BaseApplication.getUser_2();
		// When no user is logged in, a user id of 0 and an openid of "0" are sent.
		int cuserid = 0;
		if (u2 == null) {
		} else {
			cuserid = u2.getUid();
		}
		String deviceid=  AppUtil.getdeviceid(QXRIndexActivityNew.this)+"";
		String openid = "0";
		if (u2 == null) {
		} else {
			openid = u2.getOpenid() + "";
		}
		NetInterfaceEngine.getEngine().api_120105(cuserid + "",openid,deviceid, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				handQxrListResult(result);
			}
			@Override
			public void onFail(HttpException error, String msg) {
				System.out.println("联网获取故障出现异常");
				Log.i("------","联网获取故障出现异常");
				Log.i("HttpException",error+"");
				Log.i("------err",msg+"");
			}
		
		
	});
	}
	private void handQxrListResult(String result){
		
		try {
			JSONObject jo = new JSONObject(result);
			int code = jo.getInt("code");
			// This BookConut is local and is not stored in BaseApplication. showMainBookRedSpot
			// reads BaseApplication.getBc(), so these values only feed this activity's counters.
			BookConut bc = new BookConut();

			switch (code) {
			case 101:
				try {
				bc.setNumber1(jo.getInt("number1"));
				bc.setNumber2(jo.getInt("number2"));
				bc.setNumber3(jo.getInt("number3"));
				bc.setNumber4(jo.getInt("number4"));
				bc.setNumber5(jo.getInt("number5"));
				bc.setNumber6(jo.getInt("number6"));
				bc.setNumber7(jo.getInt("number7"));
				bc.setNumber8(jo.getInt("number8"));
				
					// Fields from number9 onward are read in their own try. If one is missing, it
					// and the fields after it keep whatever BookConut holds, while the first eight
					// still count.
					try {
						bc.setNumber9(jo.getInt("number9"));
						bc.setNumber10(jo.getInt("number10"));
						bc.setNumber11(jo.getInt("number11"));
						bc.setNumber12(jo.getInt("number12"));
						bc.setAdopt(jo.getInt("adopt"));
						bc.setXuqiu(jo.getInt("xuqiu"));
						bc.setFeedback(jo.getInt("feedback"));
						bc.setCall(jo.getInt("call"));
						bc.setJianli(jo.getInt("jianli"));
						bc.setYaoqing(jo.getInt("yaoqing"));
						bc.setFans(jo.getInt("fans"));
						bc.setAttention(jo.getInt("attention"));
					} catch (Exception e) {
					}
					showMainBookRedSpot();
					//我的问答
					 returnMe = bc.getNumber1() +bc.getNumber2()+bc.getNumber3() +bc.getNumber7() ;
					 //@我的
					 atMe = bc.getNumber4() +bc.getNumber5()+bc.getNumber6()+bc.getNumber8() ;
					 praiseMe = bc.getNumber9() + bc.getNumber10() + bc.getNumber11()  + bc.getNumber12() ;
					 adaptMe = bc.getAdopt() ;
					 fans = bc.getFans();
					attention = bc.getAttention();
					 jianlinumb = bc.getJianli();
					yaoqingnumb = bc.getYaoqing();

				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void checkRedport() {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		// 更新下红点开关
		if (bc != null) {
			// 我的问答
			returnMe = bc.getNumber1() +bc.getNumber2()+bc.getNumber3() +bc.getNumber7() ;
			// @我的
			atMe = bc.getNumber4() +bc.getNumber5()+bc.getNumber6()+bc.getNumber8() ;
			praiseMe = bc.getNumber9() + bc.getNumber10() + bc.getNumber11()  + bc.getNumber12() ;
			adaptMe = bc.getAdopt() ;
			showMainBookRedSpot();

		}
	}
	@Override
	public void onMsgCallback(int msgId, Intent intent) {
		String action = intent.getAction();
		// These action strings must match the ones registered in registerBroa, or the push is
		// ignored.
		if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION".equals(action)) {
			//@我的
			handlerAtmeMsg(msgId);
		} else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION".equals(action)) {
			// 我的问答
			handlerPostMsg(msgId);
		} else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION".equals(action)) {
			// 我的赞
			handlerPraiseMsg(msgId);
		}else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20101_ACTION".equals(action)) {
			// 我的粉丝
			handlerFansMsg(msgId);
		} else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20103_ACTION".equals(action)) {
			// 我的邀请
			handlerInvitationMsg(msgId);
		} else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20104_ACTION".equals(action)) {
			// 我的简历
			handlerResumeMsg(msgId);
		}
		else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20105_ACTION".equals(action)) {
			// 互相关注
			handlerHujiaoMsg(msgId);
		}
		else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20107_ACTION".equals(action)) {
			// 我的采纳
			handlerAdpatMsg(msgId);
		}
	
	}
	
	/**
	 * This updates the shared BookConut from BaseApplication and assumes getBc() is not null. An
	 * unknown msgId changes no counter, but the sum is still recomputed.
	 */
	private void handlerPostMsg(int msgId) {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		switch (msgId) {
		case 1:// 问答
			bc.setNumber1(bc.getNumber1() + 1);
			break;
		case 2:// 生活
			bc.setNumber2(bc.getNumber2() + 1);
			break;
		case 3:// 求职
			bc.setNumber3(bc.getNumber3() + 1);
			break;
		case 4:// 招聘
			bc.setNumber7(bc.getNumber7() + 1);
			break;
		default:
			break;
		}
		//我的问答
		 returnMe = bc.getNumber1() +bc.getNumber2()+bc.getNumber3() +bc.getNumber7() ;
		showMainBookRedSpot();
	}
	private void handlerFansMsg(int msgId) {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		bc.setFans(bc.getFans() + 1);
		 fans = bc.getFans();
		showMainBookRedSpot();
	}
	
	private void handlerInvitationMsg(int msgId) {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		bc.setYaoqing(bc.getYaoqing() + 1);
		yaoqingnumb = bc.getYaoqing();
		showMainBookRedSpot();
	}
	private void handlerResumeMsg(int msgId) {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		bc.setJianli(bc.getJianli() + 1);
		 jianlinumb = bc.getJianli();
		showMainBookRedSpot();
	}
	private void handlerHujiaoMsg(int msgId) {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		bc.setAttention(bc.getAttention() + 1);
		 attention = bc.getAttention();
		showMainBookRedSpot();
	}
	private void handlerAdpatMsg(int msgId) {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		bc.setAdopt(bc.getAdopt() + 1);
		 adaptMe = bc.getAdopt();
		showMainBookRedSpot();
	}
	private void handlerAtmeMsg(int msgId) {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		switch (msgId) {
		case 1:// 问答
			bc.setNumber4(bc.getNumber4() + 1);
			break;
		case 2:// 2生活
			bc.setNumber5(bc.getNumber5() + 1);
			break;
		case 3:// 3求职
			bc.setNumber6(bc.getNumber6() + 1);
			break;
		case 4:// 4招聘
			bc.setNumber8(bc.getNumber8() + 1);
			break;
		default:
			break;
		}
		atMe = bc.getNumber4() +bc.getNumber5()+bc.getNumber6()+bc.getNumber8();
		showMainBookRedSpot();
	}
	private void handlerPraiseMsg(int msgId) {
		BaseApplication app = BaseApplication.app;
		BookConut bc = BaseApplication.getBc();
		switch (msgId) {
		case 1:// 问答
			bc.setNumber9(bc.getNumber9() + 1);
			break;
		case 2:// 生活
			bc.setNumber10(bc.getNumber10() + 1);
			break;
		case 3:// 求职
			bc.setNumber11(bc.getNumber11() + 1);
			break;
		case 4:// 招聘公告
			bc.setNumber12(bc.getNumber12() + 1);
			break;
		default:
			break;
		}
		//我的赞
		praiseMe = bc.getNumber9() + bc.getNumber10() + bc.getNumber11()  + bc.getNumber12();
		showMainBookRedSpot();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back switches the tab group to its index page instead of finishing this activity.
			TabActivityGroup.switchToIndex(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void handMsg(Message msg) {
	}
	
	/**
	 * 关闭消息菜单 (QXRIndexMenuFragment 的返回行)
	 */
	public void closeDrawerMenu() {
		if (mMenuDialog != null && mMenuDialog.isShowing()) {
			mMenuDialog.dismiss();
		}
	}

	/**
	 * 供外部调用的刷新接口
	 */
	public void refresh() {
		// Reloads the per-section counts and dates from the server, falling back to the zeroed
		// cache.
		serviceListApi190002();
	}
	
}
