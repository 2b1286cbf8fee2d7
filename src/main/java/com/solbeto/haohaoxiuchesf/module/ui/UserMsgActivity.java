/*
 * Shows the profile of the user whose id arrives in the "cuid" intent extra. onCreate binds the
 * views first and only then starts the request, because the network callbacks write straight into
 * those view fields. The request sends the signed-in user's uid and openid (0 and "0" when nobody
 * is signed in), the device id and cuid. The success callback hands the raw text to
 * handResultFromNet, which parses it and passes the object to handDataFromJson to fill the page.
 * Image loading and the grade badge are split into helpers that handDataFromJson calls.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMsgActivity extends BaseActivity {

	private RelativeLayout rl_back;

	private TextView tv_title;

	private TextView tv_nick_name;

	private ImageView iv_grade;
	private TextView tv_grade;
	private TextView tv_diqu;// 地区
	private TextView tv_suoshugongzhong;// 所属工种

	private TextView tv_xianyouzhicheng;// 现有职称
	private TextView tv_xiuchejingli;// 修车经历
	private TextView tv_shanchangpinpai;// 擅长品牌
	private String cuid;

	public Bitmap icon = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg);
		// Null when the extra is missing; it is then sent with the request as is.
		cuid = getIntent().getStringExtra("cuid");
		initView();
		initData();
	}

	private XCRoundImageView iv_icon;

	private void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back_user_msg);
		tv_title = (TextView) findViewById(R.id.tv_title_user_msg);
		iv_icon = (XCRoundImageView) findViewById(R.id.iv_icon_user_msg);
		tv_nick_name = (TextView) findViewById(R.id.tv_nick_name_user_msg);
		iv_grade = (ImageView) findViewById(R.id.iv_grade_user_msg);
		tv_grade = (TextView) findViewById(R.id.tv_grade_user_msg);

		tv_diqu = (TextView) findViewById(R.id.tv_diqu);
		tv_suoshugongzhong = (TextView) findViewById(R.id.tv_suoshugongzhong);

		tv_xianyouzhicheng = (TextView) findViewById(R.id.tv_xianyouzhicheng);
		tv_xiuchejingli = (TextView) findViewById(R.id.tv_xiuchejingli);
		tv_shanchangpinpai = (TextView) findViewById(R.id.tv_shanchangpinpai);

		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	private void initData() {
		User user = ((BaseApplication) getApplication()).getUser_2();
		int uid = user == null ? 0 : user.getUid();
		// The leading empty string turns a null openid from a signed-in user into the text "null"
		// rather than a null reference.
		String openid = "" + (user == null ? "0" : user.getOpenid());
		String deviceid = AppUtil.getdeviceid(this);
		// changeLoadData runs once here and once in each callback, so each request pairs one call
		// before it with one call after it, whichever way it ends.
		EngineUtil.changeLoadData();
		NetInterfaceEngine.getEngine().api_190008("" + uid, openid, cuid, deviceid,
				new NetHelper() {

					@Override
					public void onSuccess(String result) {
						// The page is filled before the second changeLoadData call.
						handResultFromNet(result);
						EngineUtil.changeLoadData();
					}

					@Override
					public void onFail(HttpException t, String strMsg) {
						EngineUtil.changeLoadData();
						toast("网路连接失败");
					}
				});

	}

	protected void handResultFromNet(String result) {

		// An empty or null reply is ignored and the views keep their layout defaults; text that is
		// not valid JSON is only logged.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject resultJson = new JSONObject(result);
				handDataFromJson(resultJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void handDataFromJson(JSONObject data) {
		// Each getString throws when its key is missing, which jumps to the catch and skips every
		// field after it, while fields already set stay. For example, a reply without "city" still
		// shows the avatar, nickname and grade, but region, brands, job, title and experience stay
		// unset.
		try {

			// 用户头像
			String iconUrl = NetInterface.SERVER_IMG_user
					+ data.getString("image");
			// The image name is appended to the base address as is; imagehead covers the loading,
			// empty-address and failed cases.
			getImageViewLoa(iv_icon, iconUrl, R.drawable.imagehead);

			// 用户昵称
			String nick = data.getString("nick");
			// An empty nickname puts the same placeholder in both the title bar and the name line.
			if ("".equals(nick)) {
				tv_title.setText("暂无昵称");
				tv_nick_name.setText("暂无昵称");
			} else {
				tv_title.setText(nick);
				tv_nick_name.setText(nick);
			}
			// 用户等级
			String grade = data.getString("grade");
			// The "l" tag does not match the "v" check in setGradeIcon, so only the numeric ranges
			// decide the icon here.
			setGradeIcon("l", grade);

			// 用户地区
			String city = data.getString("city");
			if ("".equals(city)) {
				tv_diqu.setText("暂无信息");
			} else {
				tv_diqu.setText(city);
			}
			// 擅长品牌
			String cars = data.getString("cars");
			if ("".equals(cars)) {
				tv_shanchangpinpai.setText("暂无信息");
			} else {
				tv_shanchangpinpai.setText(cars);
			}

			// 所属工种
			String job = data.getString("job");
			if ("".equals(job)) {
				tv_suoshugongzhong.setText("暂无信息");
			} else {
				tv_suoshugongzhong.setText(job);
			}
			// 现有职称
			String level = data.getString("level");
			if ("".equals(level)) {
				tv_xianyouzhicheng.setText("暂无信息");
			} else {
				tv_xianyouzhicheng.setText(level);
			}
			// 修车经历
			String experience = data.getString("experience");
			if ("".equals(experience)) {
				tv_xiuchejingli.setText("暂无信息");
			} else {
				tv_xiuchejingli.setText(experience);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置显示图片
	 * 
	 * @param mImageView
	 * @param imageUrl
	 * @param ImageOnFail
	 *            异常时显示的图片
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {

		// The same drawable is used while loading, for an empty address and on failure. RGB_565
		// keeps 2 bytes per pixel instead of 4 and has no alpha channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	/**
	 * A grade that does not parse as an integer counts as 0. Grades outside 1 to 50 leave the icon
	 * and text unchanged. For example, 20 picks the 17 to 33 icon and shows "20".
	 */
	private void setGradeIcon(String gradeLV, String gradeNumber) {

		int gradeInt = 0;
		try {
			gradeInt = Integer.parseInt(gradeNumber);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

				// For "v" this icon is set first and then replaced by any range branch that
				// matches; only grades outside 1 to 50 keep it.
				if ("v".equalsIgnoreCase(gradeLV)) {
					iv_grade.setImageResource(R.drawable.level_vip_1_10);
				}
				if (gradeInt >= 1 && gradeInt <= 16) {
					iv_grade.setImageResource(R.drawable.level_1_16);
					tv_grade.setText(gradeNumber);
				} else if (gradeInt >= 17 && gradeInt <= 33) {
					iv_grade.setImageResource(R.drawable.level_17_33);
					tv_grade.setText(gradeNumber);

				} else if (gradeInt >= 33 && gradeInt <= 50) {
					iv_grade.setImageResource(R.drawable.level_34_50);
					tv_grade.setText(gradeNumber);
				}
		}
	@Override
	public void handMsg(Message msg) {

	}
}
