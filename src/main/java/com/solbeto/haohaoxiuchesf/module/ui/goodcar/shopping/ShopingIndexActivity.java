/*
 * Runs the points-exchange home screen, which has a header, three links to rule pages and a list
 * of goods grouped by period. The header shows the user's avatar, nickname, points and experience.
 * findMyView wires the views and creates the adapter, then starts two independent requests. The
 * user request fills the header through addUserInfoView, and the goods request merges three groups
 * into the adapter. Tapping a goods row opens its detail screen with the GoodsBean as an extra,
 * and each header link opens a web page given by a NetInterface URL.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.common.view.UnderlineTextView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopingIndexActivity extends BaseActivity implements View.OnClickListener{

	ImageView mBackBtn;
	
	
	CircleImageView userHeader;
	TextView nick;
	TextView content;
	UnderlineTextView huangou_rule;
	UnderlineTextView jifen_rule;
	UnderlineTextView jingyan_rule;
	View user_info_layout;
	
	
	ListView mListView;
	/**
	 * Created in findMyView before either request starts, because the goods callback and the item
	 * click listener both use it.
	 */
	MyqqAdapter mAdapter_1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_index);
		findMyView();
	}


	private void findMyView() {
		this.mBackBtn = (ImageView)AppUtil.findViewById(this, R.id.btn_action_left);
		userHeader = (CircleImageView)AppUtil.findViewById(this, R.id.image);
		nick = (TextView)AppUtil.findViewById(this, R.id.nick);
		content = (TextView)AppUtil.findViewById(this, R.id.content);
		huangou_rule = (UnderlineTextView)AppUtil.findViewById(this, R.id.huangou_rule);
		jifen_rule = (UnderlineTextView)AppUtil.findViewById(this, R.id.jifen_rule);
		jingyan_rule = (UnderlineTextView)AppUtil.findViewById(this, R.id.jingyan_rule);
		user_info_layout = AppUtil.findViewById(this, R.id.user_info_layout);
		userHeader.setOnClickListener(this);
		huangou_rule.setUnderLineColor(getResources().getColor(R.color.gray));
		jifen_rule.setUnderLineColor(getResources().getColor(R.color.gray));
		jingyan_rule.setUnderLineColor(getResources().getColor(R.color.gray));
		huangou_rule.setOnClickListener(this);
		jifen_rule.setOnClickListener(this);
		jingyan_rule.setOnClickListener(this);
		mListView = (ListView)AppUtil.findViewById(this, R.id.my_autolayout);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped bean is passed whole under the key "model" for GoodsDetailActivity to
				// read.
				GoodsBean m = mAdapter_1.getItem(position);
				if(null!=m){
					Intent intent = new Intent(ShopingIndexActivity.this,GoodsDetailActivity.class);
					intent.putExtra("model", m);
					startActivity(intent);
				}
			}
		});
		mAdapter_1 = new MyqqAdapter(this);
		mListView.setAdapter(mAdapter_1);
		mBackBtn.setOnClickListener(this);
		// Both requests start after the adapter is attached. They may finish in either order,
		// because each callback updates separate views.
		service_api_110108();
		service_api_250101();
	}
	
	/**
	 * Fills the header from a UserInfo object, formatting score and rank into the points and
	 * experience text. Null resets the header to the logged-out placeholders.
	 */
	private void addUserInfoView1(UserInfo userInfo){
		if(null==userInfo){
			user_info_layout.setVisibility(View.GONE);
			userHeader.setImageResource(R.drawable.ic_launcher);
			nick.setText("未登录");
			content.setText("可用积分0,可用经验0");
		}else{
			user_info_layout.setVisibility(View.VISIBLE);
			imageLoad(userHeader,userInfo.userpic, R.drawable.ic_launcher);
			nick.setText("欢迎你, "+userInfo.usernick);
			String str = String.format("可用积分%1$s,可用经验%2$s", userInfo.score,userInfo.rank);
			content.setText(str);
		}
	}
	
	/**
	 * Null, which comes from an error code or a failed request, hides the info layout and shows
	 * the logged-out avatar and texts. With a model, the avatar and nickname come from the stored
	 * User, the points from score and the experience from userrank. If the app is not logged in,
	 * only the layout is hidden, and the avatar and texts keep their previous values.
	 */
	private void addUserInfoView(Api110108Model m){
		if(null==m){
			user_info_layout.setVisibility(View.GONE);
			userHeader.setImageResource(R.drawable.ic_launcher);
			nick.setText("未登录");
			content.setText("可用积分0,可用经验0");
		}else{
			user_info_layout.setVisibility(View.VISIBLE);
			if(BaseApplication.isLogin()){
				User user = BaseApplication.getUser_2();
				imageLoad(userHeader,user.getImage(), R.drawable.ic_launcher);
				nick.setText("欢迎你, "+user.getNick());
				String str = String.format("可用积分%1$s,可用经验%2$s", m.getScore(),m.getUserrank());
				content.setText(str);
			}else{
				user_info_layout.setVisibility(View.GONE);
			}
		}
	}	
	
	
	
	/**
	 * Loads the goods list. Only code 101 counts as success. Any other code, including -1 for an
	 * unreadable body, shows the server's msg as a toast and leaves the list unchanged. A failed
	 * request does nothing, so the previous rows stay.
	 */
	private void service_api_250101(){
		//1.api-250101
		String uid = new StringBuilder().append(BaseApplication.getUid()).toString();
		String token = BaseApplication.getOpenId();
		String deviceNo = AppUtil.getdeviceid(this);
		NetInterfaceEngine.getEngine().api_250101(uid, token, deviceNo, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				int retcode = JsonParser.getRetCode(result);
				if(retcode!=101){
					toast(JsonParser.getRetMsg(result));
				}else{
					Api250101Model m  = JsonParser.parser_api250101(result);
					if(m!=null){
						// Concatenating newperiod, recommend and lastperiod in that order keeps
						// equal type tags adjacent, which the adapter's header logic needs. A
						// missing or empty group is skipped.
						List<GoodsBean> list = new ArrayList<GoodsBean>();
						if(null != m.newperiod&&!m.newperiod.isEmpty()){
							list.addAll(m.newperiod);
						}
						if(null != m.recommend&&!m.recommend.isEmpty()){
							list.addAll(m.recommend);
						}
						if(null != m.lastperiod&&!m.lastperiod.isEmpty()){
							list.addAll(m.lastperiod);
						}
						// If all three groups are empty, the merged list is empty, and setDatas
						// ignores it and keeps the current rows.
						mAdapter_1.setDatas(list);
					}
				}
			}
			@Override
			public void onFail(HttpException error, String msg) {
			}
		});
	}
	
	
	
	/**
	 * Loads the user's points and compares the code as the string "101" instead of using
	 * getRetCode. Any other code and a failed request both show the logged-out header. An
	 * unparseable body only prints the stack trace and leaves the header as it was.
	 */
	private void service_api_110108(){
		//1.api-110108
		String uid = new StringBuilder().append(BaseApplication.getUid()).toString();
		String token = BaseApplication.getOpenId();
		String deviceNo = AppUtil.getdeviceid(this);
		NetInterfaceEngine.getEngine().api_110108(uid, token, deviceNo, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				LogUtils.info("110108", result);
				try {
					JSONObject retobj = new JSONObject(result);
					String retcode = retobj.getString("code");
					if(retcode.equals("101")){
						Api110108Model m = JsonParser.parser_api_110108(result);
						addUserInfoView(m);
					}else{
						addUserInfoView(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(HttpException error, String msg) {
				addUserInfoView(null);
			}
		});
	}
	
	
	/**
	 * Dispatches by view id. Here R.id.image is the header avatar, which opens the current user's
	 * profile with the uid passed as a string under "cuid". The three rule links open
	 * ShowWebContActivity with their page URL under "url".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action_left://返回
			finishActivity();
			break;
		case R.id.image://头像
			Intent intent = new Intent(this, UserMsgActivityNew.class);
			intent.putExtra("cuid", ""+BaseApplication.getUid());
			startActivity(intent);
			break;
		case R.id.huangou_rule://换购规则	
			Intent inte = new Intent(this,ShowWebContActivity.class);
			inte.putExtra("url", NetInterface.SERVER_GETJIFEN_TO_USE);
			startActivity(inte);
			break;
		case R.id.jifen_rule://积分规则
			Intent inte1 = new Intent(this,ShowWebContActivity.class);
			inte1.putExtra("url", NetInterface.QXR_REWARD_CANUSE);
			startActivity(inte1);
			break;
		case R.id.jingyan_rule://经验规则
			Intent inte2 = new Intent(this,ShowWebContActivity.class);
			inte2.putExtra("url", NetInterface.SERVER_GETRANK);
			startActivity(inte2);
			break;
		default:
			break;
		}
	}	

	
	/**
	 * Builds eight sample goods whose type is i%3+1, then regroups them by type. The order becomes
	 * indices 0,3,6 (type 1), then 1,4,7 (type 2), then 2,5 (type 3), which matches the grouping
	 * the adapter expects. Even indices get layout "3" and odd ones get "1".
	 */
	private List<GoodsBean> getDatas(){
		List<GoodsBean> list = new ArrayList<GoodsBean>();
		for(int i=0;i<8;i++){
			GoodsBean bean = new GoodsBean();
			bean.setCpic("http://f.hiphotos.baidu.com/image/pic/item/a8014c086e061d9507500dd67ff40ad163d9cacd.jpg");
			bean.setScore("100"+i);
			bean.setRank("200");
			if(i%2==0)bean.setLayout("3");else bean.setLayout("1");
			//type:   1.2.3
			if(i%3==0){bean.setType(1);}else if(i%3==1){bean.setType(2);}else{bean.setType(3);}
			bean.setCount("99");
			bean.setCnick("多极化打电话的活动");
			list.add(bean);
		}
		//排序
		List<GoodsBean> list1 = new ArrayList<GoodsBean>();
		List<GoodsBean> list2 = new ArrayList<GoodsBean>();
		List<GoodsBean> list3 = new ArrayList<GoodsBean>();
		for (GoodsBean b : list) {
			if(b.getType()==1){
				list1.add(b);
			}else if(b.getType()==2){
				list2.add(b);
			}else{
				list3.add(b);
			}
		}
		// Clearing and refilling reuses the same list object in group order while keeping each
		// group's original order.
		list.clear();
		list.addAll(list1);
		list.addAll(list2);
		list.addAll(list3);
		return list;
	}


	/**
	 * Messages sent to this activity are ignored.
	 */
	@Override
	public void handMsg(Message msg) {
	}
}
