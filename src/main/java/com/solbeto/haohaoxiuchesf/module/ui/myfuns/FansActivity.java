/*
 * Shows the signed-in user's fan list. On creation it requests the list through api_240103, fills
 * FanAdapter and a header with the fan count, and hides both header and list when the first page
 * fails or is empty. The activity is the adapter's ClickEvent listener: avatar taps open the user
 * page, and switch toggles call api_240104 to change that fan's push setting, after which the
 * row's switch is redrawn from the updated bean. A registered MsgBroadcast triggers a reload that
 * passes the pager value saved from the last good response, so later loads are appended rather
 * than replacing the list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myfuns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.lidroid.xutils.exception.HttpException;

public class FansActivity extends BaseActivity implements View.OnClickListener,MsgBroadcast.MsgCallbackInterface,FanAdapter.ClickEvent<FanBean>{
	ImageView mBackBtn;
	ListView mListView;
	FanAdapter mAdapter;
	TextView fans_nums;
	View mListTitleHeader;
	private MsgBroadcast mMsgReceiver;
	/**
	 * mCount holds the havcount of the last loaded page for the header text; pager is 0 until a
	 * page arrives and then holds that reply's pager value, which decides between replacing and
	 * appending.
	 */
	int mCount=0,pager=0;
	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();
	/**
	 * Static and public, so every instance shares it and other classes can read it; it is false
	 * only between onResume and onPause.
	 */
	public static boolean isBackground = true; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funs);
		findMyView();
		// findMyView must run first, because it creates the adapter that the response handlers
		// write into.
		service_api_240103();
	}

	@Override
	public void onResume() {
		super.onResume();

		isBackground = false;
	}

	@Override
	public void onPause() {
		super.onPause();

		isBackground = true;
	}
	
	//获取粉丝列表
	private void service_api_240103(){
		// Device id, open id and uid are sent with the request, the uid in two argument positions,
		// together with the current pager value.
		String loginname = AppUtil.getdeviceid(this);
		String openid = BaseApplication.getOpenId();
		String uid = BaseApplication.getUid()+"";
		showProgressDialog("正在加载",true);
		NetInterfaceEngine.getEngine().api_240103(uid,openid, uid, pager+"", loginname, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				// Only code 101 counts as success; getRetCode returns -1 for an empty or
				// unparsable reply, which falls into the error branch.
				if(JsonParser.getRetCode(result)==101){
						FansModelBean mBean = JsonParser.parser_240103(result);
						// Example: the first load has pager 0 and replaces the data; if that
						// reply's pager is 2, pager becomes 2 and the next reload appends its
						// results.
						if(pager == 0){
							firstPagerHandler(mBean);
						} else {
							unFirstPagerHandler(mBean);
						}
				} else {
					toast(JsonParser.getRetMsg(result));
					// On later pages an error only shows a toast, leaving the rows already shown
					// in place.
					if(pager == 0){
						hideListViedwTitleBar();//隐藏头部详情
					}	
				}
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				closeProgressDialog();
				if(pager == 0){
					hideListViedwTitleBar();//隐藏头部详情
				}	
				toast("加载失败");
				Log.i("****************", "加载失败");
			}
			
			// An empty later page leaves pager unchanged, so the next reload asks for the same
			// page again.
			private void unFirstPagerHandler(FansModelBean mBean) {
				if(mBean!=null&&mBean.list!=null&&!mBean.list.isEmpty()){
					mAdapter.addData(mBean.list);
					mAdapter.notifyDataSetChanged();
					mCount = mBean.getHavcount();
					showListViewTitleBar();//显示头部详情
					pager = mBean.getPagerNo();
				} else {
					toast("无更多数据");
				}
			}

			private void firstPagerHandler(FansModelBean mBean) {
				if(mBean!=null&&mBean.list!=null&&!mBean.list.isEmpty()){
					mAdapter.setData(mBean.list);
					mAdapter.notifyDataSetChanged();
					mCount = mBean.getHavcount();
					showListViewTitleBar();//显示头部详情
					pager = mBean.getPagerNo();
				} else {
					// An empty first page hides the header and list instead of showing a zero
					// count.
					hideListViedwTitleBar();//隐藏头部详情
				}
			}
		});
	}
	
	private void showListViewTitleBar(){
		mListTitleHeader.setVisibility(View.VISIBLE);
		// The header string resource is formatted with mCount as its argument.
		fans_nums.setText(getString(R.string.fans_list_header_txt, mCount));
		mListView.setVisibility(View.VISIBLE);
	}
	private void hideListViedwTitleBar(){
		mListTitleHeader.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
	}
	
	@Override
	public void handMsg(Message msg) {
		
	}
	private void findMyView() {
		mBackBtn=AppUtil.findViewById(this, R.id.btn_action_left);
		mListView = AppUtil.findViewById(this, R.id.listview);
		mListTitleHeader = AppUtil.findViewById(this, R.id.list_title_header);
		fans_nums = AppUtil.findViewById(this, R.id.fans_nums);
		mAdapter = new FanAdapter(this);
		mAdapter.setListener(this);
		mBackBtn.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
		// The receiver is registered once per creation here and unregistered in onDestroy.
		registerBroadcast();
	}
	
	private void registerBroadcast() {
		mMsgReceiver = new MsgBroadcast();
		MsgBroadcast.registerBroadcast(this, mMsgReceiver, this,"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20101_ACTION");
	}

	private void unregisterBroadcast() {
		MsgBroadcast.unregisterBroadcast(this, mMsgReceiver);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcast();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action_left:
			finishActivity();
			break;
		default:
			break;
		}
	}
	/**
	 * Event numbers follow FanAdapter: 0 opens the user page with the fan's uid as the "cuid"
	 * extra, 1 sends type "1" and 2 sends type "0" to api_240104.
	 */
	@Override
	public void clickEvent(int eventType,FanBean model,FanAdapter.Viewholder holder) {
		switch(eventType){
		case 0:
			Intent in = new Intent(this,UserMsgActivityNew.class);
			in.putExtra("cuid", model.getUid());
			startActivity(in);
			break;
		case 1:
			//允许接收推送
			service_api_240104(model,"1",holder);
			// This toast appears at once, before the server has answered.
			Toast.makeText(this, "允许",Toast.LENGTH_LONG).show();
			break;
		case 2:
			//不允许接收推送
			Toast.makeText(this, "不允许",Toast.LENGTH_LONG).show();
			service_api_240104(model,"0",holder);
			break;
		}
	}
	
	//推送通知接口
	private void service_api_240104(final FanBean model,final String type,final FanAdapter.Viewholder holder){
		// A null bean skips the request entirely.
		if(model!=null){
			String roleid = BaseApplication.getUid()+"";
			String openid = BaseApplication.getOpenId();
			String deviceid = AppUtil.getdeviceid(this);
			
			String touid = model.getUid();
			NetInterfaceEngine.getEngine().api_240104(roleid, openid, touid, type, deviceid, new NetHelper() {
				
				@Override
				public void onSuccess(String result) {
					if(JsonParser.getRetCode(result)==101){
						toast(JsonParser.getRetMsg(result));
						// The bean changes only after a 101 reply, copying the sent type into
						// nopush so updateView opens the switch for "1" and closes it for "0"; on
						// any other reply the bean stays as it was.
						if(type.equals("1")){
							model.setNopush("1");
						}else{
							model.setNopush("0");
						}
						if(holder!=null){
							mAdapter.updateView(holder,model);
						}
					} else {
						toast(JsonParser.getRetMsg(result));
					}
				}
				
				@Override
				public void onFail(HttpException e, String err) {
					
				}
			});
		}
	}

	@Override
	public void onMsgCallback(int activityMsgTag, Intent data) {
		// The reload runs from the callback given to delayToUpdate, and its isNewUpdateUI flag is
		// not used.
		updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {
			@Override
			public void updateUi(boolean isNewUpdateUI) {
				service_api_240103();
			}
		});
	}
}
