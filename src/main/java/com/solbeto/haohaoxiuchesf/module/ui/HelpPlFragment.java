/*
 * Shows a list of help questions and a detail pane for one question, with actions to mark it
 * harder or to claim it. HelpPlEngine does the work: init gives it the context and content string,
 * and it reports back through numeric codes in handMsg. handMsg switches between list and detail,
 * shows toasts and forwards codes to fragmentHelper. Showing the detail stores the current HelpPl
 * so onClick can send its question id. The poster's avatar is read from a private file or else
 * downloaded and saved. Without a picture, a colour is picked from the user id.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.ViewUtil;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.HelpPlEngine;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPl;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HelpPlFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener {
	private View view;
	/**
	 * Stored by initData and passed to the engine in init, so initData must run before
	 * onActivityCreated for the value to reach the engine.
	 */
	private String content;
	private LinearLayout ll_list;
	private XListView lv_show;
	private RelativeLayout ll_detail;
	/**
	 * Obtained at construction, before the fragment is attached, so getActivity() yields null
	 * here; init supplies the real context later through setContext.
	 */
	private HelpPlEngine engine = HelpPlEngine
			.getInstance(getActivity());
	private ImageView iv_showimager;
	private TextView tv_helpcontent;
	private TextView tv_hostinfo;
	private TextView tv_hosttime;
	private TextView tv_count;
	private LinearLayout ly_addconut;
	private TextView helpcando;
	private HelpPl info;
	/**
	 * Read by onClick for the question id; it is set when the detail view is shown.
	 */
	HelpPl postion;
	/**
	 * True while the detail pane is showing; set on code 241 and cleared by preClick, which uses
	 * it to choose between returning to the list and forwarding 404.
	 */
	private boolean isshowdatail = false;

	public HelpPlFragment() {
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.helpp_list_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init(getView());
	}

	public void initData(String content) {
		this.content = content;
	}

	/**
	 * 处理 点击 事件 进入详情
	 * 
	 * @param position
	 */
	public void getDetail(int position) {
		// Only records the selection; the detail pane appears later, when the engine answers with
		// code 241.
		engine.setSelect(position);

	}

	/**
	 * 返回列表
	 */
	public void selectFault() {
		engine.setShowDetail(false);
		ll_list.setVisibility(View.VISIBLE);
		ll_detail.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化组件
	 * 
	 * @param view
	 */
	private void init(View view) {
		ll_list = (LinearLayout) view.findViewById(R.id.ll_helplist_items);
		ll_detail = (RelativeLayout) view.findViewById(R.id.il_helplist_detail);
		lv_show = (XListView) view.findViewById(R.id.lv_help_list);
		iv_showimager = (ImageView) view.findViewById(R.id.showimager);
		tv_helpcontent = (TextView) view.findViewById(R.id.helpcontent);
		tv_hostinfo = (TextView) view.findViewById(R.id.hostinfo);
		tv_hosttime = (TextView) view.findViewById(R.id.hosttime);
		tv_count = (TextView) view.findViewById(R.id.count);
		ly_addconut = (LinearLayout) view.findViewById(R.id.addconut);
		helpcando = (TextView) view.findViewById(R.id.helpcando);
		helpcando.setOnClickListener(this);
		ly_addconut.setOnClickListener(this);
		lv_show.setXListViewListener(this);
		lv_show.setPullLoadEnable(true);
		// Context is set before initData so the engine has one when it starts loading content.
		engine.setContext(getActivity());
		engine.initData(this.content);
	}

	@Override
	public void handMsg(Message msg) {
		// Messages that arrive while fragmentHelper is null are dropped entirely, including their
		// toasts.
		if (fragmentHelper != null) {
			switch (msg.what) {
			// Most codes are passed straight on. 245 forwards 222, both 246 and 247 forward 177,
			// and 340 forwards 240 after reattaching the engine's adapter.
			case 176:
				// 设置列表
				fragmentHelper.sendEmpteyMsg(176);
				break;
			case 177:
				fragmentHelper.sendEmpteyMsg(177);
				toast("申请失败，当前问题已被抢答！请选择其他问题。谢谢！");
				break;
			case 241:
				// 跳到item详情
				ll_list.setVisibility(View.INVISIBLE);
				ll_detail.setVisibility(View.VISIBLE);
				// info and postion refer to the same object; postion is what onClick reads.
				info = engine.getHelpPl();
				postion = info;
				isshowdatail = true;
				fragmentHelper.sendEmpteyMsg(241);
				// 设置详情
				initView(info);
				break;
			case 244:
				toast("该问题已经被抢答或您还有尚未完成的问题。");
				break;
			case 245:
				fragmentHelper.sendEmpteyMsg(222);
				toast("申请成功");
				break;
			case 246:// 难度加一失败
				fragmentHelper.sendEmpteyMsg(177);
				toast("难度加一失败");
				break;
			case 247:// 难度加一成功
				fragmentHelper.sendEmpteyMsg(177);
				toast("难度加一成功");
				break;
			case 340:
				// 返回列表
				ll_detail.setVisibility(View.INVISIBLE);
				ll_list.setVisibility(View.VISIBLE);
				lv_show.setAdapter(engine.getAdapter());
				fragmentHelper.sendEmpteyMsg(240);
				break;
			case 2000:
				toast("网络异常，请您检查您的网络是否通畅！");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A logged-out user gets the login dialog and neither action is sent.
		if (EngineUtil.getLoginUser(getActivity()) == null) {
			//登录提示框
			EngineUtil.ShowLoginDialog(getActivity());
		} else {
			switch (v.getId()) {
			case R.id.addconut:
				toast("点击了难度加一");
				// postion is assigned on code 241, which is also when the detail pane holding
				// these buttons becomes visible.
				engine.postAddConut(postion.getQid());
				break;
			case R.id.helpcando:
				toast("点击了我能解决");
				engine.postCanDo(postion.getQid());
				break;
			}// helpcando 做抢答 动作反馈
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @param info
	 */
	private void initView(HelpPl info) {
		ll_list.setVisibility(View.INVISIBLE);
		ll_detail.setVisibility(View.VISIBLE);
		tv_helpcontent.setText(info.getQuestion());

		// A missing or empty nickname falls back to a fixed display name.
		if (info.getUsernick() == null || info.getUsernick().equals("")) {
			tv_hostinfo.setText("汽修人");
		} else {

			tv_hostinfo.setText(info.getUsernick());
		}
		tv_hosttime.setText(info.getPosttime());
		tv_count.setText(info.getDifficulty() + "人觉得很难");
		String Userpic = info.getUserpic();
		if (Userpic == null || Userpic.equals("")) {
			// 没有头像时按用户id选择背景色
			String userid = info.getUserid();
			int uid = 0;
			if (userid == null || userid.equals("")) {
				uid = 0;
			} else {
				// userid is parsed as a decimal integer; e.g. "23" gives 23 % 7 = 2, so the indigo
				// background is used. A negative id gives a negative remainder and falls to
				// default, leaving the background unchanged.
				uid = Integer.parseInt(userid);
			}
			switch (uid % 7) {
			case 0:
				iv_showimager.setBackgroundResource(R.drawable.blue);
			
				break;
			case 1:
				iv_showimager.setBackgroundResource(R.drawable.green);
				
				break;
			case 2:
				iv_showimager.setBackgroundResource(R.drawable.indigo);
			
				break;

			case 3:
				iv_showimager.setBackgroundResource(R.drawable.orange);
			
				break;
			case 4:
				iv_showimager.setBackgroundResource(R.drawable.purple);
			
				break;
			case 5:
				iv_showimager.setBackgroundResource(R.drawable.red);
				
				break;
			case 6:
				iv_showimager.setBackgroundResource(R.drawable.yellow);
				
				break;
			default:
				break;
			}
		}else{
			// The same picture name builds both the download target and the URL, and it also
			// serves as the private file name for the local copy.
			String target = NetInterface.FileTarget+Userpic;
			String iconUrl = NetInterface.SERVER_IMG_PRE
					+Userpic;
			String iconname =info.getUserpic();
			getIconBitMap(iconUrl, target, iv_showimager, iconname);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HelpPlFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HelpPlFragment");
	}

	@Override
	public void onRefresh() {
		// Refresh does not reload data; it only stops the pull indicators.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Load-more only redraws the adapter's existing data before stopping the indicators.
		engine.getAdapter().notifyDataSetChanged();
		onLoad();
	}

	private void onLoad() {
		lv_show.stopRefresh();
		lv_show.stopLoadMore();
		lv_show.setRefreshTime("刚刚");
	}

	/**
	 * 操作预处理
	 */
	public void preClick() {
		// Acts as back handling: from the detail pane it returns to the list; from the list it
		// forwards 404 to the helper.
		if (isshowdatail) {
			ll_detail.setVisibility(View.INVISIBLE);
			ll_list.setVisibility(View.VISIBLE);
			isshowdatail = false;
		} else {
			fragmentHelper.sendEmpteyMsg(404);
		}
	}

	private void getIconFromNet(String iconUrl, String target,
			final ImageView showimager, final String IconName) {
		// Empty or null URL: no download is started and the image stays as is.
		if (iconUrl == null || "".equals(iconUrl)) {
			return;
		}
		NetInterfaceEngine.getEngine().downloadFile(iconUrl, target,
				new NetHelper() {

					@Override
					public void onSuccess(String result) {
						// The callback's result is used as the downloaded file's path. The bitmap
						// is saved under IconName so the next getIconBitMap call finds it locally,
						// then shown cropped to a circle.
						icon = BitmapFactory.decodeFile(result);
						saveIcon(icon, IconName);
						showimager.setImageBitmap(ViewUtil
								.getCircleBitmap(icon));
					}

					@Override
					public void onFail(HttpException e, String err) {
						Log.i("##############", "err" + err);
					}
				});

	}

	public void saveIcon(Bitmap bitMap, String IconName) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name in the app's private storage.
			fos = getActivity().openFileOutput(IconName, Context.MODE_PRIVATE);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitMap.compress(iconType, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Last decoded avatar, written by both the local-file and the download paths.
	 */
	Bitmap icon = null;
	private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;

	/**
	 * 先从本地读取头像，本地没有时从网络下载
	 */
	private void getIconBitMap(String iconUrl, String target,
			final ImageView showimager, String IconName) {
		FileInputStream fis = null;
		try {
			// A missing local file switches to the network path and skips the decode below.
			fis = getActivity().openFileInput(IconName);
		} catch (FileNotFoundException e) {
			System.out.println("文件不存在");
			getIconFromNet(iconUrl, target, showimager, IconName);
			return;
		}

		try {
			icon = BitmapFactory.decodeStream(fis);
			// If the file cannot be decoded, the image view keeps whatever it showed before.
			if (icon != null) {
				showimager.setImageBitmap(ViewUtil.getCircleBitmap(icon));
			}

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
