/*
 * Shows and edits the signed-in user's profile: nickname, city, hometown and avatar are editable,
 * while phone, score, grade and a crown badge are only displayed. onCreate takes the User from the
 * application object, initView wires the clicks, and initData fills the views from that User. An
 * avatar change runs from the camera or the gallery through Crop into handleCrop, which shows the
 * bitmap, saves it to a private file on a background thread and sets isChangeIcon. Submitting
 * writes the edited fields into the User, sends them with that file through api_110104, and
 * restores the old values if the request fails. Leaving compares the fields with the User in
 * isChange, offers to submit when they differ, and always reports isRefresh back to the caller.
 */
package com.solbeto.haohaoxiuchesf.module.ui.self;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.CityListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRCityListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.crop.Crop;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	个人资料
 *
 */
public class SelfPersonalActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Guide overlay, shown only when the launching intent asks for it and hidden again by its
	 * dismiss view.
	 */
	private View mMessage;
	private CircleImageView civ_head_icon;
	private ImageView iv_nick_icon;
	private EditText et_nick;
	private EditText et_city;
	private EditText et_hometown;
	private TextView tv_score;
	private TextView tv_score_get;
	private TextView tv_phone;
	private TextView tv_grade_get;
	private TextView tv_grade;
	private ImageView iv_grade;
	private ImageView iv_crown;

	/**
	 * Set to true as soon as a submit is started, before any response arrives, and returned as the
	 * "isRefresh" extra in every result this screen sets; it stays true even if that request
	 * fails.
	 */
	private boolean isRefresh = false;
	InputMethodManager imm;
	/**
	 * Source for initData and isChange; serviceUpUserMsgNet writes the edited values into it
	 * before sending and restores the old values in onFail.
	 */
	private User user;
	/**
	 * Set when a crop result comes back; it makes isChange report a change and makes
	 * serviceUpUserMsgNet attach the saved icon file. It is cleared only by a code-101 response
	 * that carries a non-empty image name.
	 */
	private boolean isChangeIcon = false;
	
	private final int requestCode = 12345;
	/** 相机*/
	public static final int USE_CAREMA = 0x00000;
	/** 从相册中读取图片*/
	public static final int USE_IMGS = 0x00001;
	/** 进入截图界面*/
	public static final int USE_CROP = 0x00002;
	/** 进入选择城市 */
	public static final int GO_CITY = 0x00003;
	/** 进入选择家乡 */
	public static final int GO_HOMETOWN = 0x00004;
	public static final int CHOOSE_BIG_PICTURE = 5;
	/**
	 * MediaStore entry created before the camera starts; the camera writes the photo there, and
	 * onActivityResult crops it from this field because the camera result carries no URI.
	 */
	private Uri photoUri;
	
	String imageStr;
	Uri imageUri;
	/**
	 * Used by saveIcon, and it matches the ".png" suffix that getIconName adds.
	 */
	private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.self_personal_activity);

		// The cast only succeeds when the manifest's application class is BaseApplication;
		// otherwise onCreate throws ClassCastException.
		BaseApplication application = (BaseApplication) getApplicationContext();
		user = application.getUser_2();

		// initView must run first, because initData writes into the views that initView looks up.
		initView();
		
		initData();
	}
	
	private void initView() {
		
		ImageView iv_back = (ImageView) findViewById(R.id.self_personal_back);
		TextView tv_commit = (TextView) findViewById(R.id.self_personal_commit);
		mMessage = findViewById(R.id.personal_message);
		View mMessage_dismiss = findViewById(R.id.personal_message_dismiss);
		civ_head_icon = (CircleImageView) findViewById(R.id.self_personal_head_icon);
		iv_crown = (ImageView) findViewById(R.id.self_personal_crown);		
		et_nick = (EditText) findViewById(R.id.self_personal_nick);
		iv_nick_icon = (ImageView) findViewById(R.id.self_personal_nick_icon);
		tv_score = (TextView) findViewById(R.id.self_personal_score);
		tv_score_get = (TextView) findViewById(R.id.self_personal_score_get);
		iv_grade = (ImageView) findViewById(R.id.self_personal_grade_icon);
		tv_grade = (TextView) findViewById(R.id.self_personal_grade_number);
		tv_grade_get = (TextView) findViewById(R.id.self_personal_grade_get);
		tv_phone = (TextView) findViewById(R.id.self_personal_phone);
		et_city = (EditText) findViewById(R.id.self_personal_city);
		et_hometown = (EditText) findViewById(R.id.self_personal_hometown);

		iv_back.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		mMessage_dismiss.setOnClickListener(this);
		civ_head_icon.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		iv_nick_icon.setOnClickListener(this);
		et_city.setOnClickListener(this);
		et_hometown.setOnClickListener(this);
		
		// 分数说明
		tv_score_get.setOnClickListener(this);
		// 等级说明
		tv_grade_get.setOnClickListener(this);
		
		// setFlags replaces the paint's whole flag set with the underline flag.
		tv_grade_get.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_score_get.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// Defaults to false, so the guide stays hidden unless the caller sets the extra.
		boolean isCompletePersonal = getIntent().getBooleanExtra("isCompletePersonal", false);
		if (isCompletePersonal) {
			// 显示引导层
			mMessage.setVisibility(View.VISIBLE);
		}
	
	}

	private void initData() {
		
		User user = this.user;
		
		// With no user, every field keeps the value from the layout.
		if (user != null) {
			
			String nick = user.getNick();
			et_nick.setText(nick);
			
			// 光标定位到最后
			String str ;
			// The cursor goes after at most the 10th character: a 14-character nick puts it after
			// character 10, while a 6-character nick puts it at the end.
			if (nick.length() > 10) {
				str = nick.substring(0, 10);
			}else {
				str = nick;
			}
			et_nick.setSelection(str.length());
			
			tv_phone.setText(user.getPhone());
			et_city.setText(user.getCity());
			et_hometown.setText(user.getHometown());
			// setGradeIcon also recolours tv_score, so it must run after initView has found that
			// view.
			setGradeIcon(user.getGrade());
			tv_score.setText(user.getScore());
			getImageViewLoa(civ_head_icon);
			
			// 皇冠标签
			String identified = user.getIdentified(); // 会员认证标志，1 为认证
			// The crown shows only when the flag is exactly "1"; null, empty and any other value
			// hide it.
			if (!"".equals(identified) && identified != null ) {
				// 认证了
				if ("1".equals(identified)) {
					iv_crown.setVisibility(View.VISIBLE);
				}
				else {
					iv_crown.setVisibility(View.GONE);
				}
			}
			else {
				iv_crown.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * Required by BaseActivity; this screen handles no messages.
	 */
	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.self_personal_back:
			turnBack();
			break;
			
		case R.id.self_personal_commit:
			
			if (user != null) {
				
				if (user==null) {
					EngineUtil.ShowLoginDialog(SelfPersonalActivity.this);
					break;
				}
				
				// A nick that is empty after trimming blocks the submit with a toast and never
				// opens the dialog.
				if ("".equals(et_nick.getText().toString().trim())) {
					toast("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
					break;
				}
				
				// The request is sent only from clickLook; clickKnow does nothing.
				EngineUtil.getDialog(this, "\u63d0\u793a", "\u786e\u5b9a\u8981\u63d0\u4ea4\u5417\uff1f", "  \u63d0\u4ea4  ",
						"  \u53d6\u6d88  ", new EngineUtil.CollteDialogHelper() {

							@Override
							public void clickLook() {

								serviceUpUserMsgNet();
								isRefresh = true;
							}

							@Override
							public void clickKnow() {

							}
						}).show();
			
			}
			break;
		
		case R.id.personal_message_dismiss:
			mMessage.setVisibility(View.GONE);
			break;
			
		case R.id.self_personal_head_icon:
			
			showSelectImg();
			break;
			
		case R.id.self_personal_nick_icon:
			// The input manager is fetched on the first tap and reused afterwards.
			if (imm == null) {
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			}
			// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
			
		case R.id.self_personal_score_get:
			// Both explanation links open ShowWebContActivity, passing the page address in the
			// "url" extra.
			Intent intent_score = new Intent(SelfPersonalActivity.this, ShowWebContActivity.class);
			intent_score.putExtra("url", NetInterface.SERVER_GETSCORE);
			startActivity(intent_score);
			break;
			
		case R.id.self_personal_grade_get:
			Intent intent_grade = new Intent(SelfPersonalActivity.this, ShowWebContActivity.class);
			intent_grade.putExtra("url", NetInterface.SERVER_GETGRADE);
			startActivity(intent_grade);
			break;
			
		case R.id.self_personal_hometown:
			// goto hometown
			if (AppUtil.isHuaWei()) {
				Intent goHometown = new Intent(this, CityListActivity.class);
				startActivityForResult(goHometown, GO_HOMETOWN);
			} else {
				Intent goHometown = new Intent(this, MyQXRCityListActivity.class);
				startActivityForResult(goHometown, GO_HOMETOWN);
			}
			break;
			
		case R.id.self_personal_city:
			// goto city
			if (AppUtil.isHuaWei()) {
				Intent goCity = new Intent(this, CityListActivity.class);
				startActivityForResult(goCity, GO_CITY);
			} else {
				Intent goCity = new Intent(this, MyQXRCityListActivity.class);
				startActivityForResult(goCity, GO_CITY);
			}
			break;
			
		default:
			break;
		}
		
	}
	
	private void turnBack() {
		// With changes, the dialog's go submits and leaves the screen open, while cancel drops the
		// edits without touching the User and finishes. Without changes, the screen finishes at
		// once.
		if (isChange()) {
			new ConfirmDialog(this, "\u63d0\u793a", "\u4fe1\u606f\u5df2\u66f4\u6539,\u9700\u8981\u63d0\u4ea4\u5417", "\u53d6\u6d88", "\u63d0\u4ea4", new ConfirmDialog.ConfirmDialogHelper() {
	
				@Override
				public void go() {

					serviceUpUserMsgNet();
					isRefresh = true;

				}
	
				@Override
				public void cancel() {

					// isRefresh can already be true here from an earlier submit in this session.
					setResult(RESULT_OK, new Intent().putExtra("isRefresh", isRefresh));
					finishActivity();

				}
			}).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("isRefresh", isRefresh);
			setResult(RESULT_OK, intent);
			finishActivity();
		}
	}
	
	/**
	 * 	判断信息是否有更改
	 * @return
	 */
	private boolean isChange() {
		
		// Each field is compared by its trimmed text, and the first difference returns true. The
		// nick, city and hometown checks run before the icon flag.
		if (!user.getNick().equals(et_nick.getText().toString().trim())) {
			LogUtils.log("step", "1111");
			return true;
		}
		if (!user.getCity().equals(et_city.getText().toString().trim())) {
			LogUtils.log("step", "2222");
			return true;
		}
		if (!user.getHometown().equals(et_hometown.getText().toString().trim())) {
			LogUtils.log("step", "3333");
			return true;
		}
		if (isChangeIcon) {
			LogUtils.log("step", "4444");
			return true;
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK results are handled, so a cancelled pick, crop or city choice leaves
		// every field as it was.
		switch (resultCode) {
			
			case RESULT_OK:
				switch (requestCode) {

				case USE_CAREMA:
					beginCrop(photoUri);
					break;

				// 从相册选图返回
				case 9162:
					// The gallery result carries the picked image URI in the intent's data, and
					// beginCrop takes it from there.
					Uri uri = data.getData();
					if (uri != null && !uri.equals("")) {
						beginCrop(uri);
					}
					break;

				// 裁剪返回
				case 6709:
					// handleCrop is always passed RESULT_OK here, since only that case reaches
					// this switch.
					handleCrop(resultCode, data);
					isChangeIcon = true;
					break;
				case GO_CITY:
					// Both pickers return their result under the same "city" key.
					String city = data.getStringExtra("city");
					et_city.setText(city);
					break;
				case GO_HOMETOWN:
					String hometown = data.getStringExtra("city");
					et_hometown.setText(hometown);
					break;

				default:
					break;
				}
			break;
		}
	}
	private void beginCrop(Uri source) {


		if (source != null && !source.equals("")) {
			// Every crop writes to the same cache file "cropped" and overwrites the previous one.
			// The output is a 200-pixel square.
			Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
			new Crop(source).output(outputUri).outputSize(200).asSquare().start(this);
		}
	}


	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			
			// The cropped file is decoded and shown at once, then written to private storage on a
			// new thread so the file write happens off the UI thread.
			Uri uri = Crop.getOutput(result);
			if (uri != null && !uri.equals("")) {
				String path = AppUtil.getImagePath(this, uri);
				final Bitmap bit = BitmapFactory.decodeFile(path);
				if (bit != null) {
					LogUtils.log("tag",  bit.getWidth()+"");
					LogUtils.log("tag", bit.getHeight()+"");
					civ_head_icon.setImageBitmap(bit);
					new Thread() {

						@Override
						public void run() {
							saveIcon(bit);
						}

					}.start();

				}
			}

		} else if (resultCode == 404) {

			// The error text comes from the result intent through Crop.getError.
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 	获取保存头像的文件名
	 * @return
	 */
	private String getIconName() {
		
		// The icon file is named after the user's current image name, so a new image name from a
		// successful upload changes which file the next save and submit use.
		return user.getImage()+".png";
	}
	
	private void showSelectImg() {
	    AlertDialog dialog = new AlertDialog.Builder(SelfPersonalActivity.this)

	    .setItems(new String[] { "\u76f8\u673a", "\u76f8\u518c"}
	            , new DialogInterface.OnClickListener() {

	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	                // Item 0 is the first entry in the list and starts the camera; any other item
	                // opens the gallery picker through Crop.
	                if (which == 0) {
	                  dialog.dismiss();

	                  // 激活相机
	                  Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                  ContentValues values = new ContentValues();
	                  // insert creates an empty image row whose URI the camera fills through
	                  // EXTRA_OUTPUT.
	                  photoUri = SelfPersonalActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	                  camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
	                  SelfPersonalActivity.this.startActivityForResult(
	                      camera_intent, USE_CAREMA);
	                } else {
	                  dialog.dismiss();
	                  Crop.pickImage(SelfPersonalActivity.this);
	                }
	              }
	            }).create();
	    dialog.show();
	  }
	
	private void handlerPic() {
		
		// Creates header.jpg at the root of external storage if it is missing, then asks a content
		// picker to return a 200x200 square JPEG crop into that file under CHOOSE_BIG_PICTURE.
		imageStr = Environment.getExternalStorageDirectory().getAbsolutePath()
		        + "/" + "header.jpg";
			
			
		File f = new File(imageStr);

		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		imageUri = Uri.fromFile(f);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		// aspectY aspectX 宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CHOOSE_BIG_PICTURE);
	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		
		// The URI's path is decoded as a plain file path, so only file URIs resolve here.
		return BitmapFactory.decodeFile(uri.getPath());

	}
	
	/**
	 * Writes the bitmap as a PNG into the app's private files directory under getIconName. The
	 * quality of 100 has no effect for lossless PNG. Errors are printed and swallowed, so the
	 * caller gets no signal.
	 */
	public void saveIcon(Bitmap bitMap) {
		FileOutputStream fos = null;
		try {
			fos = openFileOutput(getIconName(), MODE_PRIVATE);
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
	 * 	提交个人信息修改
	 */
	private void serviceUpUserMsgNet() {
		
		File file = null;
		if (isChangeIcon) {
			// getFileStreamPath points at the same private file that saveIcon wrote.
			file = getFileStreamPath(getIconName());// 文件名
			LogUtils.log("step", file.getAbsolutePath());
		}
		// The old values are kept so that onFail can roll the shared User back.
		final String oldNick = user.getNick();
		final String oldCity = user.getCity();
		final String oldHometown = user.getHometown();
		String uname = et_nick.getText().toString().trim();
		user.setNick(uname);
		
		String city = et_city.getText().toString().trim();
		// A field whose text equals this fixed string is sent, and stored, as an empty value; the
		// same rule applies to the hometown below.
		if (city.equals("\u5b9a\u4f4d\u5931\u8d25")) {
			city = "";
		}
		user.setCity(city);
		
		String hometown = et_hometown.getText().toString().trim();
		if (hometown.equals("\u5b9a\u4f4d\u5931\u8d25")) {
			hometown = "";
		}
		user.setHometown(hometown);
		
		showProgressDialog("\u6b63\u5728\u63d0\u4ea4..", true);
		
		// Concatenating with "" always yields a String; a null device id becomes the text "null".
		String deviceid = ""+AppUtil.getdeviceid(this);
		
		NetInterfaceEngine.getEngine().api_110104("" + user.getUid(), user.getOpenid(),
				file, uname, city, hometown,
				user.getCars(), user.getJob(), user.getLevel(), user.getExperience(), deviceid,
				new NetHelper() {
					
					@Override
					public void onSuccess(String result) {

						// The User keeps its new values whatever code the server returns; only
						// onFail restores them.
						closeProgressDialog();
					
						hangUpUserMsgResult(result);
					}
					
					@Override
					public void onFail(HttpException e, String err) {
					
						closeProgressDialog();
						user.setNick(oldNick);
						user.setCity(oldCity);
						user.setHometown(oldHometown);
						System.out.println("\u4fee\u6539\u4e2a\u4eba\u4fe1\u606f\u51fa\u9519");
					}
		});
	}
	/**
	 * 	提交修改个人信息 result
	 * @param result
	 */
	private void hangUpUserMsgResult(String result) {
		
		try {
			
			JSONObject resultJson = new JSONObject(result);
			// The code arrives as a string and is parsed to an int; codes other than 100 and 101
			// are ignored.
			int code = Integer.parseInt(resultJson.getString("code"));
			
			switch (code) {
			
			case 100:
				// For code 100, only one exact message text opens the openid login dialog; any
				// other message does nothing.
				String msg = JsonParser.getRetMsg(result);
				// 验证失败后重新登录
				if ("\u9a8c\u8bc1\u5931\u8d25\uff01".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(this);
				}
				break;
				
			case 101:
				
				try {
					
					String image = resultJson.getString("image");
					// The new image name is stored only when this submit carried an icon, and
					// isChangeIcon is cleared so that isChange no longer reports the avatar. A
					// missing "image" key throws into the empty catch, and the success toast still
					// shows.
					if (!"".equals(image) && image != null ) {
						if (isChangeIcon) {
							BaseApplication application = (BaseApplication) getApplicationContext();
							application.getUser_2().setImage(image);
							isChangeIcon = false;
						}
					}else {
						LogUtils.log("step", "image is null");
					}
				}catch (Exception e) {
				}
				
				
				toast("\u63d0\u4ea4\u6210\u529f");
				break;

			default:
				break;
			}
			
				
			} catch (JSONException e) {

				e.printStackTrace();
			}
	}
	
	/**
	 * 	加载头像
	 */
	public void getImageViewLoa(ImageView mImageView) {

		// Address of the avatar image: the server image base followed by the user's image name.
		String imageUrl = NetInterface.SERVER_IMG_user
				+ user.getImage();

		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the bitmap's
		// memory but drops alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
	
	/**
	 * 	设置等级的图标
	 * @param grade
	 */
	private void setGradeIcon(String grade) {
		
		// 先区分V等级还是其他等级
		String gradeLV = grade.substring(0, 1);
		// The first character is the prefix and the rest is the number: "V5" takes the V branch
		// and shows "5", while "L20" gives gradeInt 20 and takes the 17–33 branch.
		String gradeNumber = grade.substring(1, grade.length());
		// If the suffix is not numeric, gradeInt stays 0, so no numbered branch matches and the
		// grade views keep their defaults.
		int gradeInt = 0;
		try {
			gradeInt = Integer.parseInt(gradeNumber);
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}
		// V 其他
		if ("v".equalsIgnoreCase(gradeLV)) {
			
			// The V branch shows gradeNumber as text without ever using gradeInt.
			iv_grade.setImageResource(R.drawable.level_vip_1_10);
			tv_grade.setTextColor(getResources().getColor(R.color.level_vip_1_10));
			tv_score.setTextColor(getResources().getColor(R.color.level_vip_1_10));
			tv_grade.setText(gradeNumber);
			
		} else if (gradeInt >= 1 && gradeInt <= 16) {
			iv_grade.setImageResource(R.drawable.level_1_16);
			tv_grade.setTextColor(getResources().getColor(R.color.level_1_16));
			tv_score.setTextColor(getResources().getColor(R.color.level_1_16));
			tv_grade.setText(gradeNumber);
			
		} else if (gradeInt >= 17 && gradeInt <= 33) {
			iv_grade.setImageResource(R.drawable.level_17_33);
			tv_grade.setTextColor(getResources().getColor(R.color.level_16_33));
			tv_score.setTextColor(getResources().getColor(R.color.level_16_33));
			tv_grade.setText(gradeNumber);
			
		} else if (gradeInt >= 33 && gradeInt <= 50) {
			// A grade of 33 is taken by the branch above, so this branch actually covers 34 to 50;
			// any grade above 50 changes nothing.
			iv_grade.setImageResource(R.drawable.level_34_50);
			tv_grade.setTextColor(getResources().getColor(R.color.level_34_50));
			tv_score.setTextColor(getResources().getColor(R.color.level_34_50));
			tv_grade.setText(gradeNumber);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key goes through turnBack so that unsaved edits trigger the prompt; returning
		// true consumes the key so the default finish does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			turnBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
