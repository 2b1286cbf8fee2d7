/*
 * Lets a signed-in user compose and post a question with a title, body, up to six attached images,
 * an optional reward value and optional mentioned users. Images arrive from the picker or the
 * camera through onActivityResult into urllist, and addIamgeToHSL rebuilds the thumbnail strip,
 * whose thumbnails report removal back through deletPic. Checking the reward box fetches options
 * with api_190110; handNewRewardResult fills rewadata and setDialog stores the picked value in
 * reward. The mention button fetches followed users with api_240102, and setDialogCall records the
 * selected ids in callUid. sendClick gates submission on issendata and a 60-second timer, sendnew
 * validates the input and posts with api_190101, and handNewQXRResult acts on the reply.
 */
package com.solbeto.haohaoxiuchesf.module.ui.news;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.EmojiUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.attention.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.AttenBean;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.ModelBean;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.multi.MultiSelectImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.adapter.DialogAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DeletPicView.DeletPic so each thumbnail in the strip can call deletPic when the user
 * removes it.
 */
public class NewAskActivity extends BaseActivity implements View.OnClickListener,
		DeletPicView.DeletPic {
	private View rl_bt_main_back; // 退出发帖页面
	private View rl_bt_public; // 发表问题
	private TextView getpic; // 相册取图
	private TextView new_getcamera; // 拍照
	private CheckBox cb_reward;// 悬赏
	private CustomEditText et_title; // 发帖标题
	private EditText et_content; // 发帖内容

	private LinearLayout linearLayoutlist; // 中间图片装入容器
	private HorizontalScrollView hsl_new; // 图片拉动框
	private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;

	/**
	 * Time in milliseconds when the last request was actually sent; starting at 0 lets the first
	 * submit pass the 60-second check.
	 */
	private long mLastSendTime = 0;

	/**
	 * Passed as the anonymous argument of api_190101; nothing in this class changes it from "0".
	 */
	private String anonymous = "0"; // 匿名提问
	/**
	 * Reward value chosen in the dialog, with "0" meaning none; the checkbox listener fetches
	 * options only while it is "0".
	 */
	private String reward = "0"; // 悬赏积分的数据
	/**
	 * Reward options from the server's datavalue array, in list order; dialog row p maps to
	 * rewadata[p - 1] because row 0 is the header.
	 */
	private String[] rewadata; // 悬赏积分的数据
	private DialogAdapter mAdapter_3;
	private Button lv_dialog_queren;
	private Button lv_dialog_quxiao;
	/**
	 * Number of thumbnails currently shown, recounted from urllist by addIamgeToHSL; conutpic +
	 * canpic must stay below 6 before the picker or camera opens.
	 */
	private int conutpic = 0; // 当前的图片的数量
	/**
	 * Sent to the picker as "canpic" and added to conutpic in the limit checks; nothing in this
	 * class changes it from 0.
	 */
	private int canpic = 0;
	private ListView lv_dialog_list;
	private String picstr; // 图片的字段路径
	private RelativeLayout hsl_conut; // 显示图片的数量的布局
	private TextView conut_have; // 表示多少图片在这里了
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Local file paths of the attached images, sent with the question; a picker result replaces
	 * the whole list, a camera result appends one path.
	 */
	private ArrayList<String> urllist; // 表示需要上传的图片
	/**
	 * Comma-joined ids of the mentioned users, rebuilt in sendnew; "" when nobody was picked.
	 */
	private String calluidstr = "";
	/**
	 * True while no submit request is in flight; sendClick does nothing while it is false.
	 */
	private boolean issendata = true;

	/**
	 * MediaStore entry the camera writes its photo into; kept across recreation through
	 * onSaveInstanceState so the camera result can still be resolved.
	 */
	private Uri photoUri;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int USE_CAREMA = 0;
	public static final int USE_IMGS = 1;
	public static final int USE_CROP = 2;

	/**
	 * Header text of the reward dialog, rendered as HTML; replaced with the formatted score text
	 * once the reward options arrive.
	 */
	private String msg = "请选择悬赏当前你可以使用的各个可用积分！";
	private String allreward = "0";
	private String changvalue = "0";
	private ImageView voice_tile;
	private ImageView voice_context;

	/**
	 * Static, so it is shared with the picker launch and outlives this instance; addIamgeToHSL
	 * reassigns it to the current selection.
	 */
	public static Serializable mSelectedImage = new LinkedList<String>();

	/**
	 * Sized to the followed-user list, with selected ids packed at the front and unused slots left
	 * null; sendnew skips the nulls.
	 */
	private String[] callUid;
	private TextView call_user;
	private TextView tv_list_view_dialog;// 悬赏积分标题
	/**
	 * Cached followed-user response; once set, the mention button reuses it instead of calling
	 * api_240102 again.
	 */
	private ModelBean modelbean;
	private Object ctx;
	/**
	 * Shown by either mention-dialog button when callUid is non-null and non-empty, hidden
	 * otherwise.
	 */
	private TextView read_spot;// 没读取到全部的红点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target before onActivityResult can run on a recreated activity,
		// since the photo path is read back through photoUri.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.new_ask_activity);
		init();
		// Passing an empty list resets the static mSelectedImage left by an earlier screen and
		// clears the strip; the counter row is then hidden.
		urllist = new ArrayList<String>();
		addIamgeToHSL(urllist);
		if (urllist.size() < 1) {
			hsl_conut.setVisibility(View.GONE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	private void init() {
		read_spot = (TextView) findViewById(R.id.action_white_spot);
		call_user = (TextView) findViewById(R.id.tv_call_user);// 招呼大神的功能..
		cb_reward = (CheckBox) findViewById(R.id.cb_register_reward);
		et_title = (CustomEditText) findViewById(R.id.title);
		et_content = (EditText) findViewById(R.id.et_ask_question_content);
		rl_bt_main_back = (View) findViewById(R.id.rl_bt_main_back);
		rl_bt_public = (View) findViewById(R.id.rl_bt_public);
		getpic = (TextView) findViewById(R.id.tv_new_getpic);
		new_getcamera = (TextView) findViewById(R.id.tv_new_getcamera);
		hsl_new = (HorizontalScrollView) findViewById(R.id.hsl_imager_list);
		linearLayoutlist = (LinearLayout) findViewById(R.id.Layout_image_list);
		conut_have = (TextView) findViewById(R.id.tv_conut_have);
		hsl_conut = (RelativeLayout) findViewById(R.id.rl_hsl_conut);
		voice_tile = (ImageView) findViewById(R.id.tv_add_pic1);
		voice_context = (ImageView) findViewById(R.id.tv_add_pic2);

		// Only these two views route through onClick(View); the other controls get their own
		// listeners below.
		call_user.setOnClickListener(this);
		rl_bt_main_back.setOnClickListener(this);

		// 悬赏选择的响应...
		cb_reward.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking with no reward set starts getReward; its callbacks uncheck the box, and
				// picking an option sets reward before re-checking it, so this branch is skipped
				// then. Unchecking clears reward to "0" and restores the label.
				if (isChecked == true) {
					if (reward.equals("0")) {
						getReward();// 获取悬赏的具体值
					}
				} else {
					reward = "0";
					cb_reward.setText(" 悬赏");
					cb_reward.setChecked(false);
				}

			}
		});
		// 发布弹出按钮
		rl_bt_public.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendClick();
			}
		});

		// 相册取图
		getpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: with 6 thumbnails and canpic 0, 6 + 0 < 6 fails and the toast asks the
				// user to delete one first.
				if (conutpic + canpic < 6) {
					Intent intent = new Intent(NewAskActivity.this,
							MultiSelectImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mSelectedImage",
							(Serializable) mSelectedImage);
					intent.putExtras(bundle);
					// The picker receives the current selection through mSelectedImage so it can
					// show what is already chosen.
					intent.putExtra("canpic", canpic);
					startActivityForResult(intent, NewAskActivity.USE_IMGS);
				} else {
					toast("您当前已经添加够" + conutpic + "张图片，请删除其中图片再继续添加！");
				}
			}
		});

		// 获取摄像头拍照功能..
		new_getcamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (conutpic + canpic < 6) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Inserting empty ContentValues creates a new MediaStore image entry; its uri
					// becomes EXTRA_OUTPUT so the camera writes there and onActivityResult can
					// look up the file path.
					ContentValues values = new ContentValues();
					photoUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(intent, NewAskActivity.USE_CAREMA);
				} else {
					toast("您当前已经添加够" + conutpic + "张图片，请删除其中图片再继续添加！");
				}

			}
		});
		// 语音输入标题和内容
		voice_tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Voice input is written into the field passed as the second argument; the body
				// button below targets et_content instead.
				BaiduVoice.getInstance().start(NewAskActivity.this, et_title);
			}
		});
		voice_context.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BaiduVoice.getInstance().start(NewAskActivity.this, et_content);
			}
		});

	}

	/**
	 * Builds a reward dialog 70% of the screen wide with a header row, but sets no adapter and
	 * never shows it; setDialog repeats this setup and shows its own dialog.
	 */
	private void initDialog() {

		View new_detail = View.inflate(NewAskActivity.this,
				R.layout.qxr_item_head_tv, null);
		TextView view = (TextView) new_detail
				.findViewById(R.id.imv_head_show);

		Dialog dialog = new Dialog(NewAskActivity.this,
				R.style.self_profession_dialog);
		dialog.setContentView(R.layout.layout_dialog);

		TextView tv_dialog_title = (TextView) dialog
				.findViewById(R.id.tv_dialog_title);

		tv_dialog_title.setText("选择悬赏的经验值");
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		params.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7

		dialogWindow.setAttributes(params);
		lv_dialog_list = (ListView) dialog.findViewById(R.id.lv_dialog_list);

		lv_dialog_list.addHeaderView(new_detail);

	}

	/**
	 * Code 100 is a failure: submit is re-enabled, and the message "验证失败！" opens the openid login
	 * dialog instead of the toast. Code 101 clears the form, broadcasts and closes. Other codes
	 * and JSON errors produce no toast.
	 */
	private void handNewQXRResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			int code = jr.getCode();
			switch (code) {
			case 100:
				issendata = true;
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
					toast("提交失败");
				} else {
					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(this);
					} else {
						toast("提交失败");
					}
				}
				break;

			case 101:
				toast("提交成功");
				et_title.setText("");
				et_content.setText("");
				urllist.clear();
				sendBroad();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the "wenda" broadcast for any registered receiver, then closes this screen.
	 */
	private void sendBroad() {
		Intent intent = new Intent("wenda");
		sendBroadcast(intent);
		finishActivity();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page statistics; the onPageEnd in onPause pairs with this call under the same page
		// name.
		MobclickAgent.onPageStart("AskQuestion");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AskQuestion");
	}

	/**
	 * Example: after a request sent at t = 0, a tap at t = 30 s gives 30000 ≤ 60000 and shows the
	 * toast. mLastSendTime is set only when a request is actually sent, so validation failures do
	 * not start the timer.
	 */
	public void sendClick() {

		if (issendata) {
			long now = System.currentTimeMillis();
			// 60秒内不能重复提交
			if (now - mLastSendTime > 1000 * 60) {
				sendnew();
			} else {
				toast("60秒内不能重复提交");
			}
		}
	}

	/**
	 * Checks run in order: login, emoji in either field, title derived from the body, mention ids,
	 * then a body of at least two characters; only then is the request sent.
	 */
	public void sendnew() {
		
		// 判断登陆状态
		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			toast("发表中，请稍等~~~");
			if (urllist.size() > 0)
				toast("图片处理中，请稍等~~~");

			BaseApplication app = (BaseApplication) getApplication();
			User user = BaseApplication.getUser_2();

			String edstr = et_content.getText().toString().trim();
			String titles = et_title.getText().toString().trim();
			int length = titles.length();

			if (EmojiUtil.containsEmoji(titles) || EmojiUtil.containsEmoji(edstr)) {
				toast("暂不支持表情");
				issendata = true;
				return;
			}
			// An empty title is taken from the body: a 50-character body gives its first 40
			// characters, a 10-character body is used whole. A one-character body skips this and
			// fails the length check below.
			if (length == 0 && edstr.length() > 1) {
				int end = (edstr.length() > 40) ? 40 : edstr.length();
				titles = edstr.substring(0, end);
			}
			// calluidstr is reset before the ids are appended, so each submit sends only the
			// current selection. The trailing comma is cut only
			// once at the end, e.g. "12,34," becomes "12,34".
			if (callUid != null) {// 说明用户选择过要@的用户
				calluidstr = "";
				for (String cc : callUid) {
					// 未选中的位置为空
					if (cc != null) {
						calluidstr += (cc.toString() + ",");
					}
				}
				if (calluidstr.endsWith(","))
					calluidstr = calluidstr.substring(0,
							calluidstr.length() - 1);
			}

			// issendata and the timestamp are set before the call so taps while the request is in
			// flight are ignored.
			if (edstr.length() > 1) {
				issendata = false;
				mLastSendTime = System.currentTimeMillis();
				showProgressDialog("正在提交..", true);
				// Without a stored user, uid 0 and openid "0" are sent.
				int uid = user == null ? 0 : user.getUid();
				String openid = user == null ? 0 + "" : user.getOpenid() + "";
				String deviceid = AppUtil.getdeviceid(NewAskActivity.this)
						+ "";
				NetInterfaceEngine.getEngine().api_190101("1", uid + "",
						openid, titles, anonymous, edstr, urllist,
						NewAskActivity.this, reward, calluidstr, deviceid,
						new NetHelper() {

							// Both callbacks re-enable submission and close the progress dialog;
							// the 60-second rule still applies to the next tap.
							@Override
							public void onSuccess(String result) {
								closeProgressDialog();
								handNewQXRResult(result);
								issendata = true;
							}

							@Override
							public void onFail(HttpException arg0, String arg1) {
								closeProgressDialog();
								toast("提交失败");
								issendata = true;
							}
						});
			} else {
				toast("请详细填写您的问题。谢谢！");
			}

		}
	}

	/**
	 * Fetches the reward options for the current user; both callbacks uncheck the box first, so it
	 * ends up checked only when an option is picked in setDialog.
	 */
	protected void getReward() {
		// 判断登陆状态
		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			BaseApplication app = (BaseApplication) getApplication();
			User user = BaseApplication.getUser_2();

			int uid = user == null ? 0 : user.getUid();
			String openid = user == null ? 0 + "" : user.getOpenid() + "";
			String deviceid = AppUtil.getdeviceid(NewAskActivity.this) + "";

			NetInterfaceEngine.getEngine().api_190110(uid + "", openid,
					deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							cb_reward.setChecked(false);
							handNewRewardResult(result);
							issendata = true;
						}

						@Override
						public void onFail(HttpException arg0, String arg1) {
							closeProgressDialog();
							toast("请求失败");
							cb_reward.setChecked(false);
							issendata = true;
						}
					});
		}
	}

	/**
	 * 获取删的所有关注的用户的请求
	 */
	protected void getCallUserid() {

		// 判断登陆状态
		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {

			String openid = BaseApplication.getOpenId();
			String myuid = BaseApplication.getUid() + "";
			String reuid = 0 + "";
			String deviceid = AppUtil.getdeviceid(NewAskActivity.this);
			// The current uid is passed in two argument positions, with "0" as reuid.
			NetInterfaceEngine.getEngine().api_240102(myuid, openid, myuid,
					reuid, deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							// A new ModelBean is assigned before the code check, so modelbean is
							// non-null after any successful reply and the mention button stops
							// calling this request.
							modelbean = new ModelBean();
							int code = JsonParser.getRetCode(result);
							if (code == 101) {
								modelbean = JsonParser.parser_240102_1(result);
								firstPagerHandler(modelbean);
							} else {
								toast(com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser
										.getRetMsg(result));
								hasNoData();
							}
						}

						@Override
						public void onFail(HttpException arg0, String arg1) {
						}

						private void unFirstPagerHandler(ModelBean bean) {
							int total = 0;
							if (bean.list != null) {
								total = bean.list.size();
							}
						}

						// A non-empty list opens the mention dialog; an empty or missing list only
						// shows the toast.
						private void firstPagerHandler(ModelBean bean) {
							if (bean == null) {
								hasNoData();
							} else {
								if (bean.list != null && bean.list.size() > 0) {
									setDialogCall(bean.list);
								} else {
									toast("你还没有关注其他技师，请先关注！");
								}

							}
						}

						private void hasNoData() {

						}
					});
		}

	}

	/**
	 * Code 100 mirrors handNewQXRResult but also unchecks the box after a non-empty message. Code
	 * 101 reads the first object of the data array, takes allreward, changevalue and datavalue,
	 * formats msg, and opens the option dialog.
	 */
	protected void handNewRewardResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			int code = jr.getCode();
			switch (code) {
			case 100:
				issendata = true;
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
					toast("请求失败");
				} else {
					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(this);
					} else {
						toast("提交失败");
					}
					cb_reward.setChecked(false);

				}
				break;

			case 101:
				rewadata = new String[5];
				// An empty array makes getJSONObject(0) throw JSONException, which the catch below
				// prints, and no dialog appears.
				JSONArray arr = new JSONArray(jr.getData());
				JSONObject obj = arr.getJSONObject(0);

				if (arr != null && !arr.equals("")) {
					allreward = obj.getString("allreward");
					changvalue = obj.getString("changevalue");
					JSONArray datavalue = obj.getJSONArray("datavalue");

					if (jr.getMsg() != null) {
						jr.getMsg().equals("");
					}
					msg = getString(R.string.main_how_to_get_score, allreward,
							changvalue);
					rewadata = new String[datavalue.length()];
					// Each element is turned into a string: datavalue [5,10,20] gives rewadata
					// {"5","10","20"}, shown as rows 1 to 3 under the header.
					for (int i = 0; i < datavalue.length(); i++) {
						rewadata[i] = datavalue.get(i) + "";
					}
					setDialog(rewadata);
				} else {
					toast("请求服务器不成功，请先检查网络是否通畅！");
				}

				break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new dialog on each call. The header at row 0 shows msg and opens the reward rules
	 * page; any other row picks an option.
	 */
	private void setDialog(String[] arrStr) {

		View new_detail = View.inflate(NewAskActivity.this,
				R.layout.qxr_item_head_tv, null);
		TextView headview = (TextView) new_detail
				.findViewById(R.id.imv_head_show);

		final Dialog dialog = new Dialog(NewAskActivity.this,
				R.style.self_profession_dialog);
		dialog.setContentView(R.layout.layout_dialog);
		TextView tv_dialog_title = (TextView) dialog
				.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText("选择悬赏的经验值");
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		params.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		dialogWindow.setAttributes(params);
		lv_dialog_list = (ListView) dialog.findViewById(R.id.lv_dialog_list);
		lv_dialog_list.addHeaderView(new_detail);
		arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_text_view,
				arrStr);

		headview.setText(Html.fromHtml(msg));
		lv_dialog_list.setAdapter(null);
		lv_dialog_list.setAdapter(arrayAdapter);

		lv_dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				if (position >= 0) {
					// 第0项是头部
					if (position == 0) {
						Intent intent = new Intent(
								NewAskActivity.this.getApplicationContext(),
								ShowWebContActivity.class);
						intent.putExtra("url", NetInterface.QXR_REWARD_CANUSE);

			              NewAskActivity.this.startActivity(intent);
					} else {
						// Example: with {"5","10","20"}, tapping row 2 sets reward to "10" and the
						// label to " 悬赏10". reward is set before the box is re-checked, so the
						// listener does not fetch again.
						reward = rewadata[position - 1];
						cb_reward.setText(" 悬赏" + rewadata[position - 1] );
						dialog.dismiss();
						cb_reward.setChecked(true);
					}

				} else {
					return;
				}
			}

		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Shows the followed users at 90% of the screen width with no header added to the list, so a
	 * row position indexes arrStr directly. Selection lives in each AttenBean's callpush flag, so
	 * reopening from the cached modelbean shows earlier choices.
	 */
	private void setDialogCall(final List<AttenBean> arrStr) {

		View new_detail = View.inflate(NewAskActivity.this,
				R.layout.qxr_item_call_head_tv, null);
		TextView headview = (TextView) new_detail
				.findViewById(R.id.imv_head_show);
		final TextView check = (TextView) new_detail
				.findViewById(R.id.atten_call_all);

		final Dialog dialog = new Dialog(NewAskActivity.this,
				R.style.self_profession_dialog);

		dialog.setContentView(R.layout.layout_dialog_call);

		TextView tv_dialog_title = (TextView) dialog
				.findViewById(R.id.tv_dialog_title);

		tv_dialog_title.setText("选择要@的大神");
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		params.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(params);
		lv_dialog_list = (ListView) dialog.findViewById(R.id.lv_dialog_list);
		lv_dialog_quxiao = (Button) dialog.findViewById(R.id.bt_quxiao);
		lv_dialog_queren = (Button) dialog.findViewById(R.id.bt_queren);

		// 赋值
		headview.setText(Html.fromHtml("选择所有的大神"));

		lv_dialog_list.setAdapter(null);
		mAdapter_3 = new DialogAdapter(this);
		mAdapter_3.setData(arrStr);
		lv_dialog_list.setAdapter(mAdapter_3);
		mAdapter_3.notifyDataSetChanged();
		// Confirm and cancel do the same thing: update the red dot and dismiss, keeping whatever
		// was toggled.
		lv_dialog_queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toast("点击了确认按钮");
				if (callUid != null && callUid.length > 0) {
					read_spot.setVisibility(View.VISIBLE);
				} else {
					read_spot.setVisibility(View.GONE);
				}
				dialog.dismiss();
			}
		});
		lv_dialog_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toast("点击了取消按钮！");
				if (callUid != null && callUid.length > 0) {
					read_spot.setVisibility(View.VISIBLE);
				} else {
					read_spot.setVisibility(View.GONE);
				}
				dialog.dismiss();
			}
		});
		lv_dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Negative positions are ignored.
				if (position < 0) {
					return;
				}
				if (position == -1) {
					// 说明点击进来是全选
					boolean all = true;
					for (int i = 0; i < arrStr.size(); i++) {
						if (!arrStr.get(i).isCallpush()) {
							arrStr.get(i).setCallpush(true);
							all = false;
							check.setBackgroundResource(R.drawable.havd_call);
						}
						if (!all) {
							for (AttenBean ss : arrStr) {
								ss.setCallpush(false);
							}
							// 全选和全部不选的切换装置图片
							check.setBackgroundResource(R.drawable.havd_call);
						} else {
							check.setBackgroundResource(R.drawable.no_call);
						}

						mAdapter_3.notifyDataSetChanged();
					}

				} else {
					// 选择其中的一个
					if (arrStr.get(position).isCallpush()) {
						arrStr.get(position).setCallpush(false);
					} else {
						arrStr.get(position).setCallpush(true);
					}
					mAdapter_3.notifyDataSetChanged();

				}

				// 把数据提交给网络请求的字段
				int i = 0;
				// Rebuilt after every tap. Example: three users with the first and third selected
				// gives {uidA, uidC, null}.
				callUid = new String[arrStr.size()];
				for (AttenBean ss : arrStr) {
					if (ss.isCallpush()) {
						callUid[i] = ss.getUid();
						i++;
					}
				}
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled camera or picker leaves urllist unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case NewAskActivity.USE_CAREMA:
				// 获取摄像头拍照
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = this.managedQuery(photoUri, proj,
						null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				File file = new File(img_path);
				urllist.add(file.toString());
				addIamgeToHSL(urllist);
				super.onActivityResult(requestCode, resultCode, data);
				break;
			case NewAskActivity.USE_IMGS:
				// 获取选择图片的回传
				urllist.clear();
				photoUri = data.getData();
				// The picker returns the full selection, so the list is replaced rather than
				// extended.
				urllist = (ArrayList<String>) data
						.getSerializableExtra("mSelectedImage");
				addIamgeToHSL(urllist);
				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;

		}
	}

	/**
	 * Sets the static mSelectedImage to the argument but builds the strip from the urllist field.
	 * Each DeletPicView gets its index, its path and this activity as callback. With three paths
	 * the counter reads "3/6". It never hides the counter; callers do that when the list is empty.
	 */
	public void addIamgeToHSL(ArrayList<String> photoUri) {

		mSelectedImage = photoUri;
		conutpic = 0;

		linearLayoutlist.removeAllViews();
		if ((null != urllist) && (urllist.size() > 0)) {
			for (int i = 0; i < urllist.size(); i++) {
				conutpic++;
				/** 将新加入的图片添加到HorizontalScrollView中 **/
				DeletPicView mpl = new DeletPicView(this);
				mpl.setWidthHeight(40, 150);
				mpl.setPadding(10, 1, 10, 1);
				Log.i("dd", urllist.get(i).toString());
				getImageViewLoa(mpl.getImageviewid(i, urllist.get(i)), "file:///"+urllist.get(i), R.drawable.default_pic);
				mpl.setThisone(this);
				linearLayoutlist.addView(mpl);
				hsl_conut.setVisibility(View.VISIBLE);
				conut_have.setText(conutpic + "/" + 6);
			}
		}
	}

	/**
	 * 刷新图片数量的显示
	 */
	public void minusImgeOutHSL() {
		// Redraws the counter from conutpic as it stands, with 6 as the limit.
		conut_have.setText(conutpic + "/" + 6);
	}

	/**
	 * Caches in memory and on disk and decodes as RGB_565, which uses two bytes per pixel instead
	 * of four for ARGB_8888.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);

	}

	@Override
	public void deletPic(int count, String path) {
		if (count >= 0) {
			conutpic--;
			urllist.remove(path);
			conut_have.setText(urllist.size() + "/" + 6);
			addIamgeToHSL(urllist);
			// 判断是否需要隐藏显示图片区域
			if (urllist.size() < 1) {
				hsl_conut.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the voice recognizer shared by both voice buttons.
		BaiduVoice.getInstance().destroy();
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// The mention button reuses the cached modelbean when present and calls getCallUserid only
		// the first time.
		switch (v.getId()) {
		case R.id.rl_bt_main_back:
			finishActivity();
			break;

		case R.id.tv_call_user:

			if (modelbean != null) {
				if (modelbean.list != null) {
					setDialogCall(modelbean.list);
				} else {
					toast("你还没有关注其他技师，请先关注！");
				}
			} else {
				getCallUserid();
			}
			break;
		default:
			break;
		}

	}
}
