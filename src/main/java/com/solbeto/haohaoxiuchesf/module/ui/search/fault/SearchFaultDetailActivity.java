/*
 * Shows the details of one fault point out of a list of candidate points for a searched fault. The
 * left column has one radio button per official point and per technician-contributed point.
 * Checking a button sets mFid and requests that point's detail, which fills the right column:
 * title, analysis, ratings, solution steps, vote counts and the author if there is one. The vote,
 * complaint, correction and save actions all work on the current mFid. A point added on the
 * new-possibility screen comes back through onActivityResult, is appended as a technician button
 * and is selected at once.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.fault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.report.BreakdownCorrectionScoreDialog;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew.ReportActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.search.FiveStarLinearLayout;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog.ConfirmDialogHelper;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.solbeto.haohaoxiuchesf.module.util.IconUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFaultDetailActivity extends BaseActivity implements OnClickListener {

	private RadioGroup mRadioGroup;
	private View mFromUser;
	private ImageView mUpIcon;
	private ImageView mDownIcon;
	private TextView mUpNumber;
	private TextView mDownNumber;

	// 控件初始化
	private FiveStarLinearLayout star_fault;
	private FiveStarLinearLayout star_solution;
	private TextView tv_title;
	private TextView tv_ftitle;
	private TextView tv_baike;
	private TextView tv_fangfa;
	private CircleImageView mUserIcon;
	private TextView mUserNick;

	/**
	 * Official fault ids from the "data" extra; the list index of each id equals the id of its
	 * RadioButton.
	 */
	private List<String> mFaultListOfficial;
	/**
	 * Technician fault ids from the "datajishi" extra, extended in onActivityResult; entry i
	 * belongs to the button with id (official count + i).
	 */
	private List<String> mFaultListUser;
	/**
	 * Reason choices handed to ComplaintDialog.
	 */
	private String[] mDataArr;
	/**
	 * Id of the point now selected, set by the checked listener before each detail request; the
	 * vote, complaint, correction and save actions use it, and it stays null until a button is
	 * checked.
	 */
	private String mFid;
	/**
	 * Author uid of the shown point, opened by the user button; it is set only when userdata is
	 * non-empty and is not cleared, so it keeps an earlier author's value after switching points.
	 */
	private String mUid;
	/**
	 * One set of layout params shared by every child added to the radio group.
	 */
	private RadioGroup.LayoutParams mParams;
	private String mTitleToSend;
	private String pheId;
	private String searchContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_fault_detail_activity);
		// initView must run first, because initLeft checks button 0 and only a listener that is
		// already registered turns that check into the first detail request.
		initView();
		initLeft();
	}

	// 初始化控件们
	private void initView() {
		// 顶部
		ImageView iv_back = (ImageView) findViewById(R.id.search_fault_detail_back);
		TextView iv_save = (TextView) findViewById(R.id.search_fault_detail_save);
		// 左
		mRadioGroup = (RadioGroup) findViewById(R.id.search_fault_official_group);
		mFromUser = findViewById(R.id.search_fault_from_user);
		View v_buttonUser = findViewById(R.id.search_fault_button_user);
		mUserIcon = (CircleImageView) findViewById(R.id.search_fault_user_icon);
		mUserNick = (TextView) findViewById(R.id.search_fault_user_nick);
		View v_upButton = findViewById(R.id.search_fault_button_up);
		mUpIcon = (ImageView) findViewById(R.id.search_fault_up_icon);
		mUpNumber = (TextView) findViewById(R.id.search_fault_up_number);
		View v_downButton = findViewById(R.id.search_fault_button_down);
		mDownIcon = (ImageView) findViewById(R.id.search_fault_down_icon);
		mDownNumber = (TextView) findViewById(R.id.search_fault_down_number);
		View v_buttonComplaint = findViewById(R.id.search_fault_button_complaint);
		// 右
		star_fault = (FiveStarLinearLayout) findViewById(R.id.search_fault_detail_faultrat);
		tv_title = (TextView) findViewById(R.id.search_fault_detail_title);
		tv_ftitle = (TextView) findViewById(R.id.search_fault_detail_ftitle);
		tv_baike = (TextView) findViewById(R.id.search_fault_detail_baike);
		TextView tv_fault_correction = (TextView) findViewById(R.id.search_fault_detail_fault_correction);
		star_solution = (FiveStarLinearLayout) findViewById(R.id.search_fault_detail_solurat);
		tv_fangfa = (TextView) findViewById(R.id.search_fault_detail_fangfa);
		TextView tv_solution_correction = (TextView) findViewById(R.id.search_fault_detail_solution_correction);
		TextView go_case = (TextView) findViewById(R.id.search_fault_detail_go_case);
		View add_cross_left = findViewById(R.id.search_fault_add_cross);
		View add_cross_click = findViewById(R.id.search_fault_add_click);

		// 添加点击事件
		iv_back.setOnClickListener(this);
		iv_save.setOnClickListener(this);
		add_cross_left.setOnClickListener(this);
		add_cross_click.setOnClickListener(this);
		v_buttonUser.setOnClickListener(this);
		v_upButton.setOnClickListener(this);
		v_downButton.setOnClickListener(this);
		v_buttonComplaint.setOnClickListener(this);
		tv_fault_correction.setOnClickListener(this);
		tv_solution_correction.setOnClickListener(this);
		go_case.setOnClickListener(this);

		mDataArr = new String[] { "可能的故障点错误", "故障点的解决方案有问题", "与其他可能性重复", "广告",
				"不相关信息", "其他" };

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Ids map onto the two lists by offset: with 3 official points, id 1 picks
						// official index 1 and id 4 picks technician index 4 - 3 = 1.
						int sizeOfOfficial = mFaultListOfficial.size();
						if (checkId >= sizeOfOfficial) {
							mFid = mFaultListUser.get(checkId
									- sizeOfOfficial);
						} else {
							// The author strip is hidden at once for official points; for
							// technician points it keeps its state until the response makes it
							// visible.
							mFromUser.setVisibility(View.GONE);
							mFid = mFaultListOfficial.get(checkId);
						}

						// Every change of check fires a request, including the programmatic
						// setChecked calls in initLeft and onActivityResult.
						serviceFaultDetail(mFid);
					}
				});
	}

	// 初始化数据
	private void initLeft() {
		pheId = getIntent().getStringExtra("pheid");
		searchContent = getIntent().getStringExtra("search");
		// Both list extras must be present, since their sizes are read without a null check.
		mFaultListOfficial = getIntent().getStringArrayListExtra("data");
		mFaultListUser = getIntent().getStringArrayListExtra("datajishi");

		mTitleToSend = getIntent().getStringExtra("title");
		mParams = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		int sizeOfOfficial = mFaultListOfficial.size();
		for (int i = 0; i < sizeOfOfficial; i++) {
			RadioButton r = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.common_radiobutton_layout, null);
			r.setText("可能性" + (i + 1));
			// Ids start at 0, so the id can be used directly as an index into mFaultListOfficial.
			r.setId(i);
			mRadioGroup.addView(r, mParams);
		}

		// The header label gets no id of its own and is not a RadioButton, so it never arrives as
		// a checkId and the id arithmetic stays intact.
		if (mFaultListUser.size() != 0) {
			TextView tv = new TextView(this);
			tv.setText("以下信息\n来自技师");
			tv.setBackgroundResource(R.drawable.rbtn_selector_pressed_grey);
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(10);
			mRadioGroup.addView(tv, mParams);

			int sizeOfUser = mFaultListUser.size();
			for (int i = 0; i < sizeOfUser; i++) {
				RadioButton r1 = (RadioButton) LayoutInflater.from(this)
						.inflate(R.layout.common_radiobutton_layout, null);
				r1.setText("技师" + (i + 1));
				r1.setId(sizeOfOfficial + i);
				mRadioGroup.addView(r1, mParams);
			}
		}

		// Selects the first official point, which loads its detail; if there are no official
		// points, nothing is selected or loaded until the user taps a button.
		if (mFaultListOfficial.size() > 0) {
			RadioButton r = (RadioButton) mRadioGroup
					.findViewById(0);
			r.setChecked(true);
		}
	}

	@Override
	public void handMsg(Message msg) {
	}

	// view点击事件处理
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.search_fault_detail_back:
			finishActivity();
			break;
		case R.id.search_fault_add_cross:
			goPosibility();
			break;
		case R.id.search_fault_button_user:
			intent = new Intent(this, UserMsgActivityNew.class);
			intent.putExtra("cuid", mUid);
			startActivity(intent);
			break;
		case R.id.search_fault_button_up:
			serviceUp();
			break;
		case R.id.search_fault_button_down:
			serviceDown();
			break;
		case R.id.search_fault_button_complaint:

			ComplaintDialog mComplaintDialog = new ComplaintDialog(this,
					mDataArr, mFid);
			// The dialog is only shown while the activity is not finishing, because the window of
			// a finishing activity may no longer accept a dialog.
			if (!isFinishing()) {
				mComplaintDialog.show();
			}
			break;
		case R.id.search_fault_detail_fault_correction: // 故障解析，修正
			// The third argument tells the correction dialog which part is being corrected: "1"
			// for the fault analysis, "2" for the solution.
			BreakdownCorrectionScoreDialog mFaultDialog = new BreakdownCorrectionScoreDialog(
					this, mFid, "1");
			mFaultDialog.show();
			break;
		case R.id.search_fault_detail_solution_correction: // 解决方案，修正
			BreakdownCorrectionScoreDialog mSolutionDialog = new BreakdownCorrectionScoreDialog(
					this, mFid, "2");
			mSolutionDialog.show();
			break;
		case R.id.search_fault_detail_go_case:
			intent = new Intent(this, SearchCaseActivity.class);
			intent.putExtra("search", mTitleToSend);
			startActivity(intent);
			break;
		case R.id.search_fault_detail_save: // 保存故障
			serviceSavePhe();
			break;
		case R.id.search_fault_add_click:
			goPosibility();
			break;

		}
	}

	/**
	 * The request code is 0, but onActivityResult ignores it and checks only the result code.
	 */
	private void goPosibility() {
		Intent intent = new Intent(this, SearchFaultNewPosibility.class);
		intent.putExtra("pheid", pheId);
		startActivityForResult(intent, 0);
	}

	// 保存故障
	private void serviceSavePhe() {
		// Login here is checked with isLogin, while the other requests check getUser_2 for null.
		if (!BaseApplication.isLogin()) {
			EngineUtil.ShowLoginDialog(SearchFaultDetailActivity.this);
		} else {
			int uid = BaseApplication.getUid();
			String openid = BaseApplication.getOpenId();
			showProgressDialog("正在加载数据..", true);
			// Saves the pairing of the search text, pheid and selected point; the reply goes to
			// handSaveResult.
			NetInterfaceEngine.getEngine()
					.api_150104(uid + "", openid, searchContent, pheId, mFid,
							AppUtil.getdeviceid(SearchFaultDetailActivity.this),
							new NetHelper() {

								@Override
								public void onSuccess(String t) {
									closeProgressDialog();
									handSaveResult(t);
								}

								@Override
								public void onFail(HttpException error,
										String msg) {
									closeProgressDialog();
									toast("网络连接异常");
								}

							});
		}

	}

	private void handSaveResult(String t) {
		// Only codes 100 and 101 are handled; any other code is ignored without feedback.
		int code = JsonParser.getRetCode(t);
		switch (code) {
		// 未登陆或验证失败
		case 100:
			String msg = JsonParser.getRetMsg(t);
			if ("验证失败！".equals(msg)) {
				EngineUtil.ShowOpenidLoginDialog(this);
			} else {
				toast("保存失败");
			}
			break;

		case 101:
			toast("保存成功");
			// The confirm action opens the report screen with report=1; cancelling just closes the
			// dialog.
			ConfirmDialog mConfirmDialog = new ConfirmDialog(this, "收藏成功",
					"你可以点击\"好好修车->报告\",找到对应的收藏信息", "知道了", "去看看",
					new ConfirmDialogHelper() {

						@Override
						public void go() {
							Intent intent = new Intent(
									SearchFaultDetailActivity.this,
									ReportActivityNew.class);
							intent.putExtra("report", 1);
							startActivity(intent);

						}

						@Override
						public void cancel() {

						}
					});
			mConfirmDialog.show();

			break;
		}
	}

	// 故障详细查询
	private void serviceFaultDetail(String fid) {
		BaseApplication app = (BaseApplication) getApplicationContext();
		User user = BaseApplication.getUser_2();

		// Without a user a login dialog is shown and no request is made, so the right column keeps
		// its earlier content.
		if (user == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			showProgressDialog("正在加载数据..", true);
			NetInterfaceEngine.getEngine().api_150103(user.getUid(),
					user.getOpenid(), fid, AppUtil.getdeviceid(this),
					new NetHelper() {

						@Override
						public void onSuccess(String t) {
							closeProgressDialog();
							handFaultResult(t);
						}

						@Override
						public void onFail(HttpException error, String msg) {
							closeProgressDialog();
							toast("网络连接异常");
						}

					});
		}
	}

	private void handFaultResult(String t) {
		try {
			JSONObject resultJson = new JSONObject(t);
			int code = Integer.parseInt(resultJson.getString("code"));

			switch (code) {
			case 100:// 未登陆或验证失败
				String msg = resultJson.getString("msg");
				if ("验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(SearchFaultDetailActivity.this);
				}
				break;
			case 101:// 成功
				// Only the first element of the "data" array is shown.
				JSONObject dataJson = resultJson.getJSONArray("data")
						.getJSONObject(0);

				// 解析故障
				tv_title.setText(dataJson.getString("title"));
				tv_ftitle.setText(dataJson.getString("ftitle"));
				tv_baike.setText(dataJson.getString("baike"));

				String faultrat = dataJson.getString("faultrat");
				// An empty rating is shown as one star rather than being parsed, since parsing ""
				// would throw.
				if ("".equals(faultrat)) {
					faultrat = "1";
				}
				star_fault.setStars(Integer.parseInt(faultrat));

				// 解析解决方案
				String solurat = dataJson.getString("solurat");
				if ("".equals(solurat)) {
					solurat = "1";
				}
				star_solution.setStars(Integer.parseInt(solurat));
				JSONArray fangfaArray = dataJson.getJSONArray("fangfa");
				StringBuilder builder = new StringBuilder("");
				int length = fangfaArray.length();
				// With a single solution the text is shown without numbering; with two it becomes
				// "1:a\n\n2:b\n\n", and with none it is empty.
				if (length == 1) {
					builder.append(fangfaArray.getJSONObject(0).getString(
							"maintext"));
				} else {
					for (int i = 0; i < length; i++) {
						builder.append((i + 1) + ":");
						builder.append(fangfaArray.getJSONObject(i).getString(
								"maintext")
								+ "\n\n");
					}
				}
				tv_fangfa.setText(builder.toString());

				mUpNumber.setText(dataJson.getString("praises"));
				mDownNumber.setText(dataJson.getString("depreciates"));

				// 查询数据来自技师
				JSONObject userJson = dataJson.getJSONObject("userdata");
				// A flag of "1" means the current user has already voted, which picks the
				// highlighted icon.
				boolean isPrais = "1".equals(dataJson.getString("prais")) ? true
						: false;
				boolean isDepreciat = "1".equals(dataJson
						.getString("depreciat")) ? true : false;
				mUpIcon.setImageResource(isPrais ? R.drawable.search_good_click
						: R.drawable.search_good);
				mDownIcon
						.setImageResource(isDepreciat ? R.drawable.search_bad_click
								: R.drawable.search_bad);
				// An official point has no author: its userdata is an empty object.
				if (userJson.length() > 0) {
					mUid = userJson.getString("uid");

					mUserNick.setText(userJson.getString("nick"));
					IconUtil.getImageViewLoa(mUserIcon,
							userJson.getString("userpic"), 0);

					mFromUser.setVisibility(View.VISIBLE);
				}

				break;
			case 103:// 权限不足
				BaseApplication app = (BaseApplication) getApplicationContext();
				User user = BaseApplication.getUser_2();
				if (user != null) {
					String grade = user.getGrade();
					String number = "0";
					try {
						// For code 103 the msg field holds the daily quota of detail views; if it
						// cannot be read, "0" is shown.
						number = JsonParser.getRetMsg(t);
					} catch (Exception e) {
					}
					String message1 = "您的等级是" + grade + "级，每天查阅详细信息是"
							+ number + "条。" + "马上获取更多积分，升级权限！";
					// The confirm action opens the score page at SERVER_GETSCORE in the web view
					// screen.
					new ConfirmDialog(this, "提示", message1, "取消", "去了解",
							new ConfirmDialogHelper() {
								@Override
								public void go() {
									Intent intentToLevel = new Intent(
											SearchFaultDetailActivity.this,
											ShowWebContActivity.class); // web
									intentToLevel.putExtra("url",
											NetInterface.SERVER_GETSCORE);
									startActivity(intentToLevel);
								}

								@Override
								public void cancel() {

								}
							}).show();
				}

				break;
			}

		} catch (JSONException e) {
			// A parse error is only logged; any fields set before the failing key keep their new
			// text.
			e.printStackTrace();
		}
	}

	// 点赞
	private void serviceUp() {
		BaseApplication app = (BaseApplication) getApplicationContext();
		User user = BaseApplication.getUser_2();
		// Without a user nothing happens: no request and no login prompt.
		if (user != null) {
			int uid = user.getUid();
			String openid = user.getOpenid();
			// Both up and down votes send type "1"; the kind of vote is chosen by which API is
			// called.
			String type = "1";
			String deviceid = AppUtil.getdeviceid(this);

			showProgressDialog("正在加载数据..", true);
			NetInterfaceEngine.getEngine().api_150201(uid, openid, mFid, type,
					deviceid, new NetHelper() {

						@Override
						public void onSuccess(String t) {
							closeProgressDialog();
							handUp(t);
						}

						@Override
						public void onFail(HttpException error, String msg) {
							closeProgressDialog();
							toast("网络连接异常");
						}

					});
		}
	}

	private void handUp(String t) {
		int code = JsonParser.getRetCode(t);
		switch (code) {
		// 未登陆或验证失败
		case 100:
			// Any code-100 message other than the verification failure is read as a vote that was
			// already cast.
			String msg = JsonParser.getRetMsg(t);
			if ("验证失败！".equals(msg)) {
				EngineUtil.ShowOpenidLoginDialog(this);
			} else {
				toast("已经点赞了");
			}
			break;

		case 101:
			mUpIcon.setImageResource(R.drawable.search_good_click);
			// The count shown is bumped locally instead of being fetched again, e.g. "12" becomes
			// "13"; this assumes the text still holds the integer set from "praises".
			int upNumber = Integer.parseInt(mUpNumber.getText().toString());
			mUpNumber.setText((upNumber + 1) + "");
			toast("点赞成功!");
			break;

		}
	}

	// 贬低
	private void serviceDown() {
		BaseApplication app = (BaseApplication) getApplicationContext();
		User user = BaseApplication.getUser_2();
		if (user != null) {
			int uid = user.getUid();
			String openid = user.getOpenid();
			String type = "1";
			String deviceid = AppUtil.getdeviceid(this);
			showProgressDialog("正在加载数据..", true);
			NetInterfaceEngine.getEngine().api_150202(uid, openid, mFid, type,
					deviceid, new NetHelper() {

						@Override
						public void onSuccess(String t) {
							closeProgressDialog();
							handDown(t);
						}

						@Override
						public void onFail(HttpException error, String msg) {
							closeProgressDialog();
							toast("网络连接异常");
						}

					});
		}

	}

	private void handDown(String t) {
		int code = JsonParser.getRetCode(t);
		switch (code) {
		// 未登陆或验证失败
		case 100:
			String msg = JsonParser.getRetMsg(t);
			if ("验证失败！".equals(msg)) {
				EngineUtil.ShowOpenidLoginDialog(this);
			} else {
				toast("已经贬低了");
			}
			break;

		case 101:
			mDownIcon.setImageResource(R.drawable.search_bad_click);
			// The same local increment for the down count, whose text comes from "depreciates".
			int upNumber = Integer.parseInt(mDownNumber.getText().toString());
			mDownNumber.setText((upNumber + 1) + "");
			toast("贬低成功!");
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 carries the new point's id in the "fid" extra; any other result leaves the
		// list unchanged.
		if (resultCode == 1) {
			String fid = data.getStringExtra("fid");
			if (!TextUtils.isEmpty(fid)) {
				mFaultListUser.add(fid);
				RadioButton r = (RadioButton) LayoutInflater.from(this).inflate(
						R.layout.common_radiobutton_layout, null);
				int sizeUser = mFaultListUser.size();
				int sizeAll = mFaultListOfficial.size() + sizeUser;
				// The header label is added only with the first technician entry, matching
				// initLeft, which adds it only for a non-empty list.
				if (sizeUser==1) {
					TextView tv = new TextView(this);
					tv.setText("以下信息\n来自技师");
					tv.setBackgroundResource(R.drawable.rbtn_selector_pressed_grey);
					tv.setTextColor(getResources().getColor(R.color.app_red));
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(10);
					mRadioGroup.addView(tv, mParams);
				}
				r.setText("技师" + sizeUser);
				// Continues the id scheme: with 3 official points and this as the first technician
				// point, sizeAll is 4 and the id is 3, which the listener maps to technician index
				// 0.
				r.setId(sizeAll - 1);
				mRadioGroup.addView(r, mParams);
				// Checking the new button fires the listener, which loads the new point's detail.
				r.setChecked(true);
			}
		}
	}
}
