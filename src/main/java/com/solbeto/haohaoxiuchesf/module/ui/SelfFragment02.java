/*
 * Lets the cached user view and edit four profession fields and submit them. onCreateView wires
 * the click listeners, fills the fields from the application's user, builds fixed choice arrays
 * and one reusable list dialog. Tapping the brand field starts CarTypeSelectActivity for a result.
 * Each of the other three fields stores a number in flag and shows the shared dialog with its own
 * array, and onItemClick reads that same flag to know which field and array a tapped row belongs
 * to. Any pick that differs from the stored user sets SelfActivity.isMsgChange to 2. Submitting
 * copies the screen values into the cached User and sends it through NetInterfaceEngine.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.ZcShowAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelfFragment02 extends BaseFragment implements View.OnClickListener, DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private Dialog dialog;
	private String[] gongZhongArrs;
	private String[] zhiChengArrs;
	private String[] jingLiArrs;
	private ListView lv_dialog_list;
	private EditText et_self_profession02_brand;
	private EditText et_self_profession02_workstyle;
	private EditText et_self_profession02_profession;
	private EditText et_self_profession02_experience;
	private Button bt_self02_commit;

	private TextView tv_dialog_title;
	private TextView tv_list_view_dialog;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Which field the shared dialog is serving: 0 before any pick, 1 work style, 2 profession
	 * level, 3 experience. setDialog and onItemClick both read it, so it must be set before
	 * setDialog is called.
	 */
	private int flag=0;
	
	
	
	/**
	 * Read once in init from BaseApplication. When it is null, commit shows the login dialog
	 * instead of uploading, and every pick counts as a change.
	 */
	private User user;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_self_02, container, false);
		// init runs first because it assigns context, which initDialog needs to build the Dialog.
		init(view);
		initData();			
		initDialog();		
		return view;
	}
	private void init(View view) {
		et_self_profession02_brand = (EditText) view.findViewById(R.id.et_self_profession02_brand);
		et_self_profession02_workstyle = (EditText) view.findViewById(R.id.et_self_profession02_workstyle);
		et_self_profession02_profession = (EditText) view.findViewById(R.id.et_self_profession02_profession);
		et_self_profession02_experience = (EditText) view.findViewById(R.id.et_self_profession02_experience);
		bt_self02_commit = (Button) view.findViewById(R.id.bt_self02_commit);
		
		et_self_profession02_brand.setOnClickListener(this);
		et_self_profession02_workstyle.setOnClickListener(this);
		et_self_profession02_profession.setOnClickListener(this);
		et_self_profession02_experience.setOnClickListener(this);
		bt_self02_commit.setOnClickListener(this);
		
		context = getActivity();
		// getUser_2 may give null, in which case the fields keep whatever the layout gives them.
		user=((BaseApplication)context.getApplicationContext()).getUser_2();
		if(user!=null){
			initViewData(user);		
		}
	}
	private void initData() {
		// onItemClick maps the tapped list position straight into these arrays, so their order
		// must match what setDialog hands to the adapter.
		gongZhongArrs = new String[] { "机修", "机电", "电工" };
		zhiChengArrs = new String[] { "初级工", "中级工","高级工","技师","高级技师","技术总监" };
		jingLiArrs = new String[] { "1年", "2-3年", "3-5年","5-7年","7-9年","9-10年","10年以上" };
		
	}

	private void initViewData(User user) {
		
		et_self_profession02_brand.setText(user.getCars());
		et_self_profession02_workstyle.setText(user.getJob());
		et_self_profession02_profession.setText(user.getLevel());
		et_self_profession02_experience.setText(user.getExperience());
	}

	private void initDialog() {
		// Built once and reused by all three picker fields; setDialog only swaps the title and
		// adapter before showing it.
		dialog =new Dialog(context, R.style.dialog_self02);
		dialog.setContentView(R.layout.layout_dialog);
		tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		lv_dialog_list = (ListView) dialog.findViewById(R.id.lv_dialog_list);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		
		case R.id.et_self_profession02_brand:			
			// The current brand text goes out as the "cars" extra, and the chosen value comes back
			// in onActivityResult under request code GO_CARTYPE.
			intent=new Intent(getActivity(), CarTypeSelectActivity.class);
			intent.putExtra("cars", et_self_profession02_brand.getText().toString().trim());
			startActivityForResult(intent,GO_CARTYPE);
			break;

		case R.id.et_self_profession02_workstyle:
			flag=1;
			setDialog(gongZhongArrs);
			break;

		case R.id.et_self_profession02_profession:
			flag=2;
			setDialog(zhiChengArrs);
			break;
		
		case R.id.et_self_profession02_experience:
			flag=3;			
			setDialog(jingLiArrs);
			break;
		
		case R.id.bt_self02_commit:
			if(user==null){
				EngineUtil.ShowLoginDialog(context);
				return;
			}
			// Upload happens only after confirmation. clickLook uploads and then sends message
			// 10086 at once, without waiting for the network reply, while clickKnow does nothing.
			EngineUtil.getDialog(context, "提示", "确定要提交吗？", "  提交  ", "  取消  ",
					new EngineUtil.CollteDialogHelper() {
		
						@Override
						public void clickLook() {
							upUserMsg();
							// notify the host to reload the user data
							fragmentHelper.sendEmpteyMsg(10086);
		
						}
		
						@Override
						public void clickKnow() {
		
						}
					}).show();
			break;
		}
	}
	/**
	 * Request code that onActivityResult matches to recognise the car-type result.
	 */
	public static final int GO_CARTYPE =4;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request GO_CARTYPE is handled; cancelled or other results leave the
		// brand field as it was.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case GO_CARTYPE:			
					String cartype=data.getStringExtra("cars");
					// Marks a change when there is no user or the returned brand differs; for
					// example, a stored brand "A" and a result of "A" leave isMsgChange untouched,
					// while the field is still rewritten.
					if(user==null||!cartype.equals(user.getCars())){
						SelfActivity.isMsgChange=2;
					}
					et_self_profession02_brand.setText(cartype);			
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
	 * Shows list as a drop-down exactly as wide as et, raised by 1 dp so it overlaps the field's
	 * bottom edge; picking a row dismisses the popup and writes that row's text into et.
	 */
	private void showZcPop(final EditText et,final List<String> list){
		View popView=View.inflate(getActivity(), R.layout.pop_show_zhicheng, null);
		final PopupWindow popwin=new PopupWindow(popView);
		
		ListView lv=(ListView) popView.findViewById(R.id.lv_pop_zhicheng);
		lv.setAdapter(new ZcShowAdapter(getActivity(),list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				popwin.dismiss();
				et.setText(list.get(position));
			}
		});
		popwin.setWidth(et.getWidth());
		popwin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable and outside-touchable lets a touch outside
		// the popup dismiss it.
		popwin.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		
		
		popwin.setFocusable(true);
		popwin.setOutsideTouchable(true);
		popwin.showAsDropDown(et,0,-DensityUtil.dip2px(getActivity(), 1));
		
	}
	/**
	 * Each of these getters builds a fresh list with the same values, in the same order, as the
	 * matching array in initData.
	 */
	public List<String> getWorkStyleList(){
		List<String> list=new ArrayList<String>();
		list.add("机修");list.add("机电");list.add("电工");
		return list;
		
	}
	public List<String> getExperienceList(){
		List<String> list=new ArrayList<String>();
		list.add("1年");
		list.add("2-3年");
		list.add("3-5年");
		list.add("5-7年");
		list.add("7-9年");
		list.add("9-10年");
		list.add("10年以上");
		return list;
		
	}
	public List<String> getProfessionList(){
		List<String> list=new ArrayList<String>();
		list.add("初级工");
		list.add("中级工");
		list.add("高级工");
		list.add("技师");
		list.add("高级技师");
		list.add("技术总监");
		return list;
		
	}
	/**
	 * Nick, phone and city are passed through from the user unchanged; only the four profession
	 * fields come from the screen. user must not be null, which onClick checks before showing the
	 * confirm dialog.
	 */
	public void upUserMsg(){
		String uname=user.getNick();
		String ualias=user.getPhone();
		String ucity=user.getCity();
		String ubrand=et_self_profession02_brand.getText().toString().trim();
		String ugzstyle=et_self_profession02_workstyle.getText().toString().trim();
		String uzc=et_self_profession02_profession.getText().toString().trim();
		String uexperience=et_self_profession02_experience.getText().toString().trim();
		upUserMsgNet(uname, ualias, ucity, ubrand, uzc, uexperience, ugzstyle);
	}
	private void upUserMsgNet(String uname, String ualias, String ucity,
			String ubrand, String uzc, String uexperience, String ugzstyle) {
		// No image file is sent with this update, so null is passed.
		File file=null;
		// The cached User is changed before the request goes out, so it holds the new values even
		// if the upload then fails.
		user.setNick(uname);
		user.setPhone(ualias);
		user.setCity(ucity);
		user.setCars(ubrand);
		user.setLevel(uzc);
		user.setExperience(uexperience);
		user.setJob(ugzstyle);
		// changeLoadData is called here before the request and again in each callback.
		EngineUtil.changeLoadData();
		// Each value passes through String.valueOf, which turns a null object into the text "null"
		// rather than throwing.
		String deviceid=new StringBuilder(String.valueOf(AppUtil.getdeviceid(context))).toString();
		NetInterfaceEngine.getEngine().api_110104(new StringBuilder(String.valueOf(user.getUid())).toString(), new StringBuilder(String.valueOf(user.getOpenid())).toString(), file,  
				new StringBuilder(String.valueOf(user.getNick())).toString(),
				new StringBuilder(String.valueOf(user.getCity())).toString(),
				new StringBuilder(String.valueOf(user.getHometown())).toString(),
				new StringBuilder(String.valueOf(user.getCars())).toString(),
				new StringBuilder(String.valueOf(user.getJob())).toString(),
				new StringBuilder(String.valueOf(user.getLevel())).toString(),
				new StringBuilder(String.valueOf(user.getExperience())).toString(),
				deviceid,
				new NetHelper() {
		
					@Override
					public void onSuccess(String result) {
						handUpMsgResult(result);
						EngineUtil.changeLoadData();
					}

					@Override
					public void onFail(HttpException e, String err) {
						EngineUtil.changeLoadData();
						UIHelper.showToastShort("提交失败");
					}
		
				});
		
	}
	/**
	 * Code 101 shows the success toast. Code 100 is a failure whose message decides the reaction:
	 * the verification-failure text opens the openid login dialog, and any other or empty message
	 * shows the failure toast. Other codes and JSON errors show nothing.
	 */
	protected void handUpMsgResult(String result) {
		try {
			NetResult jr=EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				if("".equals(jr.getMsg())||jr.getMsg()==null){
					UIHelper.showToastShort("提交失败");
					}else {
						if(jr.getMsg().equals("验证失败！")){							
							EngineUtil.ShowOpenidLoginDialog(getActivity());
						}else {
							UIHelper.showToastShort("提交失败");
						}
					}
				break;

			case 101:
				UIHelper.showToastShort("提交成功");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		((TextView) getActivity().findViewById(R.id.tv_title_self_activity)).setText("职业信息");
	}
	private void setDialog(String[] arrStr) {
		
		// A flag outside 1–3 leaves the previous title in place.
		switch (flag) {
		case 1:
			tv_dialog_title.setText("工种");
			break;
		case 2:
			tv_dialog_title.setText("职称");
			break;
		case 3:
			tv_dialog_title.setText("经历");
			break;
		}
		
		arrayAdapter = new ArrayAdapter<String>(context,
				R.layout.item_text_view, arrStr);
		lv_dialog_list.setAdapter(null);
		lv_dialog_list.setAdapter(arrayAdapter);
		// Row taps go to this fragment's onItemClick, which dispatches on flag.
		lv_dialog_list.setOnItemClickListener(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (tv_list_view_dialog == null) {
			tv_list_view_dialog = (TextView) view
					.findViewById(R.id.tv_list_view_dialog);
		}
		// position indexes the array for the current flag; for example, flag 2 and position 3
		// writes zhiChengArrs[3], the fourth level, into the profession field.
		switch (flag) {
		case 1:
			et_self_profession02_workstyle.setText(gongZhongArrs[position]);	
			// The change flag is set only when the picked value differs from the stored user
			// field, or when init found no user.
			if(user==null||!et_self_profession02_workstyle.getText().toString().equals(user.getJob())){
				SelfActivity.isMsgChange=2;					
			}
			dialog.dismiss();
			break;
		case 2:
			et_self_profession02_profession.setText(zhiChengArrs[position]);
			dialog.dismiss();
			// Same change rule as for work style, compared against the user's level.
			if(user==null||!et_self_profession02_profession.getText().toString().equals(user.getLevel())){
				SelfActivity.isMsgChange=2;					
			}
			
			break;
		case 3:
			et_self_profession02_experience.setText(jingLiArrs[position]);
			dialog.dismiss();
			// Same change rule, compared against the user's experience.
			if(user==null||!et_self_profession02_experience.getText().toString().equals(user.getExperience())){
				SelfActivity.isMsgChange=2;					
			}
			break;
		default:
			break;
		}
	}

}
