/*
 * Screen for writing and submitting a new post with a title, a body, an anonymity checkbox and up
 * to six images taken from a multi-select picker or the camera. Image paths live in urllist.
 * addIamgeToHSL turns them into thumbnails in a horizontal strip with a count label, and deletPic
 * removes one and redraws the strip. Submission runs sendClick, then sendnew, then the network
 * engine call, whose success callback passes the response to handNewTuTsauResult. The issendata
 * flag stops a second submit while a request is pending. On success the screen broadcasts "tucao"
 * and closes.
 */
package com.solbeto.haohaoxiuchesf.module.ui.news;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.EmojiUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.multi.MultiSelectImageActivity;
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
 * Implements the thumbnail view's delete callback; addIamgeToHSL registers this activity on each
 * thumbnail so removals come back through deletPic.
 */
public class NewTuCaoActivity extends BaseActivity implements View.OnClickListener,DeletPicView.DeletPic {
	/**
	 * Set to "1" when the checkbox is checked and "0" otherwise, just before each submit.
	 */
	private String anonymous = "0";
	/**
	 * Passed unchanged as the reward argument of the submit call; nothing in this class assigns
	 * it.
	 */
	private String reward = "0";
	private CheckBox cb_accept;
	private CustomEditText et_title;
	private EditText et_content;
	private TextView getpic;
	private TextView conut_have;
	private TextView new_getcamera;
	private HorizontalScrollView hsl_new;
	private RelativeLayout hsl_conut;
	private LinearLayout linearLayoutlist;
	private ArrayList<String> urllist;
	private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;
	public static final int USE_CAREMA = 0;
	public static final int USE_IMGS = 1;
	/**
	 * Static list handed to the picker so it can show the current selection; addIamgeToHSL points
	 * it at whatever list it renders.
	 */
	public static Serializable mSelectedImage = new LinkedList<String>();
	public static final int USE_CROP = 2;
	private String picstr;
	/**
	 * Number of thumbnails currently shown, recounted by addIamgeToHSL; the add buttons allow more
	 * only while conutpic + canpic < 6.
	 */
	private int conutpic = 0;
	private int canpic = 0;
	private View rl_bt_main_back;
	private View rl_bt_public;
	private ImageView voice_tile,voice_context;// 语音添加标题
	/**
	 * True when a submit may start; sendnew sets it false while a request is in flight.
	 */
	private boolean issendata=true;
	/**
	 * MediaStore row the camera writes into; saved in the instance state because the activity can
	 * be recreated while the camera app is open.
	 */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.new_tucao_activity);
		init();
		urllist = new ArrayList<String>();
		// Rendering the new empty list also clears the strip and points mSelectedImage at it, and
		// the count row is hidden because there is nothing to count.
		addIamgeToHSL(urllist);
		if(urllist.size()<1){
			hsl_conut.setVisibility(View.GONE);
		}
	}

	private void init() {
		et_title = (CustomEditText) findViewById(R.id.title);
		et_content = (EditText) findViewById(R.id.et_ask_question_content);
		rl_bt_main_back = findViewById(R.id.rl_bt_main_back);
		rl_bt_public = findViewById(R.id.rl_bt_public);
		cb_accept = (CheckBox) findViewById(R.id.cb_register_xieyi);
		getpic = (TextView) findViewById(R.id.tv_new_getpic);
		new_getcamera = (TextView) findViewById(R.id.tv_new_getcamera);
		hsl_new = (HorizontalScrollView) findViewById(R.id.hsl_imager_list);
		linearLayoutlist = (LinearLayout) findViewById(R.id.Layout_image_list);
		conut_have = (TextView) findViewById(R.id.tv_conut_have);
		hsl_conut = (RelativeLayout) findViewById(R.id.rl_hsl_conut);
		voice_tile = (ImageView) findViewById(R.id.tv_add_pic1);
		voice_context = (ImageView) findViewById(R.id.tv_add_pic2);
		
		// 返回
		rl_bt_main_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		// 启动提交
		rl_bt_public.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendClick();
			}
		});
		// 添加相片
		getpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With 5 images, 5 + 0 < 6 opens the picker; with 6 the toast shows instead.
				if(conutpic+canpic<6){
					Intent intent = new Intent(NewTuCaoActivity.this,
							MultiSelectImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mSelectedImage", NewTuCaoActivity.mSelectedImage);
					intent.putExtras(bundle);
					intent.putExtra("canpic", canpic);
					// The picker's result comes back to onActivityResult under USE_IMGS as a full
					// replacement list.
					startActivityForResult(intent, USE_IMGS);
				}else{
					toast("您当前已经添加够" + conutpic + "张图片，请删除其中图片再继续添加！");
				}
			}
		});
		// 启动相机
		new_getcamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(conutpic+canpic<6){
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Inserting empty ContentValues creates a new external image row, and
					// EXTRA_OUTPUT tells the camera to write the photo to that uri.
					ContentValues values = new ContentValues();
					photoUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(intent, USE_CAREMA);
				}else{
					toast("您当前已经添加够" + conutpic + "张图片，请删除其中图片再继续添加！");
				}
			}
		});
		//标题语音 
		voice_tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaiduVoice.getInstance().start(NewTuCaoActivity.this,et_title);
			}
		});
		//内容语音
		voice_context.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaiduVoice.getInstance().start(NewTuCaoActivity.this,et_content);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	public void onDestroy() {
		super.onDestroy();
		BaiduVoice.getInstance().destroy();
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	/**
	 * 处理接口返回结果
	 * 
	 * @param result
	 */
	private void handNewTuTsauResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			// Code 100 means failure and 101 means success; any other code is ignored.
			switch (jr.getCode()) {
			case 100:
				issendata = true;
				if("".equals(jr.getMsg())||jr.getMsg()==null){
					toast("提交失败");
				}else if(jr.getMsg().equals("验证失败！")){
					// This exact failure message opens the openid login dialog instead of the
					// generic toast.
					EngineUtil.ShowOpenidLoginDialog(this);
				}else{
					toast("提交失败");
				}
				break;
			case 101:
				toast("提交成功");
				et_title.setText("");
				et_content.setText("");
				// The fields and image list are cleared before the broadcast, which also finishes
				// the activity.
				urllist.clear();
				sendBroad();
				break;
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendBroad(){
		// Broadcast action "tucao" lets receivers elsewhere know a post was added.
		Intent ibroadcast = new Intent("tucao");
		this.sendBroadcast(ibroadcast);
		finishActivity();
	}
	
	@Override
	public void handMsg(Message msg) {

	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AskQuestion"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AskQuestion");
	}

	/**
	 * 点击发布
	 */
	public void sendClick() {
		if (issendata) {
			sendnew();
		}
	}

	/**
	 * 提交新吐槽
	 * 
	 */
	public void sendnew() {
		// Without a logged-in user only the login dialog is shown and no request is made.
		if (EngineUtil.getLoginUser(this)==null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			toast("发表中，请稍等~~~");
			if(urllist.size()>0){
				toast("图片处理中，请稍等~~~");
			}
			BaseApplication ba = (BaseApplication) getApplication();
			User user = ba.getUser_2();
			String edstr = et_content.getText().toString().trim();
			String titles = et_title.getText().toString().trim();
			// An emoji in either the title or the body rejects the whole submit.
			if (EmojiUtil.containsEmoji(titles) || EmojiUtil.containsEmoji(edstr)) {
				toast("暂不支持表情");
				issendata = true;
			} else {
			// 判断标题是否有输入，如果木有就截取内容
			if (titles.length() == 0 && edstr.length() > 1) {
				int end;
				if (edstr.length() > 40) {
					end = 40;
				} else {
					end = edstr.length();
				}
				titles = edstr.substring(0, end);
			}
			if (cb_accept.isChecked()) {
				anonymous = "1";
			} else {
				anonymous = "0";
			}
			// 只有内容大于1的时候，才能发布
			if(edstr.length()>1){
				issendata = false;
				showProgressDialog("正在提交..", true);
				// When the application holds no user, uid "0" and openid "0" are sent.
				int uid;
				if(user==null){
					uid=0;
				}else{
					uid=user.getUid();
				}
				String openid=user==null?0+"":user.getOpenid()+"";
				String deviceid=AppUtil.getdeviceid(this)+"";
				// Passes the literal "2", uid, openid, title, anonymity flag, body, image paths,
				// this activity, reward and device id; both callbacks close the dialog and set
				// issendata back to true.
				NetInterfaceEngine.getEngine().api_190201("2", uid+"", openid,
						titles, anonymous, edstr, urllist, this,reward, deviceid,new NetHelper() {
							@Override
							public void onSuccess(String result) {
								closeProgressDialog();
								handNewTuTsauResult(result);
								issendata = true;
							}

							public void onFail(HttpException e, String err) {
								closeProgressDialog();
								toast("提交失败");
								issendata = true;
							}
						});
			}else{
				toast("请填写正文。谢谢！");
			}

			}
	} 		
}

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// Only RESULT_OK is handled, so cancelled camera or picker results leave the list
		// unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case USE_CAREMA:
				 String[] proj = { MediaStore.Images.Media.DATA }; 
			     // photoUri is the MediaStore row created by the camera button before launching
			     // capture; it is kept in the saved instance state across recreation, and this query
			     // depends on it.
			     if (photoUri == null) {
			    	 break;
			     }
			     // Querying the DATA column of the camera's row gives the file path of the
			     // captured image.
			     Cursor actualimagecursor = managedQuery(photoUri,proj,null,null,null); 
			     if (actualimagecursor == null) {
			    	 break;
			     }
			     int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
			     actualimagecursor.moveToFirst(); 
			     String img_path = actualimagecursor.getString(actual_image_column_index); 
			     File file = new File(img_path); 
				String strings = file.toString();
				// A camera photo is appended to the list, while a picker result replaces it.
				urllist.add(strings);
				addIamgeToHSL(urllist);
				break;
			case USE_IMGS:
				// The picker returns the complete selection, so the old list is dropped and the
				// returned one takes its place.
				urllist.clear();
				photoUri = data.getData();
				urllist = (ArrayList<String>) data
						.getSerializableExtra("mSelectedImage");
				addIamgeToHSL(urllist);
				break;
			}
		}
	}


	/**
	 * 添加图片到hsl
	 * 
	 * @param urllist
	 */
	public void addIamgeToHSL(ArrayList<String> urllist) {
		// After this call the static field and urllist are the same list object.
		this.mSelectedImage = urllist;
		conutpic = 0;
		// The strip is rebuilt from scratch each time, so conutpic always ends equal to the list
		// size.
		linearLayoutlist.removeAllViews();
		DeletPicView mpl;
			if(urllist!=null){
				if (urllist.size() > 0){
					
					for (int i = 0; i < urllist.size(); i++) {
						conutpic = conutpic + 1;
						mpl = new DeletPicView(this);
						mpl.setWidthHeight(40, 150);
						mpl.setPadding(10, 1, 10, 1);
						Log.i("dd", urllist.get(i).toString());
						getImageViewLoa(mpl.getImageviewid(i, urllist.get(i)),"file:///"+urllist.get(i), R.drawable.default_pic);
						mpl.setThisone(this);
						linearLayoutlist.addView(mpl);
						hsl_conut.setVisibility(View.VISIBLE);
						// For example, three paths show "3/6".
						conut_have.setText(conutpic + "/" + 6);
					}
				}
			}
	}

	public void minusImgeOutHSL() {
		// Sets the label from the current conutpic only; the strip is not redrawn.
		conut_have.setText(conutpic + "/" + 6);
	}

	/**
	 * 處理Imageview的加載
	 * 
	 * @param mImageView
	 * @param imageUrl
	 * @param ImageOnFail
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// RGB_565 uses 2 bytes per pixel instead of 4, and images are cached both in memory and on
		// disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	@Override
	public void deletPic(int count, String path) {
		// A negative count is ignored.
		if (count >= 0) {
			conutpic=conutpic-1;
			// Removes by path value, so the first entry equal to path goes.
			urllist.remove(path);
			conut_have.setText(urllist.size() + "/" + 6);
			// Redrawing recounts conutpic from the list and replaces the label set just above.
			addIamgeToHSL(urllist);
			if(urllist.size()<1){
				hsl_conut.setVisibility(View.GONE);
			}
		}
	}


}
