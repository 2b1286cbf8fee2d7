/*
 * Builds and submits a job-recruitment post with up to 6 attached images. onCreate lays out the
 * form and image strip, then checks the logged-in user and disables the text fields when the
 * user's identified flag is not "1". The publish button runs sendnew, which checks required
 * fields, lengths and emoji, then calls api_190401 with the text, the first character of the
 * chosen period and the image paths. On server code 101, handNewJobResult clears the form,
 * broadcasts "zhaopin" and closes. Camera and gallery picks both return through onActivityResult
 * into urllist, and addIamgeToHSL redraws the thumbnails from that list; issendata blocks a second
 * submit while a request is pending.
 */
package com.solbeto.haohaoxiuchesf.module.ui.news;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.EmojiUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.multi.MultiSelectImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.self.ProfessionDialog;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * Acts as its own click listener for the expiration field and as the DeletPicView callback that
 * removes a thumbnail's path.
 */
public class NewZhaoPinActivity extends BaseActivity implements
		OnClickListener, DeletPicView.DeletPic {

	/**
	 * Container of the "n/6" counter, shown once at least one thumbnail has been drawn.
	 */
	private RelativeLayout hsl_conut;

	/**
	 * MediaStore row the camera writes into; onActivityResult queries it for the file path.
	 */
	private Uri photoUri;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts on USE_CAREMA and USE_IMGS.
	 */
	public static final int USE_CAREMA = 0;
	public static final int USE_IMGS = 1;
	public static final int USE_CROP = 2;
	/**
	 * Current selection, handed to MultiSelectImageActivity so it opens with the images already
	 * chosen; being static, it outlives this activity instance.
	 */
	public static Serializable mSelectedImage = new LinkedList<String>();

	private TextView conut_have;
	private ScrollView scv_down;// 滑动条

	private CustomEditText recruitment_job;
	private CustomEditText recruitment_salary;
	private CustomEditText recruitment_headcount;
	private CustomEditText recruitment_city;
	private CustomEditText recruitment_contactinfo;
	private CustomEditText recruitment_boon;
	private CustomEditText recruitment_business;
	private CustomEditText recruitment_scale;
	private CustomEditText recruitment_name;
	private CustomEditText recruitment_location;
	private EditText recruitment_etc;
	private TextView tv_expiration;
	private ProfessionDialog expirationDialog;
	private LinearLayout linearLayoutlist;
	private View rl_bt_main_back;
	private View rl_bt_public;
	/**
	 * Number of thumbnails drawn, recounted from zero on every addIamgeToHSL call.
	 */
	private int conutpic = 0;

	private ArrayList<String> urllist;// 放图片的list
	/**
	 * Added to conutpic when checking the 6-image cap before opening the camera or picker.
	 */
	private int canpic = 0;

	/**
	 * Cleared just before the API call and set back in both network callbacks and on the emoji
	 * rejection.
	 */
	private boolean issendata = true;// 是否可以发送数据

	/**
	 * Options shown by the expiration dialog; sendnew keeps only the leading digit of the chosen
	 * one.
	 */
	private String[] expirationdata = { "1个月", "2个月", "3个月", "6个月" };
	
	private RelativeLayout recruitment_note;
	private ImageView recruitment_closenote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera's MediaStore row outlives a recreation while the camera is in front.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.new_zhaopin_activity);
		init();
		urllist = new ArrayList<String>();
		addIamgeToHSL(urllist);
		BaseApplication application = (BaseApplication) getApplication();
		User user = application.getUser_2();
		if (user == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {

			// Only the exact value "1" counts as verified; null, empty or any other value locks
			// the form.
			if (user.getIdentified() == null || user.getIdentified().equals("")
					|| !user.getIdentified().equals("1")) {
				// 未认证
				enableedit(false);
				EngineUtil.ShowIdentifcationDialog(this);
			} else {
				// 已认证
				enableedit(true);
			}
		}
	}

	/**
	 * Binds every view once and wires the back, publish and close-note buttons; the fields it sets
	 * are used by all later methods.
	 */
	private void init() {
		tv_expiration = (TextView) findViewById(R.id.cet_recruitment_expiration);
		recruitment_note = (RelativeLayout) findViewById(R.id.rl_recruitment_note);
		recruitment_closenote = (ImageView) findViewById(R.id.iv_recruitment_closenote);
		rl_bt_main_back = findViewById(R.id.rl_bt_main_back);
		rl_bt_public = findViewById(R.id.rl_bt_public);
		recruitment_etc = (EditText) findViewById(R.id.et_recruitment_etc);
		recruitment_job = (CustomEditText) findViewById(R.id.cet_recruitment_job);
		recruitment_salary = (CustomEditText) findViewById(R.id.cet_recruitment_salary);
		recruitment_headcount = (CustomEditText) findViewById(R.id.cet_recruitment_headcount);
		recruitment_city = (CustomEditText) findViewById(R.id.cet_recruitment_city);
		recruitment_contactinfo = (CustomEditText) findViewById(R.id.cet_recruitment_contactinfo);
		recruitment_boon = (CustomEditText) findViewById(R.id.cet_recruitment_boon);
		recruitment_business = (CustomEditText) findViewById(R.id.cet_recruitment_business);
		recruitment_scale = (CustomEditText) findViewById(R.id.cet_recruitment_scale);
		recruitment_name = (CustomEditText) findViewById(R.id.cet_recruitment_name);
		recruitment_location = (CustomEditText) findViewById(R.id.cet_recruitment_location);
		conut_have = (TextView) findViewById(R.id.tv_conut_have);
		hsl_conut = (RelativeLayout) findViewById(R.id.rl_hsl_conut);
		linearLayoutlist = (LinearLayout) findViewById(R.id.Layout_image_list);
		scv_down = (ScrollView) findViewById(R.id.scv_down);
		tv_expiration.setOnClickListener(this);
		recruitment_closenote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				recruitment_note.setVisibility(View.GONE);
			}
		});
		
		rl_bt_main_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		rl_bt_public.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendClick();
			}
		});
		addIamgeToHSL(urllist);
	}

	/**
	 * While a submission is pending, issendata is false and publish taps are ignored.
	 */
	public void sendClick() {
		if (issendata) {
			sendnew();
		}

	}

	/**
	 * Parses the server reply; codes other than 101 and 100 fall through silently, and a JSON
	 * error is only printed.
	 */
	private void handNewJobResult(String result) {

		NetResult jr;
		try {
			jr = EngineUtil.getJsonResult(result);

			switch (jr.getCode()) {
			case 101:
				// 提交成功

				toast("提交成功");
				recruitment_job.setText("");
				recruitment_salary.setText("");
				recruitment_headcount.setText("");
				recruitment_city.setText("");
				recruitment_contactinfo.setText("");
				recruitment_boon.setText("");
				recruitment_business.setText("");
				recruitment_scale.setText("");
				recruitment_name.setText("");
				recruitment_location.setText("");
				// After the application-wide update, sendBroad notifies receivers of the "zhaopin"
				// action and then closes this screen.
				BaseApplication.setzhaopin();
				sendBroad();
				break;
			case 100:
				// 提交失败
				issendata = true;
				// An empty or null message gives a generic toast; the exact text "验证失败！" instead
				// opens the re-login dialog.
				if ("".equals(jr.getMsg()) || jr.getMsg() == null)
					toast("提交失败");
				else if (jr.getMsg().equals("验证失败！")) {
					EngineUtil.ShowOpenidLoginDialog(this);
				} else
					toast("提交失败");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The broadcast goes out before finishActivity, so listeners can refresh while this screen
	 * closes.
	 */
	private void sendBroad() {
		Intent intent = new Intent();
		intent.setAction("zhaopin");
		sendBroadcast(intent);
		finishActivity();
	}

	@Override
	public void handMsg(Message msg) {

	}

	/**
	 * Page start and end events are reported in pairs under the same page name, in onResume and
	 * onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AskQuestion");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AskQuestion"); // 统计页面
	}

	/**
	 * Reads and trims every field, then checks them in order: expiration first, then the five
	 * required fields, then emoji across all eleven text values; the first failure toasts and
	 * returns without calling the API.
	 */
	public void sendnew() {
		BaseApplication application = (BaseApplication) getApplication();
		User user = application.getUser_2();
		if (user == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			if (user.getIdentified() == null || user.getIdentified().equals("")
					|| !user.getIdentified().equals("1")) {
				// 未认证
				EngineUtil.ShowIdentifcationDialog(this);
			}

			toast("发表中，请稍等~~~");

			String job = recruitment_job.getText().toString().trim();
			String salary = recruitment_salary.getText().toString().trim();
			String headcount = recruitment_headcount.getText().toString()
					.trim();
			String city = recruitment_city.getText().toString().trim();
			String contactinfo = recruitment_contactinfo.getText().toString()
					.trim();

			String boon = recruitment_boon.getText().toString().trim();
			String business = recruitment_business.getText().toString().trim();
			String scale = recruitment_scale.getText().toString().trim();
			String name = recruitment_name.getText().toString().trim();
			String location = recruitment_location.getText().toString().trim();
			String etc = recruitment_etc.getText().toString().trim();

			// The period text comes from the expiration dialog rather than a typed field.
			String expiration = tv_expiration.getText().toString().trim();

			if (expiration == null || expiration.equals("")) {
				toast("请填写截至日期");
				return;
			} else {
				// Each option has exactly 3 characters, so "3个月" passes the length check and is
				// cut to "3" before sending.
				if (expiration.length() > 3) {
					toast("信息不超过3字！");
					return;
				} else {
					// 过期时间只留第一个字符
					expiration = expiration.substring(0, 1);
				}
			}

			// Job, salary, headcount, city and contact info are required and capped at 30
			// characters; the other fields are optional and have no length cap.
			if (job == null || job.equals("")) {
				toast("请填写招聘岗位");
				return;
			} else {
				if (job.length() > 30) {
					toast("信息不超过30字！");
					return;
				}
			}

			if (salary == null || salary.equals("")) {
				toast("请填写薪资待遇");
				return;
			} else {
				if (salary.length() > 30) {
					toast("信息不超过30字！");
					return;
				}
			}

			if (headcount == null || headcount.equals("")) {
				toast("请填写招聘人数");
				return;
			} else {
				if (headcount.length() > 30) {
					toast("信息不超过30字！");
					return;
				}
			}

			if (city == null || city.equals("")) {
				toast("请填写所在城市");
				return;
			} else {
				if (city.length() > 30) {
					toast("信息不超过30字！");
					return;
				}
			}

			if (contactinfo == null || contactinfo.equals("")) {
				toast("请填写联系方式");
				return;
			} else {
				if (contactinfo.length() > 30) {
					toast("信息不超过30字！");
					return;
				}
			}

			// Emoji are checked in every text field, optional ones included.
			if (EmojiUtil.containsEmoji(job) || EmojiUtil.containsEmoji(salary)
					|| EmojiUtil.containsEmoji(city)
					|| EmojiUtil.containsEmoji(contactinfo)
					|| EmojiUtil.containsEmoji(boon)
					|| EmojiUtil.containsEmoji(business)
					|| EmojiUtil.containsEmoji(scale)
					|| EmojiUtil.containsEmoji(name)
					|| EmojiUtil.containsEmoji(location)
					|| EmojiUtil.containsEmoji(etc)
					|| EmojiUtil.containsEmoji(headcount)) {
				toast("暂不支持表情");
				issendata = true;
				return;
			}

			/**
			 * 调用API
			 */
			issendata = false;
			// issendata was cleared on the previous line, so a second tap does nothing until a
			// callback restores it.
			this.showProgressDialog("正在提交..", true);
			int uid;
			String openid;

			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}

			if (user == null) {
				openid = 0 + "";
			} else {
				openid = user.getOpenid() + "";
			}

			// The device id is appended to "" so a null result is sent as the text "null" rather
			// than failing.
			String deviceid = AppUtil.getdeviceid(this) + "";

			// urllist is passed as-is, so the paths uploaded are exactly the thumbnails shown at
			// submit time.
			NetInterfaceEngine.getEngine().api_190401(
					uid + "",
					openid,
					job,
					salary,
					headcount,
					city,
					contactinfo,
					boon,
					business,
					scale,
					name,
					location,
					etc,
					expiration,
					this,
					urllist,
					deviceid,
					new NetHelper() {
						@Override
						public void onSuccess(String result) {
							// The dialog is closed before the result is handled; issendata is
							// restored only after handNewJobResult returns.
							closeProgressDialog();
							handNewJobResult(result);
							issendata = true;
						}

						@Override
						public void onFail(HttpException e, String err) {
							closeProgressDialog();
							toast("提交失败");
							issendata = true;
						}
					});
		}
	}

	/**
	 * Offers camera (index 0) or gallery (index 1); both branches enforce the same cap of 6 before
	 * launching.
	 */
	private void showSelectImg() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setItems(new String[] { "相机", "相册" },

						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								if (which == 0) {
									dialog.dismiss();
									if (conutpic + canpic < 6) {
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										ContentValues values = new ContentValues();
										// Inserting an empty row gives the camera a content URI to
										// write into; photoUri must survive until the result
										// arrives, which onSaveInstanceState ensures.
										photoUri = getApplicationContext()
												.getContentResolver()
												.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														values);
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												photoUri);
										startActivityForResult(intent,
												USE_CAREMA);
									} else {
										toast("您当前已经添加够" + conutpic
												+ "张图片，请删除其中图片再继续添加！");
									}

								} else {
									dialog.dismiss();
									if (conutpic + canpic < 6) {
										Intent intent = new Intent(
												getApplicationContext(),
												MultiSelectImageActivity.class);
										Bundle bundle = new Bundle();

										// Passing the current selection lets the picker return the
										// full updated set, which replaces urllist on return.
										bundle.putSerializable(
												"mSelectedImage",
												(Serializable) mSelectedImage);
										intent.putExtras(bundle);
										intent.putExtra("canpic", canpic);
										startActivityForResult(intent,
												USE_IMGS);
									} else {
										toast("您当前已经添加够" + conutpic
												+ "张图片，请删除其中图片再继续添加！");
									}

								}
							}
						}).create();
		dialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so the camera result can still be found after the
		// activity is recreated.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String img_path;
		String[] proj = { MediaStore.Images.Media.DATA };
		// Canceled results skip every branch and only reach the super call at the end.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case USE_CAREMA:
				// Reads the DATA column of the inserted row to turn the content URI into a file
				// path for the upload list.
				Cursor actualimagecursor = managedQuery(photoUri, proj, null,
						null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor
						.getString(actual_image_column_index);
				File file = new File(img_path);
				// A camera shot is appended, whereas a gallery result replaces the whole list.
				urllist.add(file.toString());
				addIamgeToHSL(urllist);
				scv_down.fullScroll(ScrollView.FOCUS_DOWN);
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case USE_IMGS:
				// The old list is emptied, then the picker's returned list becomes urllist.
				urllist.clear();
				photoUri = data.getData();
				urllist = (ArrayList<String>) data
						.getSerializableExtra("mSelectedImage");
				addIamgeToHSL(urllist);
				scv_down.fullScroll(ScrollView.FOCUS_DOWN);
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 添加图片放到底部
	 */

	public void addIamgeToHSL(ArrayList<String> today) {
		// Stores the list in the shared static so the next picker launch starts from it.
		mSelectedImage = today;
		conutpic = 0;
		// Every call rebuilds the strip from scratch, so thumbnails and the add button are never
		// duplicated.
		linearLayoutlist.removeAllViews();

		// Iterates the field urllist, not the parameter; callers always pass urllist, so the two
		// match.
		if (urllist != null && urllist.size() > 0) {
			for (int i = 0; i < urllist.size(); i++) {
				conutpic = conutpic + 1;
				DeletPicView mpl = new DeletPicView(this);
				mpl.setWidthHeight(40, 150);
				mpl.setPadding(10, 1, 10, 1);
				Log.i("dd", urllist.get(i).toString());
				getImageViewLoa(mpl.getImageviewid(i, urllist.get(i)), "file:///"
						+ urllist.get(i), R.drawable.default_pic);
				mpl.setThisone(this);
				linearLayoutlist.addView(mpl);
				hsl_conut.setVisibility(View.VISIBLE);
				conut_have.setText(conutpic + "/" + 6);
			}
		}

		// The add button always comes last, so it sits after the thumbnails.
		ImageView iview = new ImageView(this);
		iview.setImageResource(R.drawable.add_pic);
		iview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A null list (possible before onCreate creates it) is treated as having room.
				if (urllist == null) {
					showSelectImg();
				} else if (urllist != null && urllist.size() < 6) {
					showSelectImg();
				} else {
					toast("您当前已经添加够6张图片，请删除其中图片再继续添加！");
				}
			}
		});
		linearLayoutlist.addView(iview);
	}

	/**
	 * 更新图片数量显示
	 */

	public void minusImgeOutHSL() {
		// Refreshes the counter from conutpic without rebuilding the strip.
		conut_have.setText(conutpic + "/" + 6);
	}

	/**
	 * 加载图片
	 */

	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {

		// The same placeholder is used while loading, for an empty URI and on failure; RGB_565
		// uses 2 bytes per pixel instead of 4, which keeps thumbnails small in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);

	}

	/**
	 * 减少图片
	 */
	@Override
	public void deletPic(int count, String path) {
		// Removes by path rather than index, then rebuilds the strip so the positions of the
		// remaining thumbnails are renumbered.
		if (count >= 0) {
			conutpic = conutpic - 1;
			urllist.remove(path);
			conut_have.setText(urllist.size() + "/" + 6);
			addIamgeToHSL(urllist);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cet_recruitment_expiration:
			// 弹单 选择过期日期
			if (null == expirationDialog) {
				// Created on first tap and reused after that; it is given tv_expiration, which
				// sendnew later reads the chosen period from.
				expirationDialog = new ProfessionDialog(this, expirationdata,
						tv_expiration);
			}
			expirationDialog.show();

			break;

		default:
			break;
		}

	}

	/**
	 * true=可编辑 false=不可编辑
	 */
	public void enableedit(boolean type) {
		// Toggles all eleven text inputs; the expiration picker and image strip stay usable either
		// way.
		recruitment_job.setEnabled(type);
		recruitment_salary.setEnabled(type);
		recruitment_headcount.setEnabled(type);
		recruitment_city.setEnabled(type);
		recruitment_contactinfo.setEnabled(type);
		recruitment_boon.setEnabled(type);
		recruitment_business.setEnabled(type);
		recruitment_scale.setEnabled(type);
		recruitment_name.setEnabled(type);
		recruitment_location.setEnabled(type);
		recruitment_etc.setEnabled(type);
	}

}
