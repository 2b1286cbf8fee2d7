/*
 * Shows one job post's detail with its reply thread and lets the user post replies, either
 * top-level or aimed at a chosen reply. onCreate reads the post from the launching intent, picking
 * the extra by tag. initview builds the screen and starts GetBookAaDatail, whose network result
 * goes to handBookJobDetailResult. That handler fills the header fields, appends messages to
 * repylist and binds CosultAdapter. Sending goes through postQXRAARepy and then
 * handDoingRepyResult, which appends the new reply locally and reloads the thread. Leaving the
 * screen returns a result tag that depends on newreply.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.ImageViewLoaAndSet;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookForumJob;
import com.solbeto.haohaoxiuchesf.module.entry.BookMyJob;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookJobActivity extends BaseActivity implements View.OnClickListener {

	private Button getdata;
	private ImageView book;
	/**
	 * Cursor sent with every detail request; it is overwritten with the index of the last message
	 * parsed, or of the reply just posted.
	 */
	private int index = 0;
	private Button bt_send;

	private String tid = "0";
	/**
	 * Read from the intent with default 0; 3 selects the BookForumJob extra and header layout, and
	 * any other value selects BookMyJob.
	 */
	private int tag = 1;
	private XCRoundImageView showimager;
	private TextView tv_hostinfo;
	private TextView hosttime;
	private TextView hostzc;
	private TextView hostnx;
	private TextView hostgz;
	private TextView hostcity;
	private TextView hostscpp;
	private TextView mycontent;
	/**
	 * Fallback avatar drawable shared between the header and list rows; getView resets it per row
	 * before choosing a colour.
	 */
	private int ImageOnFail = R.drawable.imagehead;
	BookForumJob bookborumjob = null;
	private BookMyJob bookmyjob = null;

	/**
	 * Filled from the first object of a successful detail response and only displayed by
	 * setheadshow, so they stay null until a load succeeds.
	 */
	String cars = null;
	String job = null;
	String introduce = null;

	private CosultAdapter cosultAdapter;
	private CustomEditText repy_content;
	private RelativeLayout rl_share;
	private RelativeLayout main_navigation;
	private ListView repys_list;
	private TextView title;
	private RelativeLayout rl_show_back;
	/**
	 * Parsed from the post's newreply string; only the value 1 changes the result tag sent back on
	 * exit.
	 */
	private int newreply = -1;
	private boolean isrepy = false;
	/**
	 * Trimmed text as actually sent, including any @ prefix; handDoingRepyResult reuses it as the
	 * message of the locally added reply.
	 */
	private String repycontext;
	private ArrayList<Repy> repylist;
	Repy repy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_qxr_detail);
		Intent intent = getIntent();
		tag = intent.getIntExtra("tag", 0);
		if (tag == 3) {
			bookborumjob = (BookForumJob) intent.getSerializableExtra("BookForumJob");
			tid = bookborumjob.getTid();
			// Needs the serializable extra to be present and getNewreply to hold a decimal integer
			// string, otherwise Integer.parseInt throws here.
			newreply = Integer.parseInt(bookborumjob.getNewreply());

		} else {
			bookmyjob = (BookMyJob) intent.getSerializableExtra("BookMyJob");
			tid = bookmyjob.getTid();
			newreply = Integer.parseInt(bookmyjob.getNewreply());

		}
		// Created once and only ever appended to, both by detail loads and by successful posts.
		repylist = new ArrayList<Repy>();

		initview();
	}

	private void initview() {
		// The post's detail card is inflated separately and added as a list header, so it scrolls
		// together with the replies.
		View new_detail = View.inflate(this, R.layout.job_new_detail, null);
		showimager = (XCRoundImageView) new_detail.findViewById(R.id.showimager);
		tv_hostinfo = (TextView) new_detail.findViewById(R.id.hostinfo);
		hosttime = (TextView) new_detail.findViewById(R.id.hosttime);
		hostzc = (TextView) new_detail.findViewById(R.id.textvzc);
		hostnx = (TextView) new_detail.findViewById(R.id.textvjy);
		hostgz = (TextView) new_detail.findViewById(R.id.textvgz);
		hostcity = (TextView) new_detail.findViewById(R.id.textvcity);
		hostscpp = (TextView) new_detail.findViewById(R.id.textv_scpp);
		mycontent = (TextView) new_detail.findViewById(R.id.textv_content);

		repy_content = (CustomEditText) findViewById(R.id.et_repy_content);
		bt_send = (Button) findViewById(R.id.bt_send_search);
		getdata = (Button) findViewById(R.id.bt_getdata);

		repys_list = (ListView) findViewById(R.id.lv_repys_list);
		// The header takes list position 0, which shifts every reply row down by one.
		repys_list.addHeaderView(new_detail);
		cosultAdapter = new CosultAdapter();
		title = (TextView) findViewById(R.id.iv_main_toptext);
		book = (ImageView) findViewById(R.id.iv_main_book);
		rl_show_back = (RelativeLayout) findViewById(R.id.rl_bt_main_back);
		main_navigation = (RelativeLayout) findViewById(R.id.main_navigation);
		// Only tags 3 and 6 change the title; other tags keep the layout's text.
		switch (tag) {
		case 3:
			title.setText("@我（问答）");
			break;
		case 6:
			title.setText("@我（吐槽）");
			break;
		default:
			break;
		}
		getdata.setOnClickListener(this);
		rl_show_back.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		book.setOnClickListener(this);
		repys_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so tapping it clears the reply target; for example,
				// position 3 maps to adapter item 2.
				if (position > 0) {
					isrepy = true;
					repy = cosultAdapter.getItem(position - 1);
					repy_content.setHint("@" + repy.getUsernick() + ":");
				} else {
					isrepy = false;
					repy_content.setHint("");
				}
			}
		});

		// First load uses isbottom false, so the list opens scrolled to the top.
		GetBookAaDatail(false);

	}

	/**
	 * 设置界面信息
	 */
	private void setheadshow() {
		// For tag 3 the avatar and nick come from the logged-in user, with a default nick when
		// none is set, and the remaining fields come from the forum job. Other tags use the
		// original poster's fields from BookMyJob. job, cars and introduce come from the latest
		// detail response, so this runs only after parsing.
		User user = ((BaseApplication) getApplicationContext().getApplicationContext()).getUser_2();
		String userpic = "";
		if (user == null) {
			userpic = "";
		} else {
			userpic = user.getImage();
		}
		if (tag == 3) {
			String iconUrl = NetInterface.SERVER_IMG_PRE + userpic;
			String nick = "汽修人";
			if (user == null) {
				nick = "汽修人";
			} else {
				nick = user.getNick();
			}
			getImageViewLoa(showimager, iconUrl, R.drawable.imagehead);
			tv_hostinfo.setText(nick);
			hosttime.setText(bookborumjob.getPosttime());
			hostzc.setText(bookborumjob.getLevel());
			hostnx.setText(bookborumjob.getExperience());
			hostgz.setText(job);
			hostcity.setText(bookborumjob.getCity());
			hostscpp.setText(cars);
			mycontent.setText(introduce);
		} else {
			String iconUrl = NetInterface.SERVER_IMG_PRE + bookmyjob.getOuserpic();
			getImageViewLoa(showimager, iconUrl, R.drawable.imagehead);
			tv_hostinfo.setText(bookmyjob.getOusernick());
			hosttime.setText(bookmyjob.getPosttime());
			hostzc.setText(bookmyjob.getLevel());
			hostnx.setText(bookmyjob.getExperience());
			hostgz.setText(job);
			hostcity.setText(bookmyjob.getCity());
			hostscpp.setText(cars);
			mycontent.setText(introduce);
		}
	}

	/**
	 * 获取招聘问答内容
	 */
	private void GetBookAaDatail(final boolean isbottom) {
		// Without a logged-in user only the login dialog appears and no request is sent.
		User user1 = EngineUtil.getLoginUser(this);
		if (user1 == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			User user = ((BaseApplication) getApplicationContext().getApplicationContext()).getUser_2();
			int uid = 0;
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}
			String deviceid = AppUtil.getdeviceid(this) + "";
			// A missing user is sent as uid 0 and openid "0".
			String openid = (user == null ? "0" : user.getOpenid()) + "";

			// Called once before the request and once in each callback, so the pair brackets the
			// request.
			EngineUtil.changeLoaddingDialog();
			// Sends uid, openid, post id, current index cursor and device id.
			NetInterfaceEngine.getEngine().api_190303(uid + "", openid, tid + "", index + "", deviceid,
					new NetHelper() {

						@Override
						public void onSuccess(String result) {
							Log.i("****************", "加载成功");
							handBookJobDetailResult(result, isbottom);
							EngineUtil.changeLoaddingDialog();

						}

						@Override
						public void onFail(HttpException e, String s) {
							toast("加载失败");
							// On network failure the retry button replaces the list; bt_getdata
							// reloads with isbottom false.
							getdata.setVisibility(View.VISIBLE);
							repys_list.setVisibility(View.GONE);
							EngineUtil.changeLoaddingDialog();
							Log.i("****************", "加载失败");
						}
					});

		}

	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BookAaActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BookAaActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 处理招聘详情
	 */
	private void handBookJobDetailResult(String result, boolean isbottom) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {

			// Code 100 gets the same retry layout as a network failure; codes other than 100 and
			// 101 change nothing.
			case 100:
				getdata.setVisibility(View.VISIBLE);
				repys_list.setVisibility(View.GONE);
				toast("数据出错！请从新加载");
				break;
			case 101:
				// Data is a JSON array, and only its first object is read for the post fields and
				// messages.
				JSONArray arr = new JSONArray(jr.getData());
				if (arr.length() > 0) {

					JSONObject obj = arr.getJSONObject(0);
					cars = obj.getString("cars");
					job = obj.getString("job");
					introduce = obj.getString("introduce");
					// The messages value is itself a JSON array string; each entry becomes a Repy
					// appended to repylist.
					JSONArray arr1 = new JSONArray(obj.getString("messages"));
					for (int i = 0; i < arr1.length(); i++) {
						Repy repy = new Repy();
						JSONObject obj1 = arr1.getJSONObject(i);
						repy.setUserid(obj1.getString("uid"));
						repy.setUserpic(obj1.getString("userpic"));
						repy.setUsernick(obj1.getString("usernick"));
						repy.setPosttime(obj1.getString("posttime"));
						repy.setMessage(obj1.getString("content"));
						repy.setIndex(obj1.getString("index"));
						repy.setListid(obj1.getString("listid"));
						// Assigned per message, so after messages with index 4, 5 and 6 the cursor
						// holds 6.
						index = Integer.parseInt(obj1.getString("index"));
						repylist.add(repy);
					}
				}
				getdata.setVisibility(View.GONE);
				repys_list.setVisibility(View.VISIBLE);
				setheadshow();
				// Binding the adapter again on every success makes the list redraw from the grown
				// repylist.
				repys_list.setAdapter(cosultAdapter);
				if (isbottom) {
					// The header shifts rows by one, so with 5 replies position 5 is the last
					// reply.
					repys_list.setSelection(repylist.size());
				} else {
					repys_list.setSelection(0);
				}

				break;

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 使用ImageLoader加载图片
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
		// The same drawable serves as stub, empty-URI and failure image; results are cached in
		// memory and on disk, and RGB_565 uses 2 bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail).cacheInMemory(true).cacheOnDisc(true)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	/**
	 * 追问招聘
	 */

	public void postQXRAARepy(String tag, String content, String touid, String tolistid) {

		// Replies with touid and tolistid "0" are top-level; otherwise they target the given
		// reply.
		final User user = ((BaseApplication) getApplicationContext()).getUser_2();
		int uid = 0;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String openid = user == null ? "0" : user.getOpenid();
		String deviceid = AppUtil.getdeviceid(this) + "";

		EngineUtil.changeLoaddingDialog();
		// The first argument is the literal "3", and the caller's tag parameter is not passed on.
		NetInterfaceEngine.getEngine().api_190003("3", tid + "", uid + "", openid + "", "0", touid, tolistid + "",
				content, null, this, deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {

						EngineUtil.changeLoaddingDialog();
						handDoingRepyResult(result);
						LogUtils.sysout(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						EngineUtil.changeLoaddingDialog();

					}
				});
	}

	/**
	 * 处理招聘问答 追问 结果
	 */
	private void handDoingRepyResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {

			case 100:
				// Code 100 with the exact message "验证失败！" opens the openid login dialog; an empty,
				// null or other message shows a generic send-failed toast.
				if (("".equals(jr.getMsg())) || jr.getMsg() == null) {
					UIHelper.showToastShort("发送失败");
				} else {

					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(this);
					} else {
						UIHelper.showToastShort("发送失败");
					}

				}

				break;
			case 101:

				// On code 101 a local Repy is built from the current user, repycontext and the
				// server's posttime, index and listid, then appended.
				JSONArray arr = new JSONArray(jr.getData());
				if (arr.length() > 0) {

					JSONObject obj = arr.getJSONObject(0);
					Repy repy = new Repy();
					User user = ((BaseApplication) getApplicationContext()).getUser_2();
					String uid = "0";
					if (user == null) {
						uid = "0";
					} else {
						uid = user.getUid() + "";
					}
					String userpic = "";
					if (user == null) {
						userpic = "";
					} else {
						userpic = user.getImage();
					}
					String nick = "";
					if (user == null) {
						nick = "";
					} else {
						nick = user.getNick();
					}

					repy.setUserid(uid);
					repy.setUserpic(userpic);
					repy.setUsernick(nick);
					repy.setMessage(repycontext);
					repy.setPosttime(obj.getString("posttime"));
					repy.setIndex(obj.getString("index"));
					repy.setListid(obj.getString("listid"));
					repylist.add(repy);
					// Stored before the reload so the following detail request carries the new
					// reply's index.
					index = Integer.parseInt(obj.getString("index"));
					repy_content.setText("");
					// Reloads with isbottom true, so fetched messages are appended and the list
					// scrolls to its last row.
					GetBookAaDatail(true);
				}
				break;
			default:

				break;

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bt_main_back:
			Intent data = new Intent();
			// The back button returns tag 1 when newreply is 1 and 0 otherwise; the book icon
			// instead returns 8 or 9.
			if (newreply == 1) {
				data.putExtra("tag", 1);
			} else {
				data.putExtra("tag", 0);
			}
			setResult(RESULT_OK, data);
			finishActivity();
			break;
		case R.id.iv_main_book:
			Intent data1 = new Intent();
			if (newreply == 1) {
				data1.putExtra("tag", 8);
			} else {
				data1.putExtra("tag", 9);
			}
			setResult(RESULT_OK, data1);
			finishActivity();

			break;
		case R.id.bt_send_search:
			repycontext = repy_content.getText().toString().trim();
			// The check runs on the trimmed text, so input of only spaces is rejected.
			if (repycontext == null || repycontext.equals("")) {
				toast("回复内容不能为空！");
			} else {
				if (isrepy) {
					repycontext = "@" + repy.getUsernick() + ":" + repycontext;
					// The prefix is "@" plus nick plus ":"; for nick "Li" the prefix "@Li:" has
					// length 4, so at least 5 characters are needed.
					int stalength = repy.getUsernick().length() + 2;
					if (repycontext.length() > stalength) {
						postQXRAARepy(tag + "", repycontext, repy.getUserid(), repy.getListid());
					} else {
						toast("回复内容不能为空！");
					}
				} else {
					postQXRAARepy(tag + "", repycontext, "0", "0");
				}
			}
			break;
		case R.id.bt_getdata:
			GetBookAaDatail(false);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Back key down gives the same result as the back button; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent data = new Intent();
			if (newreply == 1) {
				data.putExtra("tag", 1);
			} else {
				data.putExtra("tag", 0);
			}
			setResult(RESULT_OK, data);
			finishActivity();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/*
	 * 回复列表
	 */
	class CosultAdapter extends BaseAdapter {

		public CosultAdapter() {
		}

		@Override
		public int getCount() {
			// Reads repylist directly, so the count excludes the header view.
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				// Child views are looked up once per inflated row and cached in a ViewHolder kept
				// as the view's tag.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_lv_repy, null);
				holder = new ViewHolder();

				holder.showimager = (XCRoundImageView) convertView.findViewById(R.id.showimager);
				holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
				holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
				holder.askcontent = (TextView) convertView.findViewById(R.id.contents);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reset at the start of each row so a colour chosen for an earlier row does not become
			// this row's fallback.
			ImageOnFail = R.drawable.imagehead;
			String Userpic = repylist.get(position).getUserpic();
			// Without a picture the avatar colour comes from uid % 7, and an empty user id counts
			// as 0, giving blue. For example, uid 15 gives 15 % 7 = 1, which selects green.
			if (Userpic == null || Userpic.equals("")) {
				String userid = repylist.get(position).getUserid();
				int uid = 0;
				if (userid == null || userid.equals("")) {
					uid = 0;
				} else {
					uid = Integer.parseInt(userid);
				}
				ImageViewLoaAndSet.getTheSevenImage(holder.showimager, uid);
				switch (uid % 7) {
				case 0:// blue
					holder.showimager.setImageResource(R.drawable.blue);
					ImageOnFail = R.drawable.blue;
					break;
				case 1:// green
					holder.showimager.setImageResource(R.drawable.green);
					ImageOnFail = R.drawable.green;
					break;
				case 2:// indigo
					holder.showimager.setImageResource(R.drawable.indigo);
					ImageOnFail = R.drawable.indigo;
					break;
				case 3:// orange
					holder.showimager.setImageResource(R.drawable.orange);
					ImageOnFail = R.drawable.orange;
					break;
				case 4:// purple
					holder.showimager.setImageResource(R.drawable.purple);
					ImageOnFail = R.drawable.purple;
					break;
				case 5:// red
					holder.showimager.setImageResource(R.drawable.red);
					ImageOnFail = R.drawable.red;
					break;
				case 6:// yellow
					holder.showimager.setImageResource(R.drawable.yellow);
					ImageOnFail = R.drawable.yellow;
					break;
				}
			} else {
				String iconUrl = NetInterface.SERVER_IMG_PRE + repylist.get(position).getUserpic();
				// Here ImageOnFail is always the default head drawable because of the reset above.
				getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
			}
			// A null or empty nick shows the visitor label instead.
			if (repylist.get(position).getUsernick() == null || repylist.get(position).getUsernick().equals("")) {
				holder.hostinfo.setText("游客");
			} else {
				holder.hostinfo.setText(repylist.get(position).getUsernick());
			}
			Repy repy = repylist.get(position);
			holder.hosttime.setText(repylist.get(position).getPosttime());
			holder.askcontent.setText(repylist.get(position).getMessage());
			// The listener is set on every bind, so a recycled row opens UserMsgActivity for its
			// current position's user id.
			holder.showimager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("******************", "点击了头像");
					String cuid = repylist.get(position).getUserid();
					Intent intent = new Intent(getApplicationContext(), UserMsgActivity.class);
					intent.putExtra("cuid", cuid);
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Returns the live list the adapter reads, not a copy.
		 */
		public List<Repy> getDataList() {
			return repylist;
		}

	}

	class ViewHolder {
		XCRoundImageView showimager;
		TextView hostinfo;
		TextView hosttime;
		TextView askcontent;
	}
}
