/*
 * Shows a pull-to-refresh list of job posts from GetJobslistEngine and switches in place to a
 * detail pane with the poster's profile and a reply list. The engine does the loading and posting
 * and reports back through handMsg with numeric codes; the fragment then toggles visibility
 * between the list and detail containers and forwards codes to fragmentHelper. Refresh and
 * load-more schedule a delayed engine call and set islisttop, which tells handMsg whether to
 * reattach the adapter or only notify it. Replies go through onClick after a login check, prefixed
 * with "@nick:" when a reply row was picked first.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.GetJobslistEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.JobAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GetJobslistFragment extends BaseFragment implements JobAdapter.JobItem,
		View.OnClickListener, XListView.IXListViewListener {

	Bitmap icon = null;
	private View view;
	private LinearLayout ll_list;
	private RelativeLayout ll_detail;

	private TextView hostinfo;
	private TextView hosttime;
	private TextView hostzc;
	private TextView hostnx;
	private TextView hostgz;
	private TextView hostcity;
	private TextView hostscpp;
	private TextView mycontent;
	private XListView lv_show;
	// 用于评论的控件
	private ListView repys_list;
	private CustomEditText et_repy_content;
	private Button bt_send;

	private Handler mHandler;
	private CosultAdapter cosultAdapter;
	private ArrayList<Repy> repylist;
	/**
	 * Created at field initialisation so the constructor can hand the same instance to
	 * BaseFragment through setEngine.
	 */
	private GetJobslistEngine engine = new GetJobslistEngine();

	/**
	 * Set true by initView and cleared by preClick; preClick uses it to decide between returning
	 * to the list and sending code 404 upward.
	 */
	private boolean isshowdatail = false;
	/**
	 * True after onRefresh and false after onLoadMore; handMsg code 340 reads it to either rebind
	 * the adapter and jump to the top or keep the scroll position.
	 */
	private boolean islisttop = true;
	/**
	 * True only after a reply row (not the header) was tapped; onClick then treats the text as an
	 * answer to the stored repy.
	 */
	private boolean isrepy = false;
	private String content;
	private XCRoundImageView showimager;
	/**
	 * Placeholder drawable read by getImageViewLoa when it builds its display options, so callers
	 * assign it just before each load.
	 */
	private int ImageOnFail = R.drawable.imagehead;
	/**
	 * Data index of the last opened job, used by preClick to scroll the list back to it.
	 */
	private int selectposition = 0;
	private String hostId;// 发布信息的用户ID，点击头像时用于打开其用户页
	Repy repy;
	Job196 job;

	public GetJobslistFragment() {
		super();
		this.setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.getjobs_list_fragment, container,
				false);
		init(view);
		// Created after init, but init's first initDataTop(0) does not use it; only onRefresh and
		// onLoadMore post through it.
		mHandler = new Handler();
		return view;
	}

	public void initData(String content) {
		this.content = content;
	}

	public void getDetail() {
		engine.getFaultDetail();
	}

	/**
	 * 切回列表显示
	 */
	public void selectFault() {
		engine.setShowDetail(false);
		ll_list.setVisibility(View.VISIBLE);
		ll_detail.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	private void init(View view) {
		// 控件初始化
		ll_list = (LinearLayout) view.findViewById(R.id.ll_faultlist_items);
		ll_detail = (RelativeLayout) view
				.findViewById(R.id.il_faultlist_detail);
		lv_show = (XListView) view.findViewById(R.id.lv_fault_list);
		// 评论
		repys_list = (ListView) view.findViewById(R.id.lv_repys_list);
		// The detail view becomes the header of repys_list, so it sits at position 0 and reply
		// rows start at position 1.
		View new_detail = View.inflate(getActivity(), R.layout.job_new_detail,
				null);
		showimager = (XCRoundImageView) new_detail
				.findViewById(R.id.showimager);
		// hostId is only set once handMsg has received code 241, so a tap before any detail is
		// loaded does nothing.
		showimager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hostId != null) {
					Intent intent = new Intent(getActivity(),
							UserMsgActivity.class);
					intent.putExtra("cuid", hostId);
					startActivity(intent);
				}

			}
		});
		hostinfo = (TextView) new_detail.findViewById(R.id.hostinfo);
		hosttime = (TextView) new_detail.findViewById(R.id.hosttime);
		hostzc = (TextView) new_detail.findViewById(R.id.textvzc);
		hostnx = (TextView) new_detail.findViewById(R.id.textvjy);
		hostgz = (TextView) new_detail.findViewById(R.id.textvgz);
		hostcity = (TextView) new_detail.findViewById(R.id.textvcity);
		hostscpp = (TextView) new_detail.findViewById(R.id.textv_scpp);
		mycontent = (TextView) new_detail.findViewById(R.id.textv_content);

		repys_list.addHeaderView(new_detail);

		et_repy_content = (CustomEditText) view
				.findViewById(R.id.et_repy_content);
		bt_send = (Button) view.findViewById(R.id.bt_send_search);

		bt_send.setOnClickListener(this);

		lv_show.setXListViewListener(this);
		lv_show.setPullLoadEnable(true);

		lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// XListView positions are one higher than the engine's data index, so tapping
				// position 1 selects job 0; the same index is kept for preClick.
				engine.setSelect(position - 1);
				selectposition = position - 1;
				getDetail();
			}
		});
		// The context must be set before initDataTop(0) starts the first page load.
		engine.setContext(getActivity());
		engine.initDataTop(0);

	}

	@Override
	public void handMsg(Message msg) {
		// Messages are ignored entirely while fragmentHelper is null.
		if (fragmentHelper != null) {
			switch (msg.what) {

			case 177:
				fragmentHelper.sendEmpteyMsg(177);
				break;
			// New list data: a refresh rebinds the adapter and scrolls to row 0, while a load-more
			// only notifies so appended rows appear below the current position; onLoad then stops
			// both spinners.
			case 340:
				ll_detail.setVisibility(View.INVISIBLE);
				ll_list.setVisibility(View.VISIBLE);
				fragmentHelper.sendEmpteyMsg(240);
				if (islisttop) {
					lv_show.setAdapter(engine.getAdapter());
					lv_show.setSelection(0);
				} else {
					engine.getAdapter().notifyDataSetChanged();
				}
				engine.setListener(this);
				onLoad();
				break;
			// Detail loaded: the poster's uid is kept for avatar taps, and initView fills the
			// header and reply list from the engine's current job and replies.
			case 241:
				ll_list.setVisibility(View.INVISIBLE);
				ll_detail.setVisibility(View.VISIBLE);
				Job196 info = engine.getJobInfo();
				hostId = info.getUid();
				repylist = engine.getJobRepy();
				fragmentHelper.sendEmpteyMsg(241);
				fragmentHelper.sendEmpteyMsg(1003);
				initView(info, repylist);
				break;
			case 2000:
				toast("网络异常，请您检查您的网络是否通畅！");
				break;
			// Reply posted: reply mode is cleared and the detail is rebuilt so the new reply
			// shows, then the input is emptied.
			case 242:
				toast("信息发送成功！");
				isrepy = false;
				Job196 info1 = engine.getJobInfo();
				repylist = engine.getJobRepy();
				initView(info1, repylist);
				repys_list.setSelection(repys_list.getBottom());
				fragmentHelper.sendEmpteyMsg(242);
				et_repy_content.setText("");
				break;
			// No further page exists; onLoad still stops the load-more indicator.
			case 244:
				toast("已经没有更多的数据了。");
				onLoad();
				break;

			}
		}

	}

	@Override
	public void onClick(View v) {
		// Every button requires a logged-in user; otherwise only the login dialog is shown.
		if (EngineUtil.getLoginUser(getActivity()) == null) {
			EngineUtil.ShowLoginDialog(getActivity());
		} else {
			switch (v.getId()) {
			case R.id.bt_send_search:
				String repycontext = et_repy_content.getText().toString()
						.trim();
				// The text is trimmed first, so input of only spaces counts as empty.
				if (repycontext != null && !repycontext.equals("")) {
					if (isrepy) {
						// Example: nick "Li" and text "ok" give "@Li:ok"; stalength is 2 + 2 = 4
						// for the nick plus "@" and ":", and 6 > 4 so it is posted with the
						// replied user's id and list id.
						repycontext = "@" + repy.getUsernick() + ":"
								+ repycontext;
						int stalength = repy.getUsernick().length() + 2;
						if (repycontext.length() > stalength) {
							engine.postJOBRepy(repycontext, repy.getUserid(),
									repy.getListid());
						} else {
							toast("回复内容不能为空！");
						}
					} else {
						// A top-level reply is posted with "0" for both user id and list id.
						engine.postJOBRepy(repycontext, "0", "0");
					}

				} else {
					toast("回复内容不能为空！");
				}
			}
		}

	}

	/**
	 * 初始化详情界面
	 * 
	 * @param info
	 * @param repylist
	 */
	private void initView(Job196 info, ArrayList<Repy> repylist) {
		// A null job leaves the screen unchanged.
		if (info != null) {
			ll_list.setVisibility(View.INVISIBLE);
			ll_detail.setVisibility(View.VISIBLE);
			// The adapter reads the repylist field, not the parameter, so callers assign the field
			// before calling, as handMsg does.
			cosultAdapter = new CosultAdapter();
			isshowdatail = true;
			if (info.getUsernick() != null && !info.getUsernick().equals("")) {
				hostinfo.setText(info.getUsernick());
			} else {
				hostinfo.setText("游客");
			}
			hosttime.setText(info.getPosttime());
			hostzc.setText(info.getLevel());
			hostnx.setText(info.getExperience());
			hostgz.setText(info.getJob());
			hostcity.setText(info.getCity());
			hostscpp.setText(info.getCars());
			mycontent.setText(info.getIntroduce());

			repys_list.setAdapter(cosultAdapter);
			repys_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// Position 0 is the detail header, so tapping it leaves reply mode;
							// position n maps to reply n - 1.
							if (position > 0) {
								isrepy = true;
								repy = cosultAdapter.getItem(position - 1);
								et_repy_content.setHint("@" + repy.getUsernick()
										+ ":");
							} else {
								isrepy = false;
								et_repy_content.setHint("");
							}
						}
					});
			String Userpic = info.getUserpic();
			this.ImageOnFail = R.drawable.imagehead;
			String userid = info.getUid();
			int uid;
			// A null or empty uid becomes 0; for uid "23", 23 % 7 = 2 picks indigo.
			if (userid != null && !userid.equals("")) {
				uid = Integer.parseInt(userid);
			} else {
				uid = 0;
			}
			// The colour is shown at once and also stored in ImageOnFail, so the loader keeps the
			// same colour while loading or if the picture fails.
			switch (uid % 7) {
			case 0:
				showimager.setImageResource(R.drawable.blue);
				this.ImageOnFail = R.drawable.blue;
				break;
			case 1:
				showimager.setImageResource(R.drawable.green);
				this.ImageOnFail = R.drawable.green;
				break;
			case 2:
				showimager.setImageResource(R.drawable.indigo);
				this.ImageOnFail = R.drawable.indigo;
				break;
			case 3:
				showimager.setImageResource(R.drawable.orange);
				this.ImageOnFail = R.drawable.orange;
				break;
			case 4:
				showimager.setImageResource(R.drawable.purple);
				this.ImageOnFail = R.drawable.purple;
				break;
			case 5:
				showimager.setImageResource(R.drawable.red);
				this.ImageOnFail = R.drawable.red;
				break;
			case 6:
				showimager.setImageResource(R.drawable.yellow);
				this.ImageOnFail = R.drawable.yellow;
				break;
			}

			// The avatar path is appended to the server image prefix and loaded over the colour
			// placeholder.
			String iconUrl = NetInterface.SERVER_IMG_PRE + Userpic;
			// 设置头像
			getImageViewLoa(showimager, iconUrl);
		}
	}

	/**
	 * Binds the reply rows below the detail header, reading the fragment's repylist field at each
	 * call so it reflects the latest list.
	 */
	class CosultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return repylist.size();
		}

		@Override
		public Repy getItem(int position) {
			return repylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// Row views are recycled; the holder caches child lookups so they run only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_lv_repy, null);
				holder = new ViewHolder();
				holder.showimager = (XCRoundImageView) convertView
						.findViewById(R.id.showimager);
				holder.hostinfo = (TextView) convertView
						.findViewById(R.id.hostinfo);
				holder.hosttime = (TextView) convertView
						.findViewById(R.id.hosttime);
				holder.askcontent = (TextView) convertView
						.findViewById(R.id.contents);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reset for every row so a colour from a previous row does not leak into this one's
			// placeholder.
			ImageOnFail = R.drawable.imagehead;
			String Userpic = repylist.get(position).getUserpic();
			// Rows with a picture load it with the default head placeholder; rows without one get
			// a colour chosen by uid % 7.
			if (Userpic != null && !Userpic.equals("")) {
				String iconUrl = NetInterface.SERVER_IMG_PRE
						+ repylist.get(position).getUserpic();
				// 设置头像
				getImageViewLoa(holder.showimager, iconUrl);
			} else {
				String userid = repylist.get(position).getUserid();
				int uid;
				if (userid != null && !userid.equals("")) {
					uid = Integer.parseInt(userid);
				} else {
					uid = 0;
				}
				switch (uid % 7) {
				case 0:
					holder.showimager.setBackgroundResource(R.drawable.blue);
					ImageOnFail = R.drawable.blue;
					break;
				case 1:
					holder.showimager.setImageResource(R.drawable.green);
					ImageOnFail = R.drawable.green;

					break;
				case 2:
					holder.showimager.setImageResource(R.drawable.indigo);
					ImageOnFail = R.drawable.indigo;
					break;
				case 3:
					holder.showimager.setImageResource(R.drawable.orange);
					ImageOnFail = R.drawable.orange;
					break;
				case 4:
					holder.showimager.setImageResource(R.drawable.purple);
					ImageOnFail = R.drawable.purple;
					break;
				case 5:
					holder.showimager.setImageResource(R.drawable.red);
					ImageOnFail = R.drawable.red;
					break;
				case 6:
					holder.showimager.setImageResource(R.drawable.yellow);
					ImageOnFail = R.drawable.yellow;
					break;
				}
			}
			if (repylist.get(position).getUsernick() != null
					&& !repylist.get(position).getUsernick().equals("")) {
				holder.hostinfo.setText(repylist.get(position).getUsernick());
			} else {
				// A missing nick shows a random three-digit suffix from 100 to 999, for example
				// 0.5 gives 550; it is recomputed on each bind.
				holder.hostinfo.setText("游客"
						+ (int) (Math.random() * 900 + 100));
			}
			Repy repy = repylist.get(position);
			holder.hosttime.setText(repylist.get(position).getPosttime());
			holder.askcontent.setText(repylist.get(position).getMessage());
			// Rebound on every bind so a recycled row opens the profile of the reply it now shows.
			holder.showimager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("******************", "点击了头像");
					String cuid = repylist.get(position).getUserid();
					Intent intent = new Intent(getActivity(),
							UserMsgActivity.class);
					intent.putExtra("cuid", cuid);
					startActivity(intent);

				}
			});

			return convertView;

		}

		public List<Repy> getDataList() {
			return repylist;
		}
	}

	class ViewHolder {

		TextView hostinfo;
		TextView hosttime;
		TextView askcontent;
		XCRoundImageView showimager;

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GetJobslistFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GetJobslistFragment");
	}

	@Override
	public void onRefresh() {
		// The reload runs 2000 ms later with argument 0; islisttop is set at once so the resulting
		// code 340 rebinds and scrolls to the top.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				engine.initDataTop(0);
			}
		}, 2000);
		islisttop = true;

	}

	@Override
	public void onLoadMore() {
		// Runs 2000 ms later with argument 1; islisttop false makes handMsg only notify the
		// adapter.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				engine.initDataTop(1);
			}
		}, 2000);
		islisttop = false;
	}

	/**
	 * Called once a load result or the no-more-data code arrives, to end both pull indicators and
	 * label the refresh time.
	 */
	private void onLoad() {
		lv_show.stopRefresh();
		lv_show.stopLoadMore();
		lv_show.setRefreshTime("刚刚");
	}

	/**
	 * 返回上一页数据
	 */
	public void preClick() {
		// From the detail pane this restores the list at the last opened job; from the list it
		// sends code 404 for the host to handle.
		if (isshowdatail) {
			ll_detail.setVisibility(View.INVISIBLE);
			ll_list.setVisibility(View.VISIBLE);
			lv_show.setSelection(selectposition);
			isshowdatail = false;
		} else {
			fragmentHelper.sendEmpteyMsg(404);
		}

	}

	/**
	 * 获取图片
	 * 
	 * @param mImageView
	 * @param imageUrl
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl) {
		// The current ImageOnFail serves as the stub, empty-URL and failure image; pictures are
		// cached in memory and on disk, and RGB_565 uses 2 bytes per pixel with no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail)
				.cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		final ImageLoader imageLoader = ImageLoader.getInstance();

		imageLoader.displayImage(imageUrl, mImageView, options);
	}

	/**
	 * The argument is not used; the list is simply scrolled to its first row.
	 */
	public void goTop(String contentStr) {
		lv_show.setSelection(0);
	}

	@Override
	public void jobitem(int type, Job196 job) {
		this.job = job;
		switch (type) {
		case 4:
			String cuid = job.getUid();
			Intent intent = new Intent(getActivity(), UserMsgActivity.class);
			intent.putExtra("cuid", cuid);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
