/*
 * Builds a screen for composing and publishing a job-seeking post. Picker fields are filled from
 * ProfessionDialog choices or from the city and car-type screens. The introduction and phone are
 * typed directly, and up to six images can be attached. Publishing runs sendClick, then
 * isComplete, which trims every field into the publish_* strings, then sendnew, which validates
 * them and uploads them with the image paths in urllist. The thumbnail strip is always rebuilt
 * from urllist by addIamgeToHSL, and DeletPicView deletions come back through deletPic.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.EmojiUtil;
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.CarTypeSelectActivity;
import com.solbeto.haohaoxiuchesf.module.ui.CityListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRCityListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.multi.MultiSelectImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog;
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

public class NewQiuZhiActivity extends BaseActivity implements
		View.OnClickListener, DeletPicView.DeletPic {

	/**
	 * Number of thumbnails currently shown; addIamgeToHSL recounts it from zero on every rebuild.
	 */
	private int conutpic = 0;
	/**
	 * Added to conutpic in the six-image checks of showSelectImg and passed to the multi-select
	 * screen as the "canpic" extra.
	 */
	private int canpic = 0;
	private EditText et_job_zc;
	private EditText et_job_gz;
	private EditText et_job_nx;
	private EditText et_job_city;
	private EditText et_job_scpp;
	private EditText et_job_hpone;
	private EditText et_job_salary;
	private EditText et_content;
	private LinearLayout linearLayoutlist;
	private View publish;
	private String publish_zc;
	private String publish_gz;
	private String publish_nx;
	private String publish_city;
	private String publish_scpp;
	private String publish_evaluation;
	private String publish_salary;
	private String publish_phone;
	/**
	 * Static, so every instance of this activity shares it; addIamgeToHSL points it at the current
	 * path list, and showSelectImg hands it to the multi-select screen in a Bundle.
	 */
	public static Serializable mSelectedImage = new LinkedList<String>();
	/**
	 * MediaStore row inserted just before launching the camera; the camera writes the photo there,
	 * and the USE_CAREMA result reads the row's file path back.
	 */
	private Uri photoUri;
	/**
	 * Local file paths of the attached images, in thumbnail order; this same list is uploaded with
	 * the post.
	 */
	private ArrayList<String> urllist;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them.
	 */
	public static final int USE_CAREMA = 0;
	public static final int USE_IMGS = 1;
	public static final int USE_CROP = 2;
	public static final int GO_CITY = 3;
	public static final int GO_CARTYPE = 4;
	private RelativeLayout hsl_conut;
	private TextView conut_have;
	private ConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera's MediaStore row outlives a recreation while the camera is in front.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.new_qiuzhi_activity);
		initData();
		init();
		// The list must be created after init, because addIamgeToHSL needs the views found there;
		// with an empty list the strip shows only the add button.
		urllist = new ArrayList<String>();
		addIamgeToHSL(urllist);
	}

	/**
	 * Option lists for the picker dialogs; each array is handed to a ProfessionDialog together
	 * with the EditText it serves.
	 */
	private String[] gongZhongArrs;
	private String[] zhiChengArrs;
	private String[] jingLiArrs;
	private String[] salaryLiArrs;
	/**
	 * True while a submission may start; sendnew clears it just before the request and both
	 * network callbacks restore it, so repeated taps during an upload are ignored.
	 */
	private boolean issendata = true;

	private void initData() {
		gongZhongArrs = new String[] { "机修", "机电", "电工", "钣金", "美容", "其他" };
		zhiChengArrs = new String[] { "初级工", "中级工", "高级工", "技师", "高级技师",
				"技术总监" };
		jingLiArrs = new String[] { "1年以下", "1-2年", "2-3年", "3-5年", "5-7年",
				"7-9年", "9-10年", "10年以上" };
		salaryLiArrs = new String[] { "1000以下","1000-2000", "2000-3000","3000-5000","5000-7000","7000-9000","10000以上" };
	}

	private ProfessionDialog gzDialog;
	private ProfessionDialog zcDialog;
	private ProfessionDialog nxDialog;
	private ProfessionDialog salaryDialog;

	/**
	 * The picker fields route taps to this activity's onClick, and publish goes to sendClick;
	 * phone and introduction get no listener and are typed.
	 */
	private void init() {
		et_content = (EditText) findViewById(R.id.qiuzhi_new_content);
		et_job_zc = (EditText) findViewById(R.id.qiuzhi_new_level);
		et_job_gz = (EditText) findViewById(R.id.qiuzhi_new_job);
		et_job_nx = (EditText) findViewById(R.id.qiuzhi_new_experience);
		et_job_city = (EditText) findViewById(R.id.qiuzhi_new_city);
		et_job_scpp = (EditText) findViewById(R.id.qiuzhi_new_brands);
		et_job_hpone = (EditText) findViewById(R.id.qiuzhi_new_phone);
		et_job_salary = (EditText) findViewById(R.id.qiuzhi_new_salary);
		linearLayoutlist = (LinearLayout) findViewById(R.id.Layout_image_list);
		View rl_bt_main_back = findViewById(R.id.qiuzhi_new_back);
		publish = findViewById(R.id.qiuzhi_new_publish);
		conut_have = (TextView) findViewById(R.id.tv_conut_have);
		hsl_conut = (RelativeLayout) findViewById(R.id.rl_hsl_conut);
		linearLayoutlist = (LinearLayout) findViewById(R.id.Layout_image_list);
		rl_bt_main_back.setOnClickListener(this);
		et_job_salary.setOnClickListener(this);
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendClick();

			}
		});
		et_job_gz.setOnClickListener(this);
		et_job_zc.setOnClickListener(this);
		et_job_nx.setOnClickListener(this);
		et_job_city.setOnClickListener(this);
		et_job_scpp.setOnClickListener(this);

	}

	/**
	 * isComplete must run first because it refreshes the publish_* strings that sendnew sends;
	 * while a request is in flight the tap does nothing.
	 */
	public void sendClick() {
		if (!isComplete()) {
			toast("请填写完整的求职信息");
			return;
		}
		if (issendata) {
			sendnew();
		}
	}

	/**
	 * Complete only when all eight trimmed fields are non-empty; for example, an introduction of
	 * only spaces trims to "" and fails.
	 */
	private boolean isComplete() {

		publish_zc = et_job_zc.getText().toString().trim();
		publish_gz = et_job_gz.getText().toString().trim();
		publish_nx = et_job_nx.getText().toString().trim();
		publish_city = et_job_city.getText().toString().trim();
		publish_scpp = et_job_scpp.getText().toString().trim();
		publish_evaluation = et_content.getText().toString().trim();
		publish_salary = et_job_salary.getText().toString().trim();
		publish_phone = et_job_hpone.getText().toString().trim();
		boolean mmm = "".equals(publish_salary) || "".equals(publish_phone)
				|| "".equals(publish_zc) || "".equals(publish_gz)
				|| "".equals(publish_nx) || "".equals(publish_city)
				|| "".equals(publish_scpp) || "".equals(publish_evaluation);
		return !mmm;
	}

	/**
	 * True if any of six fields has text; salary and phone are not checked, so a form holding only
	 * a phone number leaves without a prompt.
	 */
	private boolean isChange() {

		publish_zc = et_job_zc.getText().toString().trim();
		publish_gz = et_job_gz.getText().toString().trim();
		publish_nx = et_job_nx.getText().toString().trim();
		publish_city = et_job_city.getText().toString().trim();
		publish_scpp = et_job_scpp.getText().toString().trim();
		publish_evaluation = et_content.getText().toString().trim();
		boolean mmm = "".equals(publish_zc) && "".equals(publish_gz)
				&& "".equals(publish_nx) && "".equals(publish_city)
				&& "".equals(publish_scpp) && "".equals(publish_evaluation);
		return !mmm;
	}

	/**
	 * Relies on publish_* having just been set by isComplete; a missing login opens the login
	 * dialog before any toast, and an introduction shorter than two characters, such as "a", is
	 * rejected.
	 */
	public void sendnew() {
		BaseApplication m = (BaseApplication) getApplication();
		User user = m.getUser_2();
		if (user == null) {
			EngineUtil.ShowLoginDialog(this);
			return;
		}
		toast("发表中，请稍等~~~");
		if (urllist.size() > 0) {
			toast("图片处理中，请稍等~~~");
		}
		if (publish_evaluation == null || publish_evaluation.equals("")) {
			toast("请填写自我介绍");
			return;
		}
		if (publish_evaluation.length() < 2) {
			toast("请详细描写自我介绍！");
			return;
		}
		if (EmojiUtil.containsEmoji(publish_evaluation)) {
			toast("暂不支持表情");
			issendata = true;
			return;
		}
		// Cleared only after every check passes, so a rejected attempt can be retried at once.
		issendata = false;
		showProgressDialog("正在提交数据..", true);
		int uid_str = 0;
		if (user == null) {
			uid_str = 0;
		} else {
			uid_str = user.getUid();
		}
		String openid_str = "" + (user == null ? 0 : user.getOpenid());
		// Concatenating with "" turns the device id into the string the API expects.
		String deviceid = "" + AppUtil.getdeviceid(this);
		// Sends every form value plus the image path list; the NetHelper callbacks close the
		// progress dialog and re-enable submission.
		NetInterfaceEngine.getEngine().api_190301(uid_str + "", openid_str,
				publish_zc, publish_nx, publish_city, publish_scpp,
				publish_gz, publish_evaluation, publish_salary, publish_phone,
				this, urllist, deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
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

	/**
	 * Code 100 is a failure: the message "验证失败！" opens the openid login dialog and any other
	 * message shows a plain failure toast. Code 101 clears the form, broadcasts and finishes.
	 * Other codes are ignored, and unparsable JSON is only logged.
	 */
	private void handNewJobResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				issendata = true;
				if ("".equals(jr.getMsg()) || null == jr.getMsg()) {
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
				et_job_zc.setText("");
				et_job_gz.setText("");
				et_job_nx.setText("");
				et_job_city.setText("");
				et_job_scpp.setText("");
				et_content.setText("");
				urllist.clear();
				BaseApplication.sethavqiuzhi();
				sendBroad();
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 提交成功后发无线广播
	 */
	private void sendBroad() {
		// Receivers must register for the action string "qiuzhi" to hear of the new post; the
		// screen then closes.
		Intent ii = new Intent("qiuzhi");
		sendBroadcast(ii);
		finishActivity();
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The start and end page calls are paired in onResume and onPause under the same page
		// name.
		MobclickAgent.onPageStart("AskQuestion");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AskQuestion");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qiuzhi_new_back:
			// Asks before leaving only when isChange finds text; the dialog is built once and
			// reused, "退出" finishes, and cancel just closes it.
			if (isChange()) {
				if (confirmDialog == null) {
					confirmDialog = new ConfirmDialog(this, "提示", "内容已经修改 ",
							"取消", "退出", new ConfirmDialog.ConfirmDialogHelper() {

								@Override
								public void go() {
									finishActivity();
								}

								@Override
								public void cancel() {

								}
							});
				}
				confirmDialog.show();
			} else {
				finishActivity();
			}

			break;
		case R.id.qiuzhi_new_level:
			// Each picker dialog is created on first tap and reused afterwards, so later taps
			// reopen the same instance.
			if (zcDialog == null) {
				zcDialog = new ProfessionDialog(this, zhiChengArrs, et_job_zc);
			}
			zcDialog.show();
			break;

		case R.id.qiuzhi_new_job:
			if (gzDialog == null) {
				gzDialog = new ProfessionDialog(this, gongZhongArrs, et_job_gz);
			}
			gzDialog.show();
			break;
		case R.id.qiuzhi_new_experience:
			if (nxDialog == null) {
				nxDialog = new ProfessionDialog(this, jingLiArrs, et_job_nx);
			}
			nxDialog.show();
			break;
		case R.id.qiuzhi_new_city:
			 
			// Chooses which city list to open from AppUtil.isHuaWei(); both are started with
			// GO_CITY and return the choice in the "city" extra.
			if(AppUtil.isHuaWei()){
				Intent intent = new Intent(NewQiuZhiActivity.this,
						CityListActivity.class);
				startActivityForResult(intent, GO_CITY);
			}else{
				Intent it = new Intent(this,
						MyQXRCityListActivity.class);
				startActivityForResult(it, GO_CITY);
			}
			break;
		case R.id.qiuzhi_new_brands:
			// Starts with an empty "cars" extra; the selection comes back in the same extra and
			// fills the brands field.
			Intent intent = new Intent(this, CarTypeSelectActivity.class);
			intent.putExtra("cars", "");
			startActivityForResult(intent, GO_CARTYPE);
			break;
		case R.id.qiuzhi_new_salary:
			if (salaryDialog == null) {
				salaryDialog = new ProfessionDialog(this, salaryLiArrs, et_job_salary);
			}
			salaryDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera's target row so the USE_CAREMA result can still find it if the activity
		// is recreated.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker or camera leaves the form and image
		// list unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case USE_CAREMA:
				// Turns the MediaStore row written by the camera into a file path through its DATA
				// column, appends it, and rebuilds the strip.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(photoUri, proj, null,
						null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				File file = new File(img_path);
				urllist.add(file.toString());
				addIamgeToHSL(urllist);

				break;
			case USE_IMGS:
				// The list returned in "mSelectedImage" replaces urllist completely, so the strip
				// shows exactly the picker's selection.
				urllist.clear();

				photoUri = data.getData();
				urllist = (ArrayList<String>) data
						.getSerializableExtra("mSelectedImage");
				addIamgeToHSL(urllist);
				break;
			case GO_CITY:
				String city = data.getStringExtra("city");
				et_job_city.setText(city);
				break;
			case GO_CARTYPE:
				String cartype = data.getStringExtra("cars");
				et_job_scpp.setText(cartype);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Item 0 opens the camera and item 1 the gallery picker. Both check conutpic + canpic < 6;
	 * with five images, 5 < 6 passes, while with six a toast is shown.
	 */
	private void showSelectImg() {

		AlertDialog dialog = new AlertDialog.Builder(this).setItems(
				new String[] { "相机", "相册" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							dialog.dismiss();
							if (conutpic + canpic < 6) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								ContentValues values = new ContentValues();
								// An empty MediaStore row is inserted and passed as EXTRA_OUTPUT,
								// so the camera saves the full-size image at that Uri.
								photoUri = getApplicationContext()
										.getContentResolver()
										.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												values);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										photoUri);
								startActivityForResult(intent, USE_CAREMA);
							} else {
								toast("您当前已经添加够" + conutpic + "张图片"
										+ "，请删除其中图片再继续添加！");
							}
						} else {
							dialog.dismiss();
							if (conutpic + canpic < 6) {
								Intent intent = new Intent(
										getApplicationContext(),
										MultiSelectImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("mSelectedImage",
										mSelectedImage);
								intent.putExtras(bundle);
								intent.putExtra("canpic", canpic);
								startActivityForResult(intent, USE_IMGS);
							} else {
								toast("您当前已经添加够" + conutpic + "张图片"
										+ "，请删除其中图片再继续添加！");
							}
						}
					}
				}).create();
		dialog.show();
	}

	/**
	 * Callers pass urllist itself, and the loop reads the urllist field. The strip is cleared and
	 * rebuilt with one DeletPicView per path, tagged with its index, and the add button always
	 * comes last.
	 */
	public void addIamgeToHSL(ArrayList<String> photoUri) {
		mSelectedImage = photoUri;
		conutpic = 0;
		linearLayoutlist.removeAllViews();
		ImageView mImageView;
		if (urllist != null && urllist.size() > 0) {
			for (int i = 0; i < urllist.size(); i++) {
				conutpic += 1;

				DeletPicView mpl = new DeletPicView(this);
				mpl.setWidthHeight(40, 150);
				mpl.setPadding(10, 1, 10, 1);
				Log.i("dd", urllist.get(i).toString());
				mImageView = mpl.getImageviewid(i, urllist.get(i));
				// ImageLoader needs a URI scheme to load a local file, so the path gets a file
				// prefix.
				String url = "file:///" + urllist.get(i);
				getImageViewLoa(mImageView, url, R.drawable.default_pic);
				mpl.setThisone(this);
				linearLayoutlist.addView(mpl);
				// The "n/6" counter is revealed only once at least one image exists; an empty list
				// leaves its visibility untouched.
				hsl_conut.setVisibility(View.VISIBLE);
				conut_have.setText(conutpic + "/" + 6);
			}
		}
		ImageView iview = new ImageView(this);
		iview.setImageResource(R.drawable.add_pic);
		iview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser opens while fewer than six paths are attached; at six it only shows
				// a toast.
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

	public void minusImgeOutHSL() {
		// Refreshes the count label from conutpic without rebuilding the strip.
		conut_have.setText(conutpic + "/" + 6);
	}

	/**
	 * 设置图片列表的加载方式
	 * 
	 * @param mImageView
	 * @param imageUrl
	 * @param ImageOnFail
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// One drawable serves as stub, empty-URI and failure image; RGB_565 uses two bytes per
		// pixel, half of ARGB_8888, and images are cached in memory and on disk.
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
		// A negative index is ignored. Otherwise the path is removed by value, so with duplicate
		// paths the first match goes, and the rebuild recounts conutpic anyway.
		if (count >= 0) {
			conutpic -= 1;
			urllist.remove(path);

			conut_have.setText(urllist.size() + "/" + 6);
			addIamgeToHSL(urllist);
		}
	}

}
