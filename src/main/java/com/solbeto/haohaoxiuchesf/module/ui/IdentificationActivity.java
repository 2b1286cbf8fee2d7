/*
 * Lets a user view and submit identity verification material: a real name, an ID number and up to
 * three photos (ID front and two certificates). When a user is present, it first shows any cached
 * server reply saved for the same uid, then re-fetches the record and caches the new reply. The
 * parsed record fills the form, and its review state decides, through checkdeEnableChang and
 * changCan, whether the form can be edited. Tapping a photo slot stores the slot in whatopt and
 * opens a camera/gallery chooser; onActivityResult routes the returned file back to that slot and
 * sets a digit in changdata. Submitting sends only the photos whose digit is set, and issendata
 * keeps a second submit from starting while one runs.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Identified;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.crop.Crop;
import com.solbeto.haohaoxiuchesf.module.util.BaseCacheUtil;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentificationActivity extends BaseActivity implements
		DeletPicView.DeletPic, View.OnClickListener {
	/**
	 * 使用相机拍照
	 */
	public final static int USE_CAREMA = 0;
	/**
	 * 使用相册图片
	 */
	public final static int USE_IMGS = 1;
	/**
	 * 剪切图片
	 */
	public final static int USE_CROP = 2;
	/**
	 * Which photo slot the next picked image belongs to: 1 is the ID front, 2 is certificate 1, 3
	 * is certificate 2. It is set in onClick before the chooser opens and read in handlerWhatOpt;
	 * 0 means no slot, so a result is ignored.
	 */
	private int whatopt = 0;
	/**
	 * Format used by saveIcon; PNG is lossless, so the quality argument passed with it has no
	 * effect.
	 */
	private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;
	private TextView tv_name, optext;
	private ImageView get_pic, get_pic1, get_pic2;
	private TextView ed_iden;
	private CustomEditText name_content, iden_content;
	private View rl_bt_main_back;
	private TextView rl_bt_send;
	/** 启动图库 使用数据 */
	public static Serializable mSelectedImage = new LinkedList<>();
	/**
	 * Holds the camera output Uri between launching the capture intent and onActivityResult, or
	 * the Uri returned by the gallery.
	 */
	private Uri photoUri;
	private TextView show_updata, rz1_updata, rz2_updata;
	private ImageView iden_pic, rz1_pic, rz2_pic;
	private RelativeLayout idenpic, rz_pic, rz_pic2;
	private RelativeLayout top_msg_show;
	private ImageView msg_hide;
	private TextView msg_show;
	/**
	 * Parsed server record; stays null until a reply with code 101 arrives, and showdataView does
	 * nothing to the form while it is null.
	 */
	Identified identified;
	/**
	 * Cache keys: the last raw reply and the uid it belongs to, so a cached reply is only reused
	 * for the same user.
	 */
	private static final String SP_KEY = "api_110112";
	private static final String SP_UID = "base_uid";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identification_activity);
		init();
	}
	/**
	 * Bit-like digit flags for changed photos: ones digit = ID front, tens = certificate 1,
	 * hundreds = certificate 2. Example: picking the ID photo then certificate 2 gives 1 + 100 =
	 * 101.
	 */
	private int changdata = 0;
	/**
	 * Becomes true once the back button sees edited name or ID text, and is never reset here.
	 */
	private boolean ischangnew = false;
	/**
	 * Mirrors the editable state last applied by changCan(boolean); the back button uses it to
	 * skip the unsaved-changes dialog.
	 */
	private boolean changCan = false;
	/**
	 * name_c and iden_c hold the text shown after loading, the baseline for change detection;
	 * states starts at "-1" (not yet submitted), so the form is editable before any reply arrives.
	 */
	String name_c = "", iden_c = "", states = "-1";
	int ImageOnFail = R.drawable.defult_icon;

	private void init() {
		name_content = (CustomEditText) findViewById(R.id.et_name_content);
		iden_content = (CustomEditText) findViewById(R.id.et_iden_content);
		rl_bt_main_back = findViewById(R.id.rl_bt_main_back);
		rl_bt_send = (TextView) findViewById(R.id.rl_bt_public);// 发表

		optext = (TextView) findViewById(R.id.iv_main_toptext);
		show_updata = (TextView) findViewById(R.id.tv_show_updata);
		rz1_updata = (TextView) findViewById(R.id.tv_rz1_updata);
		rz2_updata = (TextView) findViewById(R.id.tv_rz2_updata);
		iden_pic = (ImageView) findViewById(R.id.image_iden_pic);
		rz1_pic = (ImageView) findViewById(R.id.image_rz1_pic);
		rz2_pic = (ImageView) findViewById(R.id.image_rz2_pic);
		idenpic = (RelativeLayout) findViewById(R.id.ll_idenpic);
		rz_pic = (RelativeLayout) findViewById(R.id.ll_rz_pic);
		rz_pic2 = (RelativeLayout) findViewById(R.id.ll_rz_pic2);

		top_msg_show = (RelativeLayout) findViewById(R.id.ll_top_msg_show);
		msg_hide = (ImageView) findViewById(R.id.iv_msg_hide);
		msg_show = (TextView) findViewById(R.id.tv_msg_show);
		msg_hide.setOnClickListener(this);
		idenpic.setOnClickListener(this);
		rz_pic.setOnClickListener(this);
		rz_pic2.setOnClickListener(this);
		rl_bt_main_back.setOnClickListener(this);
		rl_bt_send.setOnClickListener(this);
		// The request is asynchronous, so this call on the default "-1" state runs first and
		// enables editing; showdataView re-applies the real state later.
		getIdentifiedData();
		checkdeEnableChang(states);
	}

	private void showdataView() {
		if (identified != null) {
			name_content.setText(identified.getName());
			iden_content.setText(identified.getIdentification());
			getImageViewLoa(iden_pic, identified.getFileid(),
					R.drawable.def_iden);
			getImageViewLoa(rz1_pic, identified.getFilerz1(),
					R.drawable.def_filerz1);
			getImageViewLoa(rz2_pic, identified.getFilerz2(),
					R.drawable.def_filferz2);
			// Captured after setText so the baseline matches exactly what the fields display,
			// trimmed the same way onClick trims.
			name_c = name_content.getText().toString().trim();
			iden_c = iden_content.getText().toString().trim();
			if (identified.getFileid() != null) {
				show_updata.setText("已上传");
			}
			if (identified.getFilerz1() != null) {
				rz1_updata.setText("已上传");
			}
			if (identified.getFilerz2() != null) {
				rz2_updata.setText("已上传");
			}
			// A non-empty state means the record was submitted before, so the server's message is
			// shown; otherwise a prompt to submit is shown.
			if (identified.getStates() != null
					&& !identified.getStates().equals("")) {
				try {
					Integer.parseInt(identified.getStates());
					 
				} catch (Exception e) {
					 
				}
				msg_show.setText(identified.getShowmsg());// 服务器返回的提示信息
			} else {
				msg_show.setText("你尚未提交资料，请您尽快提交相关资料！");
			}
		}
		// Runs even when identified is null, re-applying whatever states currently holds.
		checkdeEnableChang(states);
	}

	private void getIdentifiedData() {
		User user=BaseApplication.getUser_2();
		if (user!=null) {
			final String uid =user.getUid() + "";
			final String openid =user.getOpenid();
			String sp_result = BaseCacheUtil.getString(this, SP_KEY);//缓存
			String sp_uid = BaseCacheUtil.getString(this, SP_UID);
			// Shows the cached reply immediately for the same uid; the network request below still
			// runs and overwrites the view and the cache on success.
			if (!TextUtils.isEmpty(sp_result) && (uid).equals(sp_uid)) {
				handIdentifiedResult(sp_result);
			} 
			String deviceid=AppUtil.getdeviceid(this);
			NetInterfaceEngine.getEngine().api_110112(uid+"", openid,deviceid, new NetHelper() {
				public void onSuccess(String result) {
					closeProgressDialog();
					handIdentifiedResult(result);
					// Re-enables submitting whether the load succeeded or failed.
					issendata=true;
					BaseCacheUtil.setString(IdentificationActivity.this, SP_KEY, result);
					BaseCacheUtil.setString(IdentificationActivity.this, SP_UID, uid);
				}

				public void onFail(HttpException e, String err) {
					closeProgressDialog();
					toast("请求失败");
					issendata=true;
				}
			});
		}
	}

	/**
	 * Parses a load reply. Code 100 carries only a message: the exact verification-failure text
	 * opens the re-login dialog, any other non-empty message still refreshes the view, and an
	 * empty one toasts "no data". Code 101 carries a JSON array whose first object fills
	 * identified and states; other codes are ignored.
	 */
	protected void handIdentifiedResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				issendata=true;
				if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
					if(jr.getMsg().equals("验证失败！")){
						EngineUtil.ShowOpenidLoginDialog(this);
					}
					showdataView();
				} else {
					toast("无数据！");
				}
				break;
			case 101:
				identified = new Identified();
				if (!"".equals(jr.getData())) {
					try {
						identified.setShowmsg(jr.getMsg());
						JSONArray arr = new JSONArray(jr.getData());
						if (arr.length()>0) {
							JSONObject obj = arr.getJSONObject(0);
							identified.setName(obj.getString("name"));
							identified
									.setIdentification(obj
											.getString("identification"));
							identified.setStates(obj.getString("states"));
							// Kept in the field as well, because showdataView passes this field
							// (not identified) to checkdeEnableChang.
							states = obj.getString("states");
							identified.setImages(obj.getString("images"));
							// The server returns bare file ids; prefixing the image base path
							// turns them into loadable URLs.
							identified.setFileid(NetInterface.Identified_PATH
									+ obj.getString("fileid"));
							identified.setFilerz1(NetInterface.Identified_PATH
									+ obj.getString("filerz1"));
							identified.setFilerz2(NetInterface.Identified_PATH
									+ obj.getString("filerz2"));
						}
						// Runs for an empty array too, then showing the server message with the
						// default fields.
						showdataView();
					} catch (Exception e) {
						
					}
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a submit reply: 101 means accepted and closes the screen via sendBroad; 100 with the
	 * verification-failure text opens the re-login dialog, any other 100 toasts a failure.
	 */
	private void handNewQXRResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				issendata=true;
				if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
					if(jr.getMsg().equals("验证失败！")){
						EngineUtil.ShowOpenidLoginDialog(this);
					}else{
						toast("提交失败");
					}
				} else {
					toast("提交失败");
				}
				break;
			case 101:
				// 提交成功
				toast("提交成功");
				sendBroad();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 *发送广播
	 */
	private void sendBroad() {
		// Broadcast with action "wenda" so listening screens can refresh, then this screen closes.
		sendBroadcast(new Intent("wenda"));
		finishActivity();
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Must stay paired with onPageEnd in onPause so the analytics page duration is recorded.
		MobclickAgent.onPageStart("AskQuestion"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AskQuestion");
	}

	public void sendClick() {// 发布
		toast("发表中，请稍等~~~");
		// The toast always shows, but sending only starts when no other request is in flight.
		if(issendata){
			sendnew();
		}
	}

	/**
	 * @param bitMap
	 * @param type
	 * @Description 保存头像
	 */
	public void saveIcon(Bitmap bitMap, int type) {
		FileOutputStream fos = null;
		try {
			// Writes into the app's private files directory, replacing any file of the same name.
			fos = this.openFileOutput(getIconName(type), MODE_PRIVATE);
			bitMap.compress(iconType, 100, fos);
			fos.flush();
		} catch (Exception e) {// FileNotFoundException IOException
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
	private String getIconName(int type) {
		// One file per type, e.g. type 1 gives "hhxc_renzheng1001.png".
		return "hhxc_renzheng100" + type + ".png";
	}
	private String fileidstr = null, filerz1str = null, filerz2str = null;
	private boolean issendata=true;//当前是否可以提交信息
	public void sendnew() {
		File fileid = null, filerz1 = null, filerz2 = null;
		// Digit tests decode changdata: with 101, 101 % 10 = 1 sends the ID photo, 101 % 100 / 10
		// = 0 skips certificate 1, and 101 >= 100 sends certificate 2. A null File means that
		// photo is not uploaded.
		if (changdata % 10 == 1) {// 修改了ID证
			fileid = new File(fileidstr);
		}
		if (changdata % 100 / 10 == 1) {// 修改了证书1
			filerz1 = new File(filerz1str);

		}
		if (changdata >= 100) {// 修改了证书2
			filerz2 = new File(filerz2str);
		}
		BaseApplication application = (BaseApplication) getApplication();
		User user = BaseApplication.getUser_2();
		String name = name_content.getText().toString().trim();
		String iden = iden_content.getText().toString().trim();
		// Validation runs before issendata is cleared, so a rejected form leaves submitting
		// possible.
		if (name.length() < 2) {
			toast("请详细填写您的真实姓名。谢谢!");
			return;
		}
		if (iden.length() < 15) {
			toast("请详细填写您的身份证号。谢谢!");
			return;
		}
		// Blocks further submits until one of the callbacks below sets it back to true.
		issendata=false;
		showProgressDialog("正在提交..", true);
		// Without a user, uid 0 and openid "0" are sent.
		int uid=user == null ?0: user.getUid();
		String openid=user == null ?0+"":user.getOpenid()+"";
		String deviceid=AppUtil.getdeviceid(this)+"";
		NetInterfaceEngine.getEngine().api_110113(uid+"",openid,name,iden,fileid,filerz1,filerz2,this,deviceid,new NetHelper() {
			public void onSuccess(String result) {
				closeProgressDialog();
				handNewQXRResult(result);
				issendata=true;
			}
			public void onFail(HttpException e, String err) {
				closeProgressDialog();
				toast("提交失败");
				issendata=true;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled camera or picker falls through to the superclass
		// with no slot change.
		switch (resultCode) {// resultCode为回传的标记
		case RESULT_OK:// 回调成功
			switch (requestCode) {// 根据requestCode判断是哪个id的回调.
			case USE_CAREMA:// 相机: the photo is at photoUri, which the request passed as EXTRA_OUTPUT
				if (photoUri != null && !photoUri.equals("")) {// 相对路径
					String img_path = AppUtil.getImagePath(this, photoUri);
					File file = new File(img_path);
					handlerWhatOpt(file);
					super.onActivityResult(requestCode, resultCode, data);
				}
				return;
			case USE_IMGS:
				// The gallery returns the chosen image's content Uri in the result intent,
				// replacing any earlier photoUri.
				photoUri = data.getData();
				if (photoUri != null && !photoUri.equals("")) {// 相对路径
					String img_path = AppUtil.getImagePath(this, photoUri);
					File file = new File(img_path);
					handlerWhatOpt(file);
					super.onActivityResult(requestCode, resultCode, data);
				}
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
	 * Stores the chosen file path for the current slot, previews it, and sets that slot's digit in
	 * changdata once.
	 */
	private void handlerWhatOpt(File file) {
		switch (whatopt) {
		case 1:
			fileidstr = file.toString();
			addIamgeToHSL(fileidstr, 1);
			// 每一位只记一次，重复选择不改变标记
			if (changdata % 10 == 0) {
				changdata += 1;
			}
			break;
		case 2:
			filerz1str = file.toString();
			addIamgeToHSL(filerz1str, 2);
			// Tens digit test: with changdata 101, 101 % 100 / 10 = 0, so 10 is added giving 111.
			if (changdata % 100 / 10 == 0) {
				changdata += 10;
			}
			break;
		case 3:
			filerz2str = file.toString();
			addIamgeToHSL(filerz2str, 3);
			if (changdata < 100) {
				changdata += 100;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column; when the query
	 * returns no cursor, the Uri's own path is used.
	 */
	private String getImagePath(Uri uri) {
		String img_path = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		if (null != actualimagecursor) {
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			img_path = actualimagecursor.getString(actual_image_column_index);
		} else {
			img_path = uri.getPath();
		}
		return img_path;
	}

	/**
	 * Handles a Crop result: on success it decodes the crop output stream; on Crop.RESULT_ERROR it
	 * toasts the error message.
	 */
	private void handlerPik(int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			Uri result = intent.getData();
			if (result != null && !result.equals("")) {
				try {
					BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(Crop.getOutput(intent)));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(intent).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// The same drawable serves as placeholder, empty-URL image and failure image; RGB_565 uses
		// 2 bytes per pixel instead of 4, at the cost of transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail) // 图片加载失败后显示的图片
				.cacheInMemory(true) // 是否緩存都內存中
				.cacheOnDisc(true) // 是否緩存到sd卡上
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(
						android.graphics.Bitmap.Config.RGB_565)
				// 以什么样的编码方式显示图片
				.build();
		// 创建配置过得DisplayImageOption对象
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the shared voice singleton when this screen is destroyed.
		BaiduVoice.getInstance().destroy();
	}

	@Override
	public void deletPic(int number, String path) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bt_main_back:// 返回，未修改信息时直接返回不提示
			// A read-only form (pending, passed or rejected) closes without asking.
			if (changCan == false) {
				finishActivity();
			} else {// 可以修改 询问是否提交 还是取消返回
				String name_c1 = name_content.getText().toString().trim();
				String iden_c1 = iden_content.getText().toString().trim();
				// Compares trimmed text with the baseline captured in showdataView; any photo
				// change (changdata > 0) also counts.
				if (!name_c1.equals(name_c) || !iden_c1.equals(iden_c)) {
					ischangnew = true;
				}
				if (changdata > 0 || ischangnew) {
					CustomDialog isview = EngineUtil.getDialog(this, "提示",
							"数据有更改，需要提交吗？", "  提交  ", "  取消  ",
							new EngineUtil.CollteDialogHelper() {

								@Override
								public void clickLook() {
									// Submitting from the dialog does not close the screen itself;
									// only a 101 reply closes it, through sendBroad.
									sendClick();
								}

								@Override
								public void clickKnow() {
									finishActivity();
								}
							});
					isview.show();
				} else {
					finishActivity();
				}
			}
			break;
		case R.id.rl_bt_public:// 发布
			sendClick();
			break;
		case R.id.iv_msg_hide:// 隐藏提示
			top_msg_show.setVisibility(View.GONE);
			break;
		case R.id.ll_idenpic:// 上传照片
			// whatopt must be set before the chooser opens, because onActivityResult reads it to
			// route the image.
			whatopt = 1;
			showSelectImg("请上传身份证正面清晰照片");
			break;
		case R.id.ll_rz_pic:// 上传证书
			whatopt = 2;
			showSelectImg("请上传证书清晰照片");
			break;
		case R.id.ll_rz_pic2:// 上传证书2
			whatopt = 3;
			showSelectImg("请上传证书清晰照片");
			break;

		}

	}

	/**
	 * 显示选取图片的方式
	 * 
	 * @param title
	 */
	private void showSelectImg(String title) {
		AlertDialog dialog = new AlertDialog.Builder(this).setItems(
				new String[] { "相机", "相册" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the camera, item 1 the gallery.
						if (which == 0) {
							dialog.dismiss();
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							ContentValues values = new ContentValues();
							// Inserting an empty MediaStore row gives a Uri for the camera to
							// write into; onActivityResult reads the photo back from this stored
							// photoUri.
							photoUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							startActivityForResult(intent, USE_CAREMA);
						} else {
							dialog.dismiss();
							Intent i = new Intent(Intent.ACTION_PICK);
							i.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(i, USE_IMGS);
						}
					}
				}).setTitle(title).create();
		dialog.show();
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for a square 1:1 crop scaled to 200x200 and returned
		// inline in the result intent under USE_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		// 是否关闭面部识别功能
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, USE_CROP);
	}

	/**
	 * 根据审核状态设置资料是否可修改
	 */
	public void checkdeEnableChang(String states) {
		// Maps the review state to editability: -1 (not submitted), 1 (awaiting user
		// confirmation), 4 and 5 (re-upload) allow edits; 0 (pending), 2 (passed) and 3 (rejected)
		// lock the form. State 2 also marks the app-wide identification flag once. Values outside
		// -1 to 5 change nothing.
		if(states==null){
			return;
		}
		int code = Integer.parseInt(states);
		switch (code) {
		case -1: // 尚未提交
			changCan(true);
			changCan = true;
			break;
		case 0: // 待审核
			changCan(false);
			changCan = false;
			break;
		case 1: // 等待用户确认
			changCan(true);
			changCan = true;
			break;
		case 2: // 通过
			changCan(false);
			changCan = false;
			if(!BaseApplication.getidentification()){
				BaseApplication.setIdentification();
			}
			break;
		case 3: // 无法通过
			changCan(false);
			changCan = false;
			break;
		case 4: // 重新上传
			changCan(true);
			changCan = true;
			break;
		case 5: // 重新上传
			changCan(true);
			changCan = true;
			break;
		}

	}

	/**
	 * Locks or unlocks the three photo slots, the submit button and both text fields; the fields
	 * are kept touchable in either case.
	 */
	public void changCan(boolean canchang) {
		idenpic.setClickable(canchang);
		rz_pic.setClickable(canchang);
		rz_pic2.setClickable(canchang);
		rl_bt_send.setClickable(canchang);
		name_content.setEnabled(canchang);
		iden_content.setEnabled(canchang);
		name_content.setTouchable(true);
		iden_content.setTouchable(true);
	}

	public void addIamgeToHSL(String urllist, int type) {
		switch (type) {
		case 1:
			getImageViewLoa(iden_pic, "file:///" + urllist, R.drawable.add_pic);
			break;
		case 2:
			getImageViewLoa(rz1_pic, "file:///" + urllist, R.drawable.add_pic);
			break;
		case 3:
			getImageViewLoa(rz2_pic, "file:///" + urllist, R.drawable.add_pic);
			break;
		}
	}
}
