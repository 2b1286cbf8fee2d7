/*
 * Shows the signed-in user's profile page: avatar, nickname, grade icon, score, percentile and
 * points still needed, plus a menu of rows. onCreateView inflates the layout, init binds the views
 * and registers this fragment as their click listener, and initData reads the user from the
 * application, then starts the avatar load and the grade request. Most menu rows post a numbered
 * message through fragmentHelper and retitle a header TextView owned by the activity. The update
 * row runs a chain: version check, confirm dialog, download with a progress dialog, then install.
 * The dialog field is shared and reassigned along that chain, and user must be non-null before any
 * network call.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.MiNiProgressBar;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every registered view and dispatches on view id; registered views without a
 * case, such as the small linear layout, do nothing when clicked.
 */
public class SelfFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "SelfFragment";


	private XCRoundImageView self_00_icon;

	private TextView tv_self_00_user_name;

	private ImageView iv_grade;
	private TextView tv_grade_self_default;
	private TextView tv_poiont;
	private TextView tv_persent;
	private TextView tv_uppoint_self_default;

	private RelativeLayout rl_self_1;
	private RelativeLayout rl_self_2;
	private RelativeLayout rl_self_3;
	private RelativeLayout rl_self_4;
	private RelativeLayout rl_self_5;
	private RelativeLayout rl_self_6;
	private RelativeLayout rl_self_8;
	private LinearLayout rl_self_relative_layout_small;
	private Context context;
	private TextView tv_title_self_activity;
	/**
	 * Holds the last dialog shown in the update chain, first the confirm dialog and then the
	 * progress dialog; download callbacks dismiss whichever one it holds when they run.
	 */
	private CustomDialog dialog;
	private String version;
	/**
	 * Set from the url in the check response, then overwritten with the downloaded file path
	 * before install.
	 */
	private String apkUrl;
	private int prograss = 0;
	/**
	 * Assigned only inside the progress dialog's showDialog callback; onLoadding writes progress
	 * into it.
	 */
	private MiNiProgressBar pg;
	private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;
	public Bitmap icon = null;

	private String userGrade;

	private String userScore;

	/**
	 * Read from the application in initData and again in setIconBitMap; null means nobody is
	 * signed in, and it gates the update and logout rows.
	 */
	private User user;
	
	/**
	 * Drawable used as stub, empty-URI and failure image by the two-argument getImageViewLoa.
	 */
	private int ImageOnFail=R.drawable.imagehead;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for later callbacks: it is cast to Activity when the download finishes and is
		// passed to dialogs and SharedPreferences.
		context = getActivity();
		View view = inflater.inflate(R.layout.frag_self_default, container,
				false);
		init(view);
		// Must run after init, because initData writes into the views that init looks up.
		initData();

		return view;
	}

	/**
	 * 初始化控件方法
	 * 
	 * @param view
	 */
	private void init(View view) {
		// Looked up in the activity's view tree, not in this fragment's view, so the hosting
		// layout must contain this id or setTextSize throws.
		tv_title_self_activity = (TextView) getActivity().findViewById(
				R.id.tv_title_self_activity);
		tv_title_self_activity.setTextSize(18);

		rl_self_relative_layout_small = (LinearLayout) view
				.findViewById(R.id.rl_selfr_relative_layout_small);

		self_00_icon = (XCRoundImageView) view
				.findViewById(R.id.iv_self_00_icon);
		tv_self_00_user_name = (TextView) view
				.findViewById(R.id.tv_self_00_user_name);

		iv_grade = (ImageView) view.findViewById(R.id.iv_grade_self_default);
		tv_grade_self_default = (TextView) view
				.findViewById(R.id.tv_grade_self_default);
		tv_poiont = (TextView) view.findViewById(R.id.tv_point_self_default);
		tv_persent = (TextView) view.findViewById(R.id.tv_persent_self_default);
		tv_uppoint_self_default = (TextView) view
				.findViewById(R.id.tv_uppoint_self_default);

		rl_self_1 = (RelativeLayout) view.findViewById(R.id.rl_self_1);
		rl_self_2 = (RelativeLayout) view.findViewById(R.id.rl_self_2);
		rl_self_3 = (RelativeLayout) view.findViewById(R.id.rl_self_3);
		rl_self_4 = (RelativeLayout) view.findViewById(R.id.rl_self_4);
		rl_self_5 = (RelativeLayout) view.findViewById(R.id.rl_self_5);
		rl_self_6 = (RelativeLayout) view.findViewById(R.id.rl_self_6);
		rl_self_8 = (RelativeLayout) view.findViewById(R.id.rl_self_8);

		self_00_icon.setOnClickListener(this);
		rl_self_1.setOnClickListener(this);
		rl_self_2.setOnClickListener(this);
		rl_self_3.setOnClickListener(this);
		rl_self_4.setOnClickListener(this);
		rl_self_5.setOnClickListener(this);
		rl_self_6.setOnClickListener(this);
		rl_self_8.setOnClickListener(this);
		rl_self_relative_layout_small.setOnClickListener(this);
	}

	/**
	 * 初始化数据方法
	 */
	public void initData() {
		// When no user is stored, everything below is skipped and the layout keeps its default
		// texts.
		User u = ((BaseApplication) getActivity().getApplication())
				.getUser_2();
		user = u;
		if (u != null) {
			setIconBitMap();
			// A null or empty nickname shows a prompt to fill one in.
			if (TextUtils.isEmpty(u.getNick())) {
				tv_self_00_user_name.setText("请填写昵称");
			} else {
				tv_self_00_user_name.setText(u.getNick());
			}
			setPercentScore();
		}
	}

	private void setPercentScore() {
		// Concatenation turns the int uid into the string the request takes.
		String uid = user.getUid() + "";
		String openid = user.getOpenid();
		String deviceid = AppUtil.getdeviceid(context);
		// On success handGradeScore fills the grade views; on failure only a toast is shown and
		// the views keep their defaults.
		NetInterfaceEngine.getEngine().api_110108(uid, openid, deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handGradeScore(result);

					}

					@Override
					public void onFail(HttpException e, String err) {
						toast("获取积分等级失败");
					}
				});
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_self_1:
			// Each of these rows posts its own message code to fragmentHelper, retitles the
			// activity header and clears SelfActivity.isDefault.
			fragmentHelper.sendEmpteyMsg(501);
			tv_title_self_activity.setText("个人信息");
			SelfActivity.isDefault = false;

			break;
		case R.id.rl_self_2:
			fragmentHelper.sendEmpteyMsg(502);
			tv_title_self_activity.setText("职业信息");
			SelfActivity.isDefault = false;
			break;
		case R.id.rl_self_3:
			fragmentHelper.sendEmpteyMsg(503);
			tv_title_self_activity.setText("分析报告");
			SelfActivity.isDefault = false;
			break;
		case R.id.rl_self_4:
			fragmentHelper.sendEmpteyMsg(504);
			tv_title_self_activity.setText("搜索历史");
			SelfActivity.isDefault = false;
			break;
		case R.id.rl_self_5:
			fragmentHelper.sendEmpteyMsg(505);
			tv_title_self_activity.setText("意见反馈");
			SelfActivity.isDefault = false;
			break;
		case R.id.rl_self_6:
			// The version check sends uid and openid, so it is refused with a toast when there is
			// no user.
			if (user!=null) {
				checkAppUpData();
			}else {
				UIHelper.showToastShort("用户为空 , 无法请求");
			}
			break;
		case R.id.iv_self_00_icon:
			 fragmentHelper.sendEmpteyMsg(501);
			SelfActivity.isDefault = false;
			break;
		case R.id.rl_self_8:
			// Without a user this row sends 1000 and stops; with one it shows a confirm dialog,
			// and only clickLook sends 1001.
			if (user == null) {
				fragmentHelper.sendEmpteyMsg(1000);
				break;
			}
			CustomDialog dialog = EngineUtil.getDialog(context, "退出提示",
					"确定需要退出登陆吗?", "退出登陆", "再看看",
					new EngineUtil.CollteDialogHelper() {

						@Override
						public void clickLook() {
							fragmentHelper.sendEmpteyMsg(1001);
						}

						@Override
						public void clickKnow() {

						}
					});
			dialog.show();
			break;
		}
	}

	// 检查apk更新
	private void checkAppUpData() {
		int uid = user.getUid();
		String openid = user.getOpenid();
		String deviceid = AppUtil.getdeviceid(context) + "";
		// The installed versionCode goes to the server as a string, with the fixed first argument
		// "1".
		version = AppUtil.getPackageInfo(context).versionCode + "";
		NetInterfaceEngine.getEngine().api_100101("1", uid, openid, version,
				deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handCheckResult(result);

					}

					@Override
					public void onFail(HttpException e, String err) {
						UIHelper.showToastShort("联网检查apk版本失败！");
					}
				});
	}

	// 处理返回结果
	private void handCheckResult(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			// code arrives as a string; a non-numeric value throws NumberFormatException, which
			// this catch does not handle, and codes other than 100 and 101 do nothing.
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				UIHelper.showToastShort("当前版本是最新啦！");
				break;
			case 101:
				String data = resultJson.getString("data");
				// data is the text of a JSON array; only the first element's url is used, and an
				// empty array throws JSONException into the catch.
				JSONArray ja = new JSONArray(data);
				JSONObject jo = ja.getJSONObject(0);
				String url = jo.getString("url");
				this.apkUrl = url;
				UIHelper.showToastShort("需要更新");
				// 显示更新对话框
				showUpAppDialog();
				break;
			}
		} catch (JSONException e) {
			LogUtils.info(TAG, "解析返回的json数据出现异常");
			e.printStackTrace();
		}
	}

	private void showUpAppDialog() {
		// The callbacks read the field dialog, so they dismiss this confirm dialog because nothing
		// reassigns the field before the click.
		dialog = EngineUtil.getDialog(context, "更新应用", "检测到apk需要更新 , 是否更新?",
				"确认", "取消", new EngineUtil.CollteDialogHelper() {
					@Override
					public void clickLook() {
						dialog.dismiss();
						SharedPreferences sp = context.getSharedPreferences(
								"appconfig", Activity.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						// The firstuse flag is written with commit, which is synchronous, before
						// the download begins.
						edit.putBoolean("firstuse", true);
						edit.commit();
						// upApp starts the download before showDownPrograss replaces dialog, so
						// the download callbacks later dismiss the progress dialog.
						upApp();
						showDownPrograss();
					}

					@Override
					public void clickKnow() {
						dialog.dismiss();
					}
				});
		dialog.show();

	}

	public void upApp() {
		String absolutePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// The APK is saved under a fixed name at the external storage root.
		String saveFilePath = absolutePath + "/hhxcjsb.apk";
		NetInterfaceEngine.getEngine().downloadFile(apkUrl, saveFilePath,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// result is the saved file path; storing it in apkUrl makes install
						// receive the local file, not the remote URL.
						apkUrl = result;
						// 关闭对话框
						dialog.dismiss();
						((Activity) context).finish();
						// The activity is finished first, then install is called with the same
						// context.
						AppUtil.install(context, apkUrl);
					}

					@Override
					public void onFail(HttpException e, String err) {
						LogUtils.info(TAG, "下载apk失败！" + err);
						dialog.dismiss();
						UIHelper.showToastShort("下载apk失败！");
					}

					@Override
					public void onLoadding(long total, long current,
							boolean isUploading) {
						super.onLoadding(total, current, isUploading);
						// The product is a long divided by a float, so total 2000 and current 500
						// give 25; a total of 0 yields NaN or infinity instead of throwing, which
						// the int cast turns into 0 or Integer.MAX_VALUE.
						prograss = (int) ((current * 100) / (float) total);
						pg.setProgress(prograss);
					}
				});
	}

	/**
	 * 显示下载进度
	 */
	private void showDownPrograss() {
		// Reassigns the shared dialog field; the layout's views are reachable only inside
		// showDialog, which is why pg is captured there.
		dialog = CustomDialog.createDialog(context, R.layout.down_file_dialog);
		dialog.setCdHelper(new CustomDialog.CustomDialogHelper() {
			@Override
			public void showDialog(CustomDialog dialog) {
				TextView tv = (TextView) dialog
						.findViewById(R.id.tv_downfile_dialog_desc);
				tv.setText("正在为您下载最新版应用，请稍候..");
				// 获取进度条控件
				pg = ((MiNiProgressBar) dialog
						.findViewById(R.id.mpg_donwnload_show));
			}
		});
		// Cannot be cancelled by the user; it closes only from upApp's success or failure
		// callback.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void setIconBitMap() {
		user = ((BaseApplication) getActivity().getApplication()).getUser_2();
		// The user's image name is appended to the server image prefix; a null image puts the text
		// null into the URL.
		String iconUrl = NetInterface.SERVER_IMG_user + user.getImage();
		getImageViewLoa(self_00_icon, iconUrl);
	}

	public void getImageViewLoa(ImageView mImageView, String imageUrl) {
		// Uses the field ImageOnFail for stub, empty URI and failure, decodes as RGB_565, and
		// caches in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	/**
	 * Same options as above, but the parameter ImageOnFail shadows the field, so the caller picks
	 * the placeholder.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,int ImageOnFail) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
	

	private void handGradeScore(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				String msg = resultJson.getString("msg");
				// Code 100 only reacts to the verification-failure message by saying the account
				// is logged in on another device; any other msg is ignored.
				if ("验证失败！".equals(msg)) {
					toast("您的账号已在别的设备上登陆");
				}
				break;
			case 101:
				String grade = resultJson.getString("grade");
				String score = resultJson.getString("score");
				// 截取等级字符和等级数字
				String gradeLV = grade.substring(0, 1);
				String gradeNumber = grade.substring(1);
				// 设置等级图标
				setGradeIcon(gradeLV, gradeNumber);
				// 设置等级
				tv_grade_self_default.setText(gradeNumber);
				// 设置积分值
				tv_poiont.setText(score);
				String percent = resultJson.getString("percent");
				// The server's percent text is shown with a percent sign appended.
				tv_persent.setText(percent + "%");
				// 设置多少分升级
				String needscore = resultJson.getString("needscore");
				tv_uppoint_self_default.setText(needscore);
				break;
			}
		} catch (JSONException e) {
			toast("积分等级数据有误");
			e.printStackTrace();
		}

	}

	// 设置等级图标
	private void setGradeIcon(String gradeLV, String gradeNumber) {
		// A non-numeric gradeNumber throws NumberFormatException up through handGradeScore.
		int gradeInt = Integer.parseInt(gradeNumber);
		// The letter check sets the VIP icon first, but any number from 1 to 50 then replaces it
		// with a range icon, so "v5" ends on level_1_16.
		if ("v".equalsIgnoreCase(gradeLV)) {
			iv_grade.setImageResource(R.drawable.level_vip_1_10);
		}
		if (gradeInt >= 1 && gradeInt <= 16) {
			iv_grade.setImageResource(R.drawable.level_1_16);
			tv_grade_self_default.setText(gradeNumber);
		} else if (gradeInt >= 17 && gradeInt <= 33) {
			iv_grade.setImageResource(R.drawable.level_17_33);
			tv_grade_self_default.setText(gradeNumber);
		} else if (gradeInt >= 33 && gradeInt <= 50) {
			iv_grade.setImageResource(R.drawable.level_34_50);
			tv_grade_self_default.setText(gradeNumber);
		}
	}

	/**
	 * Builds the congratulation sentence and enlarges the percent and the needed score; with
	 * percent "85" and needScore "120", the spans cover [12,15) for "85%" and [28,31) for "120".
	 */
	private void setPercentScore(String percent, String needScore) {
		String congratulations = "亲~恭喜您已经击败了全国" + percent
				+ "%的汽修人,距离下次升级还差" + needScore + "分。";
		// Length of the fixed prefix before percent, so the percent always starts at index 12.
		int titleLenght = 12;
		int percentLength = percent.length();
		int totalLength = percent.length() + needScore.length();
		Spannable span = new SpannableString(congratulations);
		// The +1 extends the first span over the percent sign after the number.
		span.setSpan(new AbsoluteSizeSpan(40), titleLenght, titleLenght
				+ 1 + percentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 14 is the length of the fixed text from the percent sign up to needScore, so this span
		// covers exactly the needScore digits.
		span.setSpan(new AbsoluteSizeSpan(40), titleLenght + 14
				+ percentLength, titleLenght + 14 + totalLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_persent.setText(span);
	}

	private String getIconName() {
		// Local file name for the /hhxc copy: the server image name plus .png.
		return user.getImage() + ".png";
	}

	private void getIconFromNet() {
		String iconUrl = NetInterface.SERVER_IMG_user + user.getImage();
		if (iconUrl != null && !"".equals(iconUrl)) {
			String absolutePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String saveFilePath = absolutePath + "/hhxc/" + getIconName();
			NetInterfaceEngine.getEngine().downloadFile(iconUrl, saveFilePath,
					new NetHelper() {
						@Override
						public void onSuccess(String result) {
							// result is the saved path; decodeFile returns null for an unreadable
							// file, and then nothing is saved or shown.
							icon = BitmapFactory.decodeFile(result);
							if (icon != null) {
								saveIcon(icon);
								self_00_icon.setImageBitmap(icon);
							}
						}

						@Override
						public void onFail(HttpException e, String err) {

						}
					});
		}
	}

	public void saveIcon(Bitmap bitMap) {
		FileOutputStream fos = null;
		try {
			// Writes a second copy to app-private storage under the bare image name, separate from
			// the /hhxc file; PNG is lossless, so the quality of 100 does not change the output.
			fos = context.openFileOutput(user.getImage(),
					Context.MODE_PRIVATE);
			bitMap.compress(iconType, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// fos stays null when openFileOutput throws, so close is only attempted on a stream
			// that was opened.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
