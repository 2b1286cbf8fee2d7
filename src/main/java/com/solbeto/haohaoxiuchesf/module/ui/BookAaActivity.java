/*
 * Shows one forum thread (a question or a complaint post) with its replies in a ListView and lets
 * the user post replies to it. onCreate reads "tag" and one post object from the intent, and
 * initview wires the views and starts the first load through GetBookAaDatail.
 * handBookAaDetailResult appends the parsed replies to repylist, which CosultAdapter renders, and
 * fills the header via setheadshow. Tapping a reply stores it in the shared repy field and sets
 * isrepy, so the send button prefixes "@nick:" and posts through postQXRAARepy, whose result
 * handler appends the new reply locally. Back and book actions finish with a result intent whose
 * "tag" extra is derived from newreply.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.Activity;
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
import com.solbeto.haohaoxiuchesf.module.entry.BookForumQa;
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

/**
 * 问答详细界面
 */
public class BookAaActivity extends BaseActivity implements View.OnClickListener {
	private XCRoundImageView showimager;
	private TextView hostinfo;
	private TextView hosttime;
	private TextView count;
	private TextView askcontent;
	private Button getdata;
	private ListView repys_list;
	private CustomEditText repy_content;
	private Button bt_send;
	private TextView title;
	private ImageView book;
	private RelativeLayout rl_show_back;
	private ArrayList<Repy> repylist;
	private CosultAdapter cosultAdapter;
	private String repycontext;
	private RelativeLayout main_navigation;
	Repy repy;
	private RelativeLayout rl_share;
	/**
	 * Sent as the paging offset; after each load it holds the "index" of the last parsed reply, so
	 * a reload continues from there.
	 */
	private int index = 0;// 表示拉取数据的偏移量
	private String tid = "0";// 帖子的ID
	/**
	 * Values 1 and 2 read a BookForumQa extra and any other value reads a BookMyJob extra; 4 and 5
	 * only change the title, and tag % 3 maps 1 and 4 to 1 and 2 and 5 to 2 when posting.
	 */
	private int tag = 1;// 问答帖子还是吐槽帖子
	/**
	 * Shared by every row; getView resets it and may replace it with a colour drawable before
	 * loading an avatar.
	 */
	private int ImageOnFail = R.drawable.imagehead;
	private TextView tv_title;

	/**
	 * Only one of bookborumqa and bookmyjob is set, chosen by tag, and setheadshow reads the same
	 * one.
	 */
	BookForumQa bookborumqa = null;
	private BookMyJob bookmyjob = null;
	private boolean isrepy = false;// 是否在回复某一个人
	private int selectrepy = 0;// 所选中的回复了某一个人
	/**
	 * Parsed from the post's newreply string; 1 makes the back action return tag 1 and the book
	 * icon tag 8, and any other value gives 0 or 9.
	 */
	private int newreply = -1;// 作为返回图标是否更换图标的标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_qxr_detail);
		Intent intent = getIntent();
		// A missing extra yields 0, which takes the BookMyJob branch.
		tag = intent.getIntExtra("tag", 0);

		if (tag == 1 || tag == 2) {
			bookborumqa = (BookForumQa) intent.getSerializableExtra("BookForumQa");
			tid = bookborumqa.getTid();
			// newreply must be a numeric string, since Integer.parseInt throws
			// NumberFormatException otherwise.
			newreply = Integer.parseInt(bookborumqa.getNewreply());

		} else {

			bookmyjob = (BookMyJob) intent.getSerializableExtra("BookMyJob");
			tid = bookmyjob.getTid();
			newreply = Integer.parseInt(bookmyjob.getNewreply());

		}

		// Must be created before initview, because the adapter built there reads this list
		// directly.
		repylist = new ArrayList<Repy>();
		initview();
	}

	private void initview() {

		// The post details are inflated separately and added as a list header, so list positions
		// are one ahead of repylist indexes.
		View new_detail = View.inflate(this, R.layout.qxraa_new_detail, null);
		tv_title = (TextView) new_detail.findViewById(R.id.aatitle);
		showimager = (XCRoundImageView) new_detail.findViewById(R.id.showimager);
		hostinfo = (TextView) new_detail.findViewById(R.id.hostinfo);
		hosttime = (TextView) new_detail.findViewById(R.id.hosttime);
		count = (TextView) new_detail.findViewById(R.id.count);
		askcontent = (TextView) new_detail.findViewById(R.id.contents);

		getdata = (Button) findViewById(R.id.bt_getdata);
		repys_list = (ListView) findViewById(R.id.lv_repys_list);
		// The header is added here while the adapter is only set after a successful load, so the
		// header always precedes setAdapter.
		repys_list.addHeaderView(new_detail);

		cosultAdapter = new CosultAdapter();

		repy_content = (CustomEditText) findViewById(R.id.et_repy_content);
		bt_send = (Button) findViewById(R.id.bt_send_search);
		title = (TextView) findViewById(R.id.iv_main_toptext);
		book = (ImageView) findViewById(R.id.iv_main_book);
		rl_show_back = (RelativeLayout) findViewById(R.id.rl_bt_main_back);
		main_navigation = (RelativeLayout) findViewById(R.id.main_navigation);

		// For tag 0, 3 or any other value the title keeps whatever the layout defines.
		switch (tag) {

		case 1:
			title.setText("我的帖（问答）");
			break;
		case 2:
			title.setText("我的帖（吐槽）");
			break;
		case 4:
			title.setText("@我（问答）");
			break;
		case 5:
			title.setText("@我（吐槽）");
			break;
		}

		getdata.setOnClickListener(this);
		rl_show_back.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		book.setOnClickListener(this);
		repys_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// position 0 is the header view
				if (position > 0) {
					isrepy = true;
					// Subtracting one skips the header row; for example, tapping position 3
					// selects repylist index 2.
					selectrepy = position - 1;
					repy = cosultAdapter.getItem(position - 1);
					repy_content.setHint("@" + repy.getUsernick() + ":");
				} else {
					isrepy = false;
					repy_content.setHint("");
				}
			}
		});
		GetBookAaDatail();// 网络请求
	}

	// 设置问答详情界面上部的详细信息
	private void setheadshow() {
		// With no cached user the avatar path is empty and the nick falls back to "汽修人".
		User user = ((BaseApplication) getApplicationContext()
				.getApplicationContext()).getUser_2();
		String userpic = user == null ? "" : user.getImage();

		// For tags 1 and 2 the header shows the logged-in user's own avatar and nick, otherwise
		// the author stored in BookMyJob, hidden when anonymous is "1".
		if (tag == 1 || tag == 2) {

			String iconUrl = NetInterface.SERVER_IMG_PRE + userpic;

			getImageViewLoa(showimager, iconUrl, R.drawable.imagehead);

			String usernick = user == null ? "汽修人" : user.getNick();
			hostinfo.setText(usernick);
			tv_title.setText(bookborumqa.getTitle());
			hosttime.setText(bookborumqa.getPosttime());
			count.setText("" + bookborumqa.getMessages());
			askcontent.setText(bookborumqa.getContext());

		} else {

			if (bookmyjob.getAnonymous().equals("1")) {// 匿名
				hostinfo.setText("匿名");
				showimager.setImageResource(R.drawable.imagehead);
			} else {
				hostinfo.setText(bookmyjob.getOusernick());
				String iconUrl = NetInterface.SERVER_IMG_PRE
						+ bookmyjob.getOuserpic();

				getImageViewLoa(showimager, iconUrl, R.drawable.imagehead);
			}
			tv_title.setText(bookmyjob.getTitle());
			hosttime.setText(bookmyjob.getPosttime());
			count.setText("" + bookmyjob.getMessages());
			askcontent.setText(bookmyjob.getContext());

		}
	}

	// 获取详情的网络请求
	private void GetBookAaDatail() {
		// Loads only when a login user exists; otherwise the login dialog is shown and no request
		// is made.
		int uid = 0;
		String openid = "0";

		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			User user = ((BaseApplication) getApplicationContext()
					.getApplicationContext()).getUser_2();
			uid = user == null ? 0 : user.getUid();
			String deviceid = AppUtil.getdeviceid(this) + "";

			openid = (user == null ? "0" : user.getOpenid()) + "";
			// The loading dialog is toggled here and once more in whichever callback runs, so the
			// calls stay paired.
			EngineUtil.changeLoaddingDialog();
			NetInterfaceEngine.getEngine().api_190103(uid + "", openid,
					tag + "", tid + "", index + "", deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							Log.i("****************", "加载成功");
							handBookAaDetailResult(result);

							EngineUtil.changeLoaddingDialog();

						}

						@Override
						public void onFail(HttpException e, String err) {
							toast("加载失败");
							// On failure the retry button is shown in place of the list; pressing
							// it calls this method again with the current index.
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
	 * Code 100 means no replies, so the list is shown with an empty adapter and setheadshow is not
	 * called; code 101 carries a JSON array of replies, and other codes change nothing.
	 */
	private void handBookAaDetailResult(String result) {
		NetResult jr;
		try {
			jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:

				getdata.setVisibility(View.GONE);
				repys_list.setVisibility(View.VISIBLE);
				repys_list.setAdapter(cosultAdapter);// 设置null 数据

				break;
			case 101:
				// Each element needs uid, userpic, usernick, posttime, content, index and listid;
				// a missing key throws JSONException, which ends the loop, keeps the replies
				// already added and skips the header and adapter setup.
				JSONArray arr = new JSONArray(jr.getData());
				for (int i = 0; i < arr.length(); i++) {
					// This writes the shared repy field, so after a load it points at the last
					// parsed reply until a row tap replaces it.
					repy = new Repy();
					JSONObject obj = arr.getJSONObject(i);
					repy.setUserid(obj.getString("uid"));
					repy.setUserpic(obj.getString("userpic"));
					repy.setUsernick(obj.getString("usernick"));

					// 匿名打开 此处为anonymous
					try {
						// anonymous is optional; when it is absent the reply keeps its default.
						repy.setAnonymous(obj.getString("anonymous"));
					} catch (Exception e) {
						// 没有该字段 表示未加入匿名功能
					}

					repy.setPosttime(obj.getString("posttime"));
					repy.setMessage(obj.getString("content"));

					index = obj.getInt("index");
					repy.setListid(obj.getString("listid"));
					repy.setIndex(obj.getString("index"));

					// Replies are appended, not replaced, so a later reload adds to the existing
					// list.
					repylist.add(repy);
				}

				getdata.setVisibility(View.GONE);

				repys_list.setVisibility(View.VISIBLE);
				setheadshow();
				repys_list.setAdapter(cosultAdapter);
				repys_list.setSelection(0);// 设置到顶部
				break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// The same drawable serves as placeholder, empty-URL image and failure image, and RGB_565
		// uses two bytes per pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail)
				.cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	@Override
	public void onClick(View v) {
		Intent data;
		switch (v.getId()) {
		case R.id.rl_bt_main_back:

			data = new Intent();
			if (newreply == 1) {
				data.putExtra("tag", 1);
			} else {
				data.putExtra("tag", 0);
			}
			setResult(Activity.RESULT_OK, data);
			finishActivity();

			break;
		// The book icon returns 8 or 9 instead of the back action's 1 or 0, so the caller can tell
		// the two exits apart.
		case R.id.iv_main_book:
			data = new Intent();
			if (newreply == 1) {
				data.putExtra("tag", 8);
			} else {
				data.putExtra("tag", 9);
			}
			setResult(Activity.RESULT_OK, data);
			finishActivity();
			break;
		case R.id.bt_send_search:
			repycontext = repy_content.getText().toString().trim();

			// The text is trimmed first, so whitespace-only input counts as empty.
			if (repycontext == null || repycontext.equals("")) {
				toast("回复内容不能为空！");
			} else {
				if (isrepy) {
					repycontext = "@" + repy.getUsernick() + ":"
							+ repycontext;
					// The prefix length is the nick plus "@" and ":"; for nick "Tom" it is 5, so
					// "@Tom:hi" (length 7) is sent.
					int stalength = repy.getUsernick().length() + 2;
					if (repycontext.length() > stalength) {
						// tag % 3 gives "1" for tags 1 and 4 and "2" for tags 2 and 5, and the
						// reply targets the tapped reply's author and list id.
						postQXRAARepy(tag % 3 + "", repycontext,
								repy.getUserid(), repy.getListid());
					} else {
						toast("回复内容不能为空！");
					}
				} else {
					// "0" for both target user and target list id addresses the post itself rather
					// than a reply.
					postQXRAARepy(tag % 3 + "", repycontext, "0", "0");
				}
			}

			break;
		case R.id.bt_getdata:
			GetBookAaDatail();
			break;

		}

	}

	public void postQXRAARepy(String tag, String content, String touid,
			String tolistid) {
		// With no cached user the request goes out with uid 0 and openid "0".
		String openid = "0";
		int uid = 0;
		User user = ((BaseApplication) getApplicationContext())
				.getUser_2();

		uid = user == null ? 0 : user.getUid();
		openid = user == null ? "0" : user.getOpenid();
		String deviceid = AppUtil.getdeviceid(this) + "";

		EngineUtil.changeLoaddingDialog();

		// tid ties the new reply to the thread shown here.
		NetInterfaceEngine.getEngine().api_190003(tag, tid + "", uid + "",
				openid + "", 0 + "", touid, tolistid + "", content, null, this, deviceid,
				new NetHelper() {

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
	 * Code 100 is a failure: the message "验证失败！" opens the openid login dialog, and an empty or
	 * any other message shows "发送失败". Code 101 returns the stored reply.
	 */
	private void handDoingRepyResult(String result) {
		NetResult jr;
		try {
			jr = EngineUtil.getJsonResult(result);

			switch (jr.getCode()) {

			case 100:
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
					UIHelper.showToastShort("发送失败");
				} else if (jr.getMsg().equals("验证失败！")) {
					EngineUtil.ShowOpenidLoginDialog(this);
				} else {
					UIHelper.showToastShort("发送失败");
				}
				break;
			case 101:
				JSONArray arr = new JSONArray(jr.getData());
				if (arr.length() > 0) {
					// Only the first element is read; it supplies the server's posttime, index and
					// listid, while the author fields come from the local user.
					JSONObject obj = arr.getJSONObject(0);
					Repy repy = new Repy();

					User user = ((BaseApplication) getApplicationContext())
							.getUser_2();

					String uid = user == null ? "0" : user.getUid() + "";
					String userpic = user == null ? "" : user.getImage();
					String usernicke = user == null ? "" : user.getNick();
					repy.setUserid(uid);
					repy.setUserpic(userpic);
					repy.setUsernick(usernicke);
					// Uses the text saved in repycontext by onClick, including any "@nick:" prefix
					// that was sent.
					repy.setMessage(repycontext);
					repy.setPosttime(obj.getString("posttime"));
					repy.setIndex(obj.getString("index"));
					repy.setListid(obj.getString("listid"));

					repylist.add(repy);
					repy_content.setText("");
					// The new reply appears at the end of the list without reloading from the
					// server.
					cosultAdapter.notifyDataSetChanged();
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press is handled like the back button and consumed by returning true; all
		// other keys go to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent data = new Intent();
			if (newreply == 1) {
				data.putExtra("tag", 1);
			} else {
				data.putExtra("tag", 0);
			}
			setResult(Activity.RESULT_OK, data);
			finishActivity();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	/**
	 * Binds repylist directly, so any change to that list needs notifyDataSetChanged or a new
	 * setAdapter to show.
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
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolder holder;
			// A recycled row reuses the child views cached in its ViewHolder instead of looking
			// them up again.
			if (view == null) {

				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.item_lv_repy, null);
				holder = new ViewHolder();
				holder.showimager = (XCRoundImageView) view
						.findViewById(R.id.showimager);
				holder.hostinfo = (TextView) view.findViewById(R.id.hostinfo);
				holder.hosttime = (TextView) view.findViewById(R.id.hosttime);
				holder.askcontent = (TextView) view.findViewById(R.id.contents);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Reset for each row, because the previous row may have left a colour drawable in this
			// shared field.
			ImageOnFail = R.drawable.imagehead;
			String Userpic = repylist.get(position).getUserpic();

			if (Userpic != null && !Userpic.equals("")) {
				String iconUrl = NetInterface.SERVER_IMG_PRE
						+ repylist.get(position).getUserpic();
				getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);

			} else {
				// no avatar: pick one of seven colour images by user id
				String userid = repylist.get(position).getUserid();
				int uid = 0;
				if (userid != null && !userid.equals("")) {
					// userid must be numeric, or parseInt throws; an empty or null id falls back
					// to 0.
					uid = Integer.parseInt(userid);
				}
				ImageViewLoaAndSet.getTheSevenImage(holder.showimager, uid);

				// For example uid 15 gives 15 % 7 = 1, so the row shows green, and green is also
				// used if loading fails; a negative uid gives a negative remainder that matches no
				// case.
				switch (uid % 7) {
				case 0:
					holder.showimager.setImageResource(R.drawable.blue);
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
				holder.hostinfo.setText("游客");
			}

			Repy repy = repylist.get(position);

			holder.hostinfo.setText(repylist.get(position).getUsernick());

			holder.hosttime.setText(repylist.get(position).getPosttime());
			holder.askcontent.setText(repylist.get(position).getMessage());

			// A new listener is set on each bind and captures this position, so a recycled row
			// opens the profile of the reply it currently shows.
			holder.showimager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("******************", "点击了头像");
					String cuid = repylist.get(position).getUserid();
					Intent intent = new Intent(getApplicationContext(),
							UserMsgActivity.class);

					// The reply author's id is passed as a string extra named "cuid".
					intent.putExtra("cuid", cuid);
					startActivity(intent);
				}
			});

			return view;
		}

		/**
		 * Returns the live list that the adapter reads, not a copy.
		 */
		public List<Repy> getDataList() {
			return repylist;
		}

	}

	/**
	 * Caches the four child views found once when a row is inflated, and is stored in the row
	 * view's tag.
	 */
	class ViewHolder {
		XCRoundImageView showimager;
		TextView hostinfo;
		TextView hosttime;
		TextView askcontent;
	}
}
