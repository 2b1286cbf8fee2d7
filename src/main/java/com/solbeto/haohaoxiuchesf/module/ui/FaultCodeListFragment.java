/*
 * Shows a list of vehicle fault entries and a detail panel, with every data load, selection and
 * upload delegated to a FaultCodeListEngine. The constructor registers the engine. onCreateView
 * binds the widgets, hands the engine the activity and the content string, and the engine's
 * results then arrive as numeric message codes in handMsg, which swaps the list and detail panels
 * and fills them. User input returns to the engine: list taps go to setSelect, code tabs go to
 * getseachobd, and the correction and star-rating dialogs go to upJcNr and upScore. initData must
 * run before the view is created, because init passes the stored content on to the engine.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog.CustomDialogHelper;
import com.solbeto.haohaoxiuchesf.common.view.StarView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.FaultCodeListEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.entry.Obdcode;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FaultListAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

public class FaultCodeListFragment extends BaseFragment implements OnClickListener{

	/**
	 * Single engine instance created with the fragment; every load, selection and upload in this
	 * class goes through it.
	 */
	private FaultCodeListEngine engine = new FaultCodeListEngine();
	private LinearLayout ll_list,ll_detail,ll_show;
	private TextView tv_count,tv_codetitle,tv_codedesc,tv_bjxt,tv_syfw,tv_english
	,tv_jjfa,tv_title,tv_partname,tv_solution,tv_partwiki;
	private Button bt_fault_jc,bt_fault_pj,bt_solu_jc,bt_solu_pj;
	private ListView lv_show;
	private CustomDialog permissionDialog;
	private Dialog pjDialog;
	private ImageView star1, star2, star3, star4, star5;
	/**
	 * Target of the star dialog: 1 for the fault rating, 2 for the solution rating. It is set in
	 * onClick before showPfDialog and passed to engine.upScore when a star is tapped.
	 */
	private int flagPf;
	private StarView sv_fault,sv_solu;
	/**
	 * Stored by initData and read only once, by engine.initData inside init; if initData has not
	 * been called by then, the engine receives null.
	 */
	private String content;
	private HorizontalScrollView hsl_codes;
	/**
	 * Root of the inflated layout, kept so case 241 can scroll it to the top and showPopPf can use
	 * it as the popup's parent.
	 */
	private View view;
	/**
	 * Registers the engine with BaseFragment before any view exists.
	 */
	public FaultCodeListFragment() {
		super();
		setEngine(engine);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.faultcode_list_fragment, container, false);
		init(view);
		return view;
	}
	/**
	 * Only stores the value; calling it after init has run has no effect, since engine.initData is
	 * called nowhere else.
	 */
	public void initData(String content)
	{
		this.content = content;
	}
	/**
	 * Asks the engine for the current fault's detail; the panel itself is filled from
	 * engine.getFault() when code 241 is handled.
	 */
	public void getDetail()
	{
		engine.getFaultDetail();
	}
	/**
	 * Returns from detail to list. It clears the engine's detail flag and swaps visibility;
	 * INVISIBLE keeps the hidden panel's space in the layout.
	 */
	public void selectFault()
	{
		engine.setShowDetail(false);
		ll_list.setVisibility(View.VISIBLE);
		ll_detail.setVisibility(View.INVISIBLE);
	}
	private void init(View view)
	{
		ll_list = (LinearLayout) view.findViewById(R.id.ll_faultlist_items);
		ll_detail = (LinearLayout) view.findViewById(R.id.il_faultlist_detail);
		tv_count = (TextView) view.findViewById(R.id.tv_fault_count);
		lv_show = (ListView) view.findViewById(R.id.lv_fault_list);
		tv_codetitle = (TextView) view.findViewById(R.id.tv_fault_codetitle);
		ll_show = (LinearLayout) view.findViewById(R.id.ll_faultlist_show);
		tv_codedesc = (TextView) view.findViewById(R.id.tv_faultlist_codedesc);
		tv_bjxt = (TextView) view.findViewById(R.id.tv_fault_bjxt);
		tv_syfw = (TextView) view.findViewById(R.id.tv_fault_syfw);
		tv_english = (TextView) view.findViewById(R.id.tv_fault_english);
		tv_jjfa = (TextView) view.findViewById(R.id.tv_faultlist_jjfa);
		tv_title = (TextView) view.findViewById(R.id.tv_fault_title);
		tv_partname = (TextView) view.findViewById(R.id.tv_fault_part);
		tv_solution = (TextView) view.findViewById(R.id.tv_solu_desc);
		bt_fault_jc = (Button) view.findViewById(R.id.bt_failures_jc);
		bt_fault_pj = (Button) view.findViewById(R.id.bt_failures_pj);
		bt_solu_jc = (Button) view.findViewById(R.id.bt_solution_jc);
		bt_solu_pj = (Button) view.findViewById(R.id.bt_solution_pj);
		sv_fault = (StarView) view.findViewById(R.id.sv_fault_fault);
		sv_solu = (StarView) view.findViewById(R.id.sv_fault_solu);
		tv_partwiki = (TextView) view.findViewById(R.id.tv_fault_bjbk);
		hsl_codes = (HorizontalScrollView) view.findViewById(R.id.hsl_faultlist_code);
		bt_fault_jc.setOnClickListener(this);
		bt_fault_pj.setOnClickListener(this);
		bt_solu_jc.setOnClickListener(this);
		bt_solu_pj.setOnClickListener(this);
		// Only the tapped position reaches the engine, which decides what is loaded next.
		lv_show.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {
				engine.setSelect(pos);
			}
		});
		
		// The context is set before initData so the engine already has it while initialising.
		engine.setContext(getActivity());
		engine.initData(content);
	}
	
	@Override
	public void handMsg(Message msg) {
		// Messages that arrive while fragmentHelper is null are dropped entirely, including the
		// network-error toast.
		if(fragmentHelper!=null){
			switch (msg.what) {
			// List data ready: install the adapter, expand the ListView to full height, show the
			// item count, then forward 240 to the helper.
			case 240:
				ll_detail.setVisibility(View.INVISIBLE);
				ll_list.setVisibility(View.VISIBLE);
				lv_show.setAdapter(engine.getAdapter());
				// Must follow setAdapter, because the measurement reads the adapter back from the
				// ListView.
				setListViewHeightBasedOnChildren(lv_show);
				tv_count.setText("共"+engine.getCount()+"条数据");
				fragmentHelper.sendEmpteyMsg(240);
				break;
			case 241:
				ll_list.setVisibility(View.INVISIBLE);
				ll_detail.setVisibility(View.VISIBLE);
				// Detail ready: reset the scroll so the detail starts at its top, forward 241,
				// then fill the views from the engine's current Fault.
				view.scrollTo(0, 0);
				Fault info = engine.getFault();
				fragmentHelper.sendEmpteyMsg(241);
				initView(info);
				break;
			// Code list ready: rebuild the row of code tabs from engine.getCodeList().
			case 242:
				hsl_codes.setVisibility(View.VISIBLE);
				initRaidoGroup();
				break;
			case 132:
				Intent intent =new Intent(getActivity(),SelfActivity.class);
				intent.putExtra("report", 4);
				startActivity(intent);
				break;
			// Code 177 is not handled here; it is forwarded to the helper as 279.
			case 177:
				fragmentHelper.sendEmpteyMsg(279);
				break;
			case 2000:
				toast("网络异常，请您检查您的网络是否通畅！");
				break;
			// 244 shows the OBD code panel filled from the engine's current code; 243 hides both
			// that panel and the tab row.
			case 244:
				ll_show.setVisibility(View.VISIBLE);
				hsl_codes.setVisibility(View.VISIBLE);
				initOdbView(engine.getFaultCode());
				break;
			case 243:
				ll_show.setVisibility(View.GONE);
				hsl_codes.setVisibility(View.GONE);
				break;
			// Daily-limit hint built from the logged-in user's grade and engine.getPermCount(); if
			// there is no user, nothing is shown. The dialog's title and divider are hidden before
			// it is shown.
			case 103:
				User user = ((BaseApplication) getActivity().getApplication()).getUser_2();
				if (user != null) {
					String leavel = user.getGrade();
					String count = engine.getPermCount()+"";
					String showHint = "您的等级是"+leavel+"级，每天查阅详细信息是"+count+"条。马上获取更多积分，升级权限！";
					permissionDialog = EngineUtil.getDialog(getActivity(), "",
							showHint, "去了解", "知道了",
							new EngineUtil.CollteDialogHelper() {
								@Override
								public void clickLook() {
									permissionDialog.dismiss();
									Intent intentToLevel = new Intent(getActivity(),
											ShowWebContActivity.class);
									intentToLevel.putExtra("url",
											NetInterface.SERVER_GETSCORE);
									startActivity(intentToLevel);
								}

								@Override
								public void clickKnow() {
									permissionDialog.dismiss();
								}
							});
					permissionDialog.findViewById(R.id.tv_collet_dialog_title).setVisibility(View.GONE);
					permissionDialog.findViewById(R.id.v_line_dialog).setVisibility(View.GONE);
					permissionDialog.show();
				}

				break;
			default:
				break;
			}
		}
	}
	/**
	 * Copies the OBD code's fields into the detail text views. code must be non-null, since
	 * toString is called on it first.
	 */
	private void initOdbView(Obdcode code) {
		System.out.println(code.toString());
		tv_codetitle.setText(code.getCode());
		tv_codedesc.setText(code.getMiaoshu());
		tv_bjxt.setText(code.getXitong());
		tv_syfw.setText(code.getFanwei());
		tv_english.setText(code.getEnglish());
		tv_jjfa.setText(code.getFangan());
	}
	
	/**
	 * other is a child index. The button at that index turns white and all others turn app_red.
	 * This works because initRaidoGroup gives each button its index as id, so checkedId equals the
	 * index; with three buttons and checkedId 1, child 1 is white and children 0 and 2 are red.
	 */
	private void initRbTextColor(RadioGroup rg,int other)
	{
		for (int i = 0; i < rg.getChildCount(); i++) {
				if (other == i) {
					((RadioButton)rg.getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
				}
				else{
				((RadioButton)rg.getChildAt(i)).setTextColor(getResources().getColor(R.color.app_red));
				}
		}
	}
	
	/**
	 * Rebuilds the tab row with one RadioButton per code. The listener is attached before the
	 * buttons are added, so checking the first button at the end immediately recolours the tabs
	 * and requests code 0 through getseachobd.
	 */
	private void initRaidoGroup() {
		for (int i = 0; i < engine.getCodeList().size(); i++) {
			System.out.println(engine.getCodeList().get(i).toString());
		}
		int faultNum = engine.getCodeList().size();
		// HorizontalScrollView accepts only one child, so the old group must be removed before a
		// repeated 242 adds a new one.
		hsl_codes.removeAllViews();
		RadioGroup rg = new RadioGroup(getActivity());
		rg.setOrientation(RadioGroup.HORIZONTAL);
		rg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		hsl_codes.addView(rg);
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				initRbTextColor(group, checkedId);
				// checkedId is used directly as a list index, which relies on the ids being 0 to
				// n-1.
				getseachobd((Obdcode) engine.getCodeList().get(checkedId));
			}
		});
		for (int i = 0; i < faultNum; i++) {
			RadioButton rb = new RadioButton(getActivity());
			// Each tab is 90 by 40 dp, converted to pixels for the current screen density.
			LayoutParams parms = new LayoutParams(DensityUtil.dip2px(getActivity(), 90),DensityUtil.dip2px(getActivity(), 40));
			parms.setMargins(0, 0, 5, 0);
			rb.setLayoutParams(parms);
			rb.setBackgroundResource(R.drawable.selector_rb_bk);
			rb.setGravity(Gravity.CENTER);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setTextSize(14);
			rb.setTextColor(getResources().getColor(R.color.app_red));
			// A single code is labelled without a number; several codes are numbered from 1, so
			// three codes give 故障码1, 故障码2, 故障码3.
			if (faultNum < 2) {
				rb.setText("故障码");
			}
			else {
				rb.setText("故障码"+(i+1));
			}
			// The id doubles as the code's index; both the listener and initRbTextColor depend on
			// this.
			rb.setId(i);
			rg.addView(rb);
			if (i == 0) {
				rb.setChecked(true);
			}
			
		}
	}
	/**
	 * Handles the fragment's four buttons and also the star images in the rating dialog. The login
	 * check comes first, so no dialog opens and no upload happens without a logged-in user.
	 */
	@Override
	public void onClick(View v) {
		User user = EngineUtil.getLoginUser(getActivity());
		if (user == null) {
			EngineUtil.ShowLoginDialog(getActivity());
			return;
		}
		switch (v.getId()) {
		// Correction dialog type: 1 for the fault, 2 for the solution, passed through to
		// engine.upJcNr.
		case R.id.bt_failures_jc:
			showJcDialog(1);
			break;
		case R.id.bt_failures_pj:
			flagPf = 1;
			showPfDialog();
			break;
		case R.id.bt_solution_jc:
			showJcDialog(2);
			break;
		case R.id.bt_solution_pj:
			flagPf = 2;
			showPfDialog();
			break;	
		// Star taps highlight the chosen stars, close the dialog, and upload that score for the
		// target stored in flagPf.
		case R.id.iv_star5:
			setStar(5);
			pjDialog.dismiss();
			engine.upScore(flagPf, 5);
			break;
		case R.id.iv_star1:
			setStar(1);
			pjDialog.dismiss();
			engine.upScore(flagPf, 1);
			break;
		case R.id.iv_star2:
			setStar(2);
			pjDialog.dismiss();
			engine.upScore(flagPf, 2);
			break;
		case R.id.iv_star3:
			setStar(3);
			pjDialog.dismiss();
			engine.upScore(flagPf, 3);
			break;	
		case R.id.iv_star4:
			setStar(4);
			pjDialog.dismiss();
			engine.upScore(flagPf, 4);
			break;	
		default:
			break;
		}
	}
	/**
	 * The engine takes the code's id as a string.
	 */
	private void getseachobd(Obdcode code) {
		engine.getseachobd(code.getId()+"");
	}
	/**
	 * Fills the detail panel from a Fault; the solution text goes through EngineUtil.getSoluStr
	 * before display.
	 */
	private void initView(Fault info)
	{
		tv_title.setText(info.getTitle());
		sv_fault.setNum(info.getStarnum());
		sv_solu.setNum(info.getStarsolumun());
		tv_partname.setText(info.getPartname());
		tv_partwiki.setText(info.getPartwiki());
		tv_solution.setText(EngineUtil.getSoluStr(info.getSolution()));
	}
	/**
	 * Shows a radio-button popup above v. Choosing an option closes the popup and uploads that
	 * score for type; an unmatched id falls back to 5.
	 */
	public void showPopPf(View v,final int type)
	{
		View popview = View.inflate(getActivity(), R.layout.appraise_show_select, null);
		final PopupWindow popwin = new PopupWindow(popview);
		RadioGroup rg = (RadioGroup) popview.findViewById(R.id.rg_appraise_show);
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				popwin.dismiss();
				int score = 5;
				switch (checkedId) {
				case R.id.rb_5:
					score = 5;
					break;
				case R.id.rb_4:
					score = 4;
					break;
				case R.id.rb_3:
					score = 3;
					break;
				case R.id.rb_2:
					score = 2;
					break;
				case R.id.rb_1:
					score = 1;
					break;
				default:
					break;
				}
				engine.upScore(type, score);
			}
		});
		
		// The popup is 20 px narrower than the anchor and 110 dp tall.
		popwin.setWidth(v.getWidth()-20);
		popwin.setHeight(DensityUtil.dip2px(getActivity(), 110));
		popwin.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		popwin.setFocusable(true);
		popwin.setOutsideTouchable(true);
		
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// Centres the popup horizontally over the anchor and places it 5 px above it. With the
		// anchor at x=100 and width 300, the popup is 280 wide and x = 100 + (300 - 280) / 2 =
		// 110; y is the anchor's top minus the popup height minus 5.
		int widthpos = location[0]+(v.getWidth()-popwin.getWidth())/2;
		int heightpos = location[1]-popwin.getHeight()-5;
		popwin.showAtLocation(view, Gravity.NO_GRAVITY, widthpos, heightpos);
	}
	/**
	 * Correction dialog sized to 86% of the window width and 70% of its height. Commit sends the
	 * trimmed text with type to engine.upJcNr and closes the dialog, even when the text is empty.
	 */
	private void showJcDialog(final int type)
	{
		CustomDialog dialog = CustomDialog.createDialog(getActivity(),
				R.layout.recovery_error_show);
		dialog.setCdHelper(new CustomDialogHelper() {
			@Override
			public void showDialog(final CustomDialog dialog) {
				Point point = DensityUtil.getWindowWidth(getActivity());
				int x = (int) (point.x * 0.86);
				int y = (int) (point.y * 0.7);
				LinearLayout ll_show = (LinearLayout) dialog
						.findViewById(R.id.ll_recovery_error_show);
				LayoutParams params = new LayoutParams(x, y);
				ll_show.setLayoutParams(params);
				Button bt_commit = (Button)dialog.findViewById(R.id.bt_recovery_error_commit);
				final EditText et_content = (EditText)dialog.findViewById(R.id.et_recovery_error_content);
				bt_commit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String content = et_content.getText().toString().trim();
						engine.upJcNr(type, content);
						dialog.dismiss();
					}
				});
			}
		});
		dialog.show();
	}
	/**
	 * onResume and onPause pair onPageStart and onPageEnd under the same page name, so each
	 * visible period is counted once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FaultListFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FaultListFragment");
	}

	/**
	 * Sets the ListView's height to the sum of its items' measured heights plus dividers, so the
	 * whole list shows without the list scrolling itself. For three 100 px items and a 2 px
	 * divider, 300 + 2 × 2 = 304. The adapter must be a FaultListAdapter, or the cast fails.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		FaultListAdapter listAdapter = (FaultListAdapter) listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED in both directions, so each item reports the height
			// it wants with no width limit.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	/**
	 * 显示评分的Dialog
	 */
	private void showPfDialog() {
		// A new dialog is built on each call, and the star fields are repointed to its images,
		// which onClick and setStar then use.
		pjDialog = new Dialog(getActivity(), R.style.dialog_self02);
		pjDialog.setContentView(R.layout.layout_star);
		star5 = (ImageView) pjDialog.findViewById(R.id.iv_star5);
		star4 = (ImageView) pjDialog.findViewById(R.id.iv_star4);
		star3 = (ImageView) pjDialog.findViewById(R.id.iv_star3);
		star2 = (ImageView) pjDialog.findViewById(R.id.iv_star2);
		star1 = (ImageView) pjDialog.findViewById(R.id.iv_star1);
		star5.setOnClickListener(this);
		star4.setOnClickListener(this);
		star3.setOnClickListener(this);
		star2.setOnClickListener(this);
		star1.setOnClickListener(this);
		pjDialog.setCanceledOnTouchOutside(true);
		pjDialog.show();
	}
	/**
	 * Marks stars 1 to pos red and the rest plain; for example, 3 makes stars 1 to 3 red and stars
	 * 4 and 5 plain. Values outside 1 to 5 change nothing.
	 */
	private void setStar(int pos) {
		switch (pos) {
		case 1:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star);
			star3.setBackgroundResource(R.drawable.star);
			star2.setBackgroundResource(R.drawable.star);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case 2:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star);
			star3.setBackgroundResource(R.drawable.star);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case 3:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case 4:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star_red);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case 5:
			star5.setBackgroundResource(R.drawable.star_red);
			star4.setBackgroundResource(R.drawable.star_red);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		default:
			break;
		}
	}
}
