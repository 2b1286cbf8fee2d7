/*
 * Shows one shop item received under "model" and loads its detail entries from the server into a
 * list. onCreate sets the layout, then findMyView binds the widgets, reads the item from the
 * Intent and fills in the name and a summary line. It then attaches an empty GoodsDetailAdapter,
 * and only after that starts the api_250102 request, whose callback fills that adapter. A progress
 * dialog is shown during the request and closed on both success and failure. The exchange button
 * only shows a notice.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.view.ListViewForScrollView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	ImageView mBackBtn;
	Button mDuiHuan;
	TextView cnick;
	TextView detail;
	GoodsBean mModel;
	GoodsDetailAdapter mAdapter; 
	ListViewForScrollView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		findMyView();
	}

	private void getIntentParams() {
		Intent mIntent = getIntent();
		if(mIntent != null){
			mModel = (GoodsBean) mIntent.getSerializableExtra("model");
			toast(mModel.getCnick());
		}
	}
	/**
	 * 
	 * @Title: findMyView 
	 * @Description: 绑定控件
	 * @return:void
	 */
	private void findMyView() {
		mBackBtn = (ImageView) AppUtil.findViewById(this, R.id.btn_action_left);
		mDuiHuan = (Button) AppUtil.findViewById(this, R.id.btn_duihuan);
		cnick = (TextView) AppUtil.findViewById(this, R.id.cnick);
		detail = (TextView) AppUtil.findViewById(this, R.id.detail);
		mListView= (ListViewForScrollView) AppUtil.findViewById(this, R.id.listview);
		// This must run before the setText calls and the request below, because both read mModel.
		getIntentParams();
		mBackBtn.setOnClickListener(this);
		mDuiHuan.setOnClickListener(this);
		
		cnick.setText(mModel.getCnick());
		// The positional arguments are score, experience, total and remaining. Score 100, rank 5,
		// all 20 and count 3 give "100积分+5经验值   共20个   还剩3个", and a missing value appears as "0".
		String str = String.format("%1$s积分+%2$s经验值   共%3$s个   还剩%4$s个", mModel.getScore(),mModel.getRank(),mModel.getAll(),mModel.getCount());
		detail.setText(str);
		
		// The adapter is attached before the request starts, so the success callback only needs to
		// call setData and notify.
		mAdapter = new GoodsDetailAdapter(this);
		mListView.setAdapter(mAdapter);
		service_api_250102();
	}
	
	/**
	 * 
	* @Title: service_api_250102 
	* @Description: 积分商城 ：商品信息接口
	 */
	private void service_api_250102() {
			// Without a network the method returns before the dialog opens, and the list stays
			// empty.
			if (!NetUtil.checkNet(GoodsDetailActivity.this)) {
				toast("检测不到网络");
				return;
			}
			// 获取参数
			String uID = BaseApplication.getUid()+"";
			String Openid = BaseApplication.getOpenId();
			String deviceId = AppUtil.getdeviceid(this);
			//商品id
			String cid = mModel.getCid();
			// 开始加载中
			showProgressDialog("加载中...", true);
			NetInterfaceEngine.getEngine().api_250102(uID, Openid, deviceId,cid,
					new NetHelper() {
						@Override
						public void onSuccess(String result) {
							// 关闭加载中
							closeProgressDialog();
							// Any return code other than 101 counts as a failure. Its message is
							// shown and the list is not touched.
							if (JsonParser.getRetCode(result) != 101) {
								toast(JsonParser.getRetMsg(result));
								return;
							}
							// 解析商品详情
							List<GoodsDetailBean> mlist = JsonParser.parser_api_250102(result);
							// An empty or null result keeps whatever the adapter already holds and
							// only shows a notice.
							if(null == mlist || mlist.isEmpty()){
								toast("暂无详细描述...");
							}else{
								mAdapter.setData(mlist);
								mAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFail(HttpException e, String err) {
							// On a transport failure the error text is added to the end of the
							// retry message.
							e.printStackTrace();
							// 关闭加载中
							closeProgressDialog();
							// 提示错误，重试
							toast("访问异常，请重试" + err);
						}
					});
	}
	
	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_action_left:
			finishActivity();
			break;
		case R.id.btn_duihuan:
			
			toast("兑换待实现,敬请期待");
			break;
		default:
			break;
		}
	}
	
}
