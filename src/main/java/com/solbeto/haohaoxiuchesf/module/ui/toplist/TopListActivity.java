/*
 * Shows a ranking list whose ranking id comes from a GridMenuModel passed in the launching Intent.
 * onCreate reads that model, makes sure a current user is loaded, builds the views and then calls
 * initData. initData sends the user's uid, openid, the ranking id and the device id to api_190501.
 * On success, handResultFromNet branches on the response code, and handDataArrFromNet turns each
 * data element into a TopUser in toplist and hands the whole list to the adapter. togleError
 * switches the screen between the list and a tappable message that reloads.
 */
package com.solbeto.haohaoxiuchesf.module.ui.toplist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.TopUser;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.GridMenuModel;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.ui.toplist.adapter.TopAdaptAAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜列表页面
 */
public class TopListActivity extends BaseActivity implements View.OnClickListener, AdapterCommonListener<QXRAskA190102>,
		MsgBroadcast.MsgCallbackInterface {
	private View title_layout;
	private View mBtnBack;// 返回
	private XListView mListView;
	private TopAdaptAAdapter mAdapter;
	private TextView error;// 加载错误提示
	private TextView main_toptext;

	/**
	 * Rows loaded so far; created lazily in initData, emptied on every non-append load and passed
	 * whole to the adapter after each successful parse.
	 */
	private List<TopUser> toplist;
	/**
	 * Filled from the "model" extra; while it is null, initData sends no request.
	 */
	GridMenuModel model = null;
	private TopUser top;

	/**
	 * Ranking id sent as the third request argument; it stays -1 when no model was passed.
	 */
	private int topid = -1;
	private TextView head_rank_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_list_all_activity);

		Intent intent = getIntent();
		model = (GridMenuModel) intent.getSerializableExtra("model");

		if (model != null) {
			topid = model.getIndex();
		}
		// initUser runs first so that initData can read a uid and openid; initView runs before
		// initData because initData may call togleError, which needs mListView and error.
		initUser();
		initView();
		initData(false);
	}

	// 如果BaseApplication的user是空则从本地重新加载一次
	private void initUser() {
		BaseApplication application = (BaseApplication) getApplication();
		User user = BaseApplication.getUser_2();
		if (user == null) {
			// Falls back to the user saved on the device and stores it on the application so later
			// getUser_2 calls can return it.
			user = SharedPrefManager.getInstance().getUserFromLocal();
			((BaseApplication) getApplication()).setUser(user);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		head_rank_value = (TextView) findViewById(R.id.tv_rank_value);
		error = (TextView) findViewById(R.id.error);
		title_layout = findViewById(R.id.title_layout);
		mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
		mListView = (XListView) AppUtil.findViewById(this, R.id.qxr_top_listview);
		main_toptext = (TextView) AppUtil.findViewById(this, R.id.iv_main_toptext);

		mAdapter = new TopAdaptAAdapter(this);

		error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData(false);
			}
		});
		// An empty message shows the list and hides the error text, which is the starting state.
		togleError("");

		mListView.setAdapter(mAdapter);
		// Pull-up loading starts disabled; onLoadMore below decides what an append does.
		mListView.setPullLoadEnable(false);

		mBtnBack.setOnClickListener(this);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// A pull-down refresh reloads in replace mode, which clears toplist in initData,
				// and then empties the adapter.
				initData(false);
				mAdapter.clear();
				
			}

			@Override
			public void onLoadMore() {
				// With fewer than 5 rows the load-more indicator is simply stopped; otherwise the
				// ranking is requested again in append mode.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					initData(true);
					stopLoading();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TopUser item = (TopUser) parent.getItemAtPosition(position);
				// Opens the profile screen for the tapped row, passing its uid as a String in the
				// "cuid" extra.
				if (item != null && !"".equals(item.getUid() + "")) {
					Intent intent = new Intent(TopListActivity.this, UserMsgActivityNew.class);
					String cuid = item.getUid() + "";
					intent.putExtra("cuid", cuid);
					startActivity(intent);
				}
			}
		});
		// The title changes only when the model carries a non-empty txt; otherwise the layout's
		// own text stays.
		if (model != null&&model.getTxt()!=null && !model.getTxt().equals("")) {
			main_toptext.setText(model.getTxt());		
		}
		// Label for the value column: the model's content if non-empty, otherwise "数量".
		if (model != null && model.getContent() != null && !model.getContent().equals("")) {
			head_rank_value.setText(model.getContent());
		} else {
			head_rank_value.setText("数量");
		}
		
		
	}

	@Override
	public void onClick(View v) {
		if (mBtnBack == v) {
			finishActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back button and the back key both go through finishActivity; returning true consumes
		// the key press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finishActivity();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onMsgCallback(int flag, Intent data) {
	}

	public void initData(final boolean add) {
		// When offline with nothing loaded, the retry message is shown, but the method does not
		// return, so the request below is still attempted.
		if (!NetUtil.checkNet(this) && (toplist == null || toplist.isEmpty())) {
			togleError("未检测到网络,点击重试");
		}
		if (model != null && !model.equals("")) {

			if (toplist == null) {
				toplist = new ArrayList<TopUser>();
			}
			if (!add) {
				toplist.clear();
			}		
			{
				BaseApplication app = BaseApplication.app;
				User user = BaseApplication.getUser_2();
				// With no user, uid 0 and openid "0" are sent.
				int uid = user == null ? 0 : user.getUid();
				String openid = user == null ? "0" : user.getOpenid() + "";
				String deviceid = AppUtil.getdeviceid(this) + "";
				showProgressDialog("正在加载", true);
				// Arguments in order: uid, openid, ranking id, the fixed value "0" and the device
				// id.
				NetInterfaceEngine.getEngine().api_190501(uid + "", openid, topid+"", "0", deviceid,
						new NetHelper() {

							@Override
							public void onSuccess(String result) {
								// Both callbacks close the progress dialog and stop the refresh
								// and load-more indicators before doing anything else.
								closeProgressDialog();
								stopRefreshing();
								stopLoading();
								handResultFromNet(result, add);
							}

							@Override
							public void onFail(HttpException error, String msg) {
								closeProgressDialog();
								stopRefreshing();
								stopLoading();
								togleError("网络不给力啊!点击重试");
								toast("网络连接失败");
							}
						});
			}
		}
	}

	protected void handResultFromNet(String result, boolean add) {
		try {
			JSONObject resultJson = new JSONObject(result);
			// If "code" is missing or not numeric, code stays 0 and the default branch ignores the
			// response.
			int code = 0;
			String msg = null;
			try {
				code = Integer.parseInt(resultJson.getString("code"));
				msg = resultJson.getString("msg");
			} catch (Exception e) {
				e.printStackTrace();
			}

			switch (code) {

			case 100:
				togleError("暂无数据,点击刷新试试");
				// Code 100 shows the empty-data message, and a login dialog opens only when msg is
				// exactly "验证失败！".
				if ("" != msg && "验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(this);
				}
				break;
			case 101:
				// Code 101 carries the rows; a missing "data" key throws and is caught below,
				// leaving the screen unchanged.
				JSONArray dataArr = resultJson.getJSONArray("data");
				handDataArrFromNet(dataArr, add);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void handDataArrFromNet(JSONArray dataArr, boolean add) {

		// An empty array leaves toplist as it is and shows the no-data message in place of the
		// list.
		if (dataArr.length() < 1) {
			toast("暂无数据~~");
			togleError("暂无数据~~");
			return;
		} else {
			try {
				// Any missing required key throws, and the outer catch ends the loop; rows added
				// before that stay in toplist, but the adapter is not updated.
				for (int i = 0; i < dataArr.length(); i++) {
					TopUser top = new TopUser();
					JSONObject jsonObj = dataArr.getJSONObject(i);
					top.setUid(jsonObj.getInt("uid"));
					top.setRanksort(jsonObj.getString("ranksort"));
					top.setImgurl(jsonObj.getString("imgurl"));
					top.setNick(jsonObj.getString("nick"));
					String city = jsonObj.getString("city");
					String hometown = jsonObj.getString("hometown");
					// Blank values get defaults, for example city "" becomes "中国" and level ""
					// becomes "初级工".
					if (city != null && !city.equals("")) {
						top.setCity(jsonObj.getString("city"));
					} else {
						top.setCity("中国");
					}

					if (hometown != null && !hometown.equals("")) {
						top.setHometown(jsonObj.getString("hometown"));
					} else {
						top.setHometown("中国");
					}
					String level = jsonObj.getString("level");
					if (level != null && !level.equals("")) {
						top.setLevel(jsonObj.getString("level"));
					} else {
						top.setLevel("初级工");
					}

					top.setRankvalue(jsonObj.getString("rankvalue"));
					top.setVar(jsonObj.getString("var"));
					// topname and toptype are optional; if either is missing, the row is still
					// added.
					try {
						top.setTopname(jsonObj.getString("topname"));
						top.setToptype(jsonObj.getString("toptype"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					toplist.add(top);
				}

				// Only after every element has parsed is the error text hidden and the full
				// toplist handed to the adapter with the append flag.
				togleError("");
				mAdapter.setDataList(toplist, add);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * A non-null, non-empty text hides the list and shows the text; null or "" does the reverse.
	 */
	private void togleError(String text) {
		if (text != null && !text.equals("")) {
			mListView.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
			error.setText(text);
		} else {
			mListView.setVisibility(View.VISIBLE);
			error.setVisibility(View.GONE);
			error.setText("");
		}
	}

	@Override
	public void click(int opt, QXRAskA190102 item) {

	}

	// 停止加载
	private void stopLoading() {
		mListView.stopLoadMore();
	}

	// 停止刷新
	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	/**
	 * Opens the detail screen, passing the item as the "QXRAskA" serializable extra and tag 1; a
	 * null item is ignored.
	 */
	public void getDetail(QXRAskA190102 qxrAskA) {
		if (qxrAskA != null) {
			Intent intent = new Intent(this, QXRAADatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("QXRAskA", qxrAskA);
			intent.putExtra("tag", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
