/*
 * Lets the user view and edit four profession fields (car brands, job type, title level, years of
 * experience), prefilled from the user object cached by BaseApplication. Job, level and experience
 * are chosen through ProfessionDialog from fixed arrays, and the brand comes back as a result from
 * CarTypeSelectActivity. Submitting copies the four fields into the shared user and sends the
 * whole profile through NetInterfaceEngine.api_110104, then reacts to the reply code. Leaving by
 * the back arrow or the hardware back key first compares the fields with the user object and asks
 * for confirmation when they differ.
 */
package com.solbeto.haohaoxiuchesf.module.ui.self;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.CarTypeSelectActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;

/**
 * 专业资质
 *
 */
public class SelfProfessionActivity extends BaseActivity implements View.OnClickListener{

	
	
	
	private ImageView iv_back;
	private TextView tv_commit;
	/**
	 * Option lists filled by initData and handed to the ProfessionDialog for the matching field.
	 */
	private String[] zhiChengArrs;
	private String[] gongZhongArrs;
	private String[] jingLiArrs;
	//用户信息
	private User user;
	private TextView tv_level;
	private TextView tv_experience;
	private TextView tv_job;
	private TextView tv_brand;
	
	private LinearLayout mMessage;
	/**
	 * Request code for the car-type picker, matched in onActivityResult.
	 */
	public static final int GO_CARTYPE = 4;
	/**
	 * 启动时传入，为true时显示补全资质的提示
	 */
	private boolean isCompleteProfession = false;
	/**
	 * Each dialog is built on the first tap of its field and reused on later taps.
	 */
	private ProfessionDialog levelDialog;
	private ProfessionDialog experienceDialog;
	private ProfessionDialog jobDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_profession_activity);
		BaseApplication app = (BaseApplication) getApplicationContext();
		// The user must be available here, because initView reads its fields straight away to fill
		// the four text views.
		user = BaseApplication.getUser_2();
		initView();
		// Only fills the option arrays, which are first used when a field is tapped.
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.profession_back);
		tv_commit = (TextView) findViewById(R.id.profession_commit);
		mMessage = (LinearLayout) findViewById(R.id.profession_message);
		ImageView mMessage_cancel = (ImageView) findViewById(R.id.profession_message_dismiss);
		
		tv_brand = (TextView) findViewById(R.id.self_profession_brand);
		tv_job = (TextView) findViewById(R.id.self_profession_job);
		tv_level = (TextView) findViewById(R.id.self_profession_level);
		tv_experience = (TextView) findViewById(R.id.self_profession_experience);
		
		iv_back.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		tv_brand.setOnClickListener(this);
		tv_job.setOnClickListener(this);
		tv_level.setOnClickListener(this);
		tv_experience.setOnClickListener(this);
		mMessage_cancel.setOnClickListener(this);
		//从用户属性中取出数据填写
		tv_brand.setText(user.getCars());
		tv_job.setText(user.getJob());
		tv_level.setText(user.getLevel());
		tv_experience.setText(user.getExperience());
		// Defaults to false when the launcher passes no extra; the same value is returned to the
		// caller as the isRefresh extra.
		isCompleteProfession = getIntent().getBooleanExtra("isCompleteProfession", false);
		//需要补全资质时显示提示
		if (isCompleteProfession) {
			mMessage.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		gongZhongArrs = new String[]{"机修","机电","电工","钣金","美容","其他"};
		zhiChengArrs = new String[]{"初级工","中级工","高级工","技师","高级技师","技术总监"};
		jingLiArrs = new String[]{"1年以下","1-2年","2-3年","3-5年","5-7年","7-9年","9-10年","10年以上"};
	}

	@Override
	public void handMsg(Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.profession_back:
			// With edits, the dialog's submit button uploads and keeps the screen open, while its
			// cancel button leaves without saving; with no edits the screen closes at once.
			if (isChange()) {
				
				new ConfirmDialog(this, "提示", "选项改动过\n确定要退出吗?", "取消", "提交", new ConfirmDialog.ConfirmDialogHelper() {
					
					@Override
					public void go() {
						serviceUpUserMsg();
					}
					
					@Override
					public void cancel() {
						Intent intent = new Intent();
						intent.putExtra("isRefresh", isCompleteProfession);
						setResult(RESULT_OK, intent);
						finishActivity();
					}
				}).show();

			}else{
				Intent intent2 = new Intent();
				intent2.putExtra("isRefresh", isCompleteProfession);
				setResult(RESULT_OK, intent2);
				finishActivity();
			}
			break;
		case R.id.profession_commit:
			// The cancel callback is empty, so declining leaves everything as it is.
			new ConfirmDialog(this, "提示", "确定需要提交吗?", "取消", "提交", new ConfirmDialog.ConfirmDialogHelper() {
				
				@Override
				public void go() {
					serviceUpUserMsg();
				}
				
				@Override
				public void cancel() {
				}
			}).show();
			
			break;
		case R.id.profession_message_dismiss:
			mMessage.setVisibility(View.GONE);
			break;
		case R.id.self_profession_brand:
			// Sends the current brand text so the picker can start from it; the new value comes
			// back under the same "cars" key.
			Intent brand_intent = new Intent(this, CarTypeSelectActivity.class);
			brand_intent.putExtra("cars", tv_brand.getText().toString().trim());
			startActivityForResult(brand_intent, GO_CARTYPE);
			break;
		case R.id.self_profession_job:
			if (jobDialog==null) {
				jobDialog = new ProfessionDialog(this, gongZhongArrs, tv_job);
			}
			jobDialog.show();
			break;
		case R.id.self_profession_level:
			if (levelDialog == null) {
				levelDialog = new ProfessionDialog(this, zhiChengArrs, tv_level);
			}
			levelDialog.show();
			break;
		case R.id.self_profession_experience:
			if (experienceDialog == null) {
				experienceDialog = new ProfessionDialog(this, jingLiArrs, tv_experience);
			}
			experienceDialog.show();
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are applied, so backing out of the picker leaves the brand text
		// unchanged.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case GO_CARTYPE:
				String cartype = data.getStringExtra("cars");
				tv_brand.setText(cartype);
				break;
			}
			
		}
	}
	/**
	 * Writes the four fields into the shared user before the request is sent, so isChange returns
	 * false afterwards whatever the server replies. Values joined with + "" turn a null into the
	 * text "null", while the hometown is passed as it is.
	 */
	private void serviceUpUserMsg() {
		String car = tv_brand.getText().toString().trim();
		String gz = tv_job.getText().toString().trim();
		String zc = tv_level.getText().toString().trim();
		String jl = tv_experience.getText().toString().trim();
		
		user.setCars(car);
		user.setLevel(zc);
		user.setExperience(jl);
		user.setJob(gz);
		
		String deviceid = AppUtil.getdeviceid(this);
		
		showProgressDialog("正在提交数据..", true);
		NetInterfaceEngine.getEngine().api_110104(user.getUid() + "", user.getOpenid() + "",
				null, user.getNick() + "", user.getCity() + "", user.getHometown(), car, gz, zc, jl, deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						// The progress dialog is closed on both success and failure before the
						// result is handled.
						closeProgressDialog();
						handUpMsgResult(result);

					}

					@Override
					public void onFail(HttpException error, String result) {
						closeProgressDialog();
						toast("提交失败");
					}
				});
	}


	protected void handUpMsgResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			// Code 101 means success; with code 100 the login dialog opens only when the reply
			// message equals the verification-failed text. Other codes, and replies that fail to
			// parse, show nothing.
			switch (jr.getCode()) {
			case 100:
				String msg = JsonParser.getRetMsg(result);
				if ("验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(this);
				}
				break;
			case 101:
				toast("提交成功");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**判断有没有改动, 退出时提示保存*/
	private boolean isChange(){
		
		String car = tv_brand.getText().toString().trim();
		String gz = tv_job.getText().toString().trim();
		String zc = tv_level.getText().toString().trim();
		String jl = tv_experience.getText().toString().trim();
		
		// Trimmed view text is compared with the user's stored values; for example, a level still
		// equal to the stored value but a job changed from one option to another returns true.
		if (!user.getCars().equals(car)||!user.getJob().equals(gz)||!user.getLevel().equals(zc)||!user.getExperience().equals(jl)) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			// Sends the hardware back key through the back-arrow handler so it gets the same
			// unsaved-change check; returning true stops the default finish.
			iv_back.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
