/*
 * A fragment that shows a list of vehicle fault codes and a detail panel for a chosen entry, with
 * all data work delegated to a FaultListEngine. The engine is handed to the base class through
 * setEngine in the constructor, and it receives the content string from initData when the view is
 * built, so initData must run before onCreateView. handMsg reacts to integer message codes. These
 * switch between the list and detail panels, rebuild a horizontal strip of code buttons, show a
 * permission-limit dialog and pass some codes on to fragmentHelper. Clicks first require a
 * logged-in user. They then open star-rating or correction dialogs whose results go to
 * engine.upScore or engine.upJcNr.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.StarView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.FaultListEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.entry.Obdcode;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FaultListAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 故障码列表fragment
 */
public class FaultListFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Root of the inflated layout. It is scrolled to the top when a detail is shown and serves as
	 * the parent for showPopPf's popup.
	 */
	private View view;
	/**
	 * Created at field initialisation so the constructor can already pass it to setEngine. Every
	 * load, selection and upload goes through it.
	 */
	private FaultListEngine engine = new FaultListEngine();
	/**
	 * Set by initData and read once in init, where it is passed to engine.initData. If initData
	 * was not called first, the engine receives null.
	 */
	private String content;
	// 显示条数
	private TextView tv_count;

	/**
	 * The list panel and ll_detail are toggled against each other by selectFault and message codes
	 * 240 and 241. INVISIBLE is used, so the hidden panel still takes up its space.
	 */
	private LinearLayout ll_list;
	// 显示条目
	private ListView lv_show;
	// 标题栏
	private TextView tv_codetitle;
	// 错误码显示
	private LinearLayout ll_show;
	// 故障码详细
	private TextView tv_codedesc;
	// 部件系统
	private TextView tv_bjxt;
	// 适用范围
	private TextView tv_syfw;
	// 英文翻译
	private TextView tv_english;
	// 解决方案
	private TextView tv_jjfa;
	// 水平滚动控件
	private HorizontalScrollView hsl_codes;

	private LinearLayout ll_detail;
	private TextView tv_title;
	private TextView tv_partname;
	private TextView tv_solution;

	/**
	 * The jc buttons open the correction dialog and the pj buttons open the star dialog. The fault
	 * buttons use type 1 and the solution buttons use type 2.
	 */
	private Button bt_fault_jc;
	private Button bt_fault_pj;
	private Button bt_solu_jc;
	private Button bt_solu_pj;

	/**
	 * Show the fault and solution star counts taken from the Fault in initView.
	 */
	private StarView sv_fault;
	private StarView sv_solu;
	private TextView tv_partwiki;

	// 评分弹出框
	private Dialog pjDialog;
	// 评分星星
	private ImageView star5, star4, star3, star2, star1;
	/**
	 * Which item the open star dialog rates: 1 for the fault, 2 for the solution. It is set in
	 * onClick before showPfDialog and read when a star is tapped.
	 */
	private int flagPf;

	/**
	 * Kept in a field so the dialog's own button callbacks can dismiss it.
	 */
	private CustomDialog permissionDialog;

	public FaultListFragment() {
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		view = inflater.inflate(R.layout.fault_list_fragment, container, false);
		init(view);
		return view;
	}

	/**
	 * Must be called before the view is created, because init hands this value to the engine.
	 */
	public void initData(String content) {
		this.content = content;
	}

	/**
	 * Only asks the engine. The detail panel is filled when handMsg later receives code 241.
	 */
	public void getDetail() {
		engine.getFaultDetail();
	}

	/**
	 * Returns to the list panel and tells the engine the detail is no longer shown, mirroring what
	 * code 240 does with the views.
	 */
	public void selectFault() {
		engine.setShowDetail(false);
		ll_list.setVisibility(View.VISIBLE);
		ll_detail.setVisibility(View.INVISIBLE);
	}

	private void init(View view) {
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

		hsl_codes = (HorizontalScrollView) view
				.findViewById(R.id.hsl_faultlist_code);
		bt_fault_jc.setOnClickListener(this);
		bt_fault_pj.setOnClickListener(this);
		bt_solu_jc.setOnClickListener(this);
		bt_solu_pj.setOnClickListener(this);
		// The clicked row position goes straight to the engine, which decides what to load for it.
		lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				engine.setSelect(position);
			}
		});
		// The engine gets the activity as context before initData runs, in this order.
		engine.setContext(getActivity());
		engine.initData(content);
	}

	@Override
	public void handMsg(Message msg) {
		// With no fragmentHelper, every message is ignored, including those that do not use the
		// helper.
		if (fragmentHelper != null) {
			switch (msg.what) {
			// The list data is ready. The adapter must be set before the height pass, which
			// measures its rows. Code 240 is then echoed to fragmentHelper.
			case 240:
				ll_detail.setVisibility(View.INVISIBLE);
				ll_list.setVisibility(View.VISIBLE);
				lv_show.setAdapter(engine.getAdapter());
				setListViewHeightBasedOnChildren(lv_show);
				tv_count.setText("共" + engine.getCount() + "条数据");
				fragmentHelper.sendEmpteyMsg(240);
				break;
			// 获取故障码详情
			case 241:
				// Shows the detail panel scrolled to the top. Code 241 is forwarded before the
				// fields are filled from engine.getFault().
				ll_list.setVisibility(View.INVISIBLE);
				ll_detail.setVisibility(View.VISIBLE);
				view.scrollTo(0, 0);
				Fault info = engine.getFault();
				fragmentHelper.sendEmpteyMsg(241);
				initView(info);
				break;
			//列表页的错误信息
			case 242:
				// Shows the code strip and rebuilds its buttons from the engine's current code
				// list.
				ll_show.setVisibility(View.VISIBLE);
				hsl_codes.setVisibility(View.VISIBLE);
				initRaidoGroup();
				break;
			case 243:
				// GONE, unlike the panel toggles, so the code area stops taking space.
				ll_show.setVisibility(View.GONE);
				hsl_codes.setVisibility(View.GONE);
				break;
			case 132:
				// Opens SelfActivity with extra report set to 3.
				Intent intent = new Intent(getActivity(),
						SelfActivity.class);
				intent.putExtra("report", 3);
				startActivity(intent);
				break;
			case 103:
				// The dialog is shown only when the application has a user. The text combines the
				// user's grade with the daily item count from engine.getPermCount().
				User user = ((BaseApplication)getActivity().getApplication()).getUser_2();
				if(user != null){
					String grade = user.getGrade();
					String item = engine.getPermCount() + "";
					String message = "您的等级是" + grade + "级，每天查阅详细信息是" + item + "条。"+"马上获取更多积分，升级权限！";
					permissionDialog = EngineUtil.getDialog(getActivity(), "", message, "去了解", "知道了", new EngineUtil.CollteDialogHelper() {
						
						// Closes the dialog and opens a web page at NetInterface.SERVER_GETSCORE.
						public void clickLook() {
							permissionDialog.dismiss();
							Intent intentToLevel = new Intent(getActivity(), ShowWebContActivity.class);
							intentToLevel.putExtra("url", NetInterface.SERVER_GETSCORE);
							startActivity(intentToLevel);
						}

						public void clickKnow() {
							permissionDialog.dismiss();
						}
					});
					// Hides the title view and its divider line, leaving only the message and the
					// two buttons.
					permissionDialog.findViewById(R.id.tv_collet_dialog_title).setVisibility(View.GONE);
					permissionDialog.findViewById(R.id.v_line_dialog).setVisibility(View.GONE);
					permissionDialog.show();
				}
				break;
			case 2000:
				toast("网络异常，请您检查您的网络是否通畅！");
				break;
			case 177:
				fragmentHelper.sendEmpteyMsg(177);
				break;
			default:
				break;
			}
		}
	}

	// 显示故障码
	private void initOdbView(Obdcode code) {
		// Copies every text field of the given code into the code detail views, replacing earlier
		// text.
		System.out.println(code.toString());
		tv_codetitle.setText(code.getCode());
		tv_codedesc.setText(code.getMiaoshu());
		tv_bjxt.setText(code.getXitong());
		tv_syfw.setText(code.getFanwei());
		tv_english.setText((code.getEnglish()));
		tv_jjfa.setText((code.getFangan()));

	}

	// 修改文字颜色
	private void initRbTextColor(RadioGroup rg, int other) {
		// other is a child index. Because initRaidoGroup gives each button its index as id, a
		// checked id can be passed here directly. For example, with three buttons and id 1
		// checked, child 1 turns white and children 0 and 2 turn red.
		for (int i = 0; i < rg.getChildCount(); i++) {
			if (other == i) {
				((RadioButton) rg.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.white));
			} else {
				((RadioButton) rg.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.app_red));
			}
		}
	}

	// 动态生成水平滚动的故障码
	private void initRaidoGroup() {
		for (int i = 0; i < engine.getCodeList().size(); i++) {
			System.out.println(((Obdcode) engine.getCodeList().get(i)).toString());
		}
		// Rebuilds the strip from scratch: old buttons are removed and one RadioButton is added
		// per code, with its id set to its index in engine.getCodeList(). With an empty list no
		// button is added and the detail text keeps its previous values.
		int faultNum = engine.getCodeList().size();
		hsl_codes.removeAllViews();
		RadioGroup rg = new RadioGroup(getActivity());

		rg.setOrientation(LinearLayout.HORIZONTAL);
		rg.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		hsl_codes.addView(rg);
		// Registered before the buttons are added, so checking button 0 in the loop already fires
		// it. That colours the first button and fills the details with the first code.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				initRbTextColor(group, checkedId);
				initOdbView((Obdcode) engine.getCodeList().get(checkedId));
			}
		});
		for (int i = 0; i < faultNum; i++) {
			RadioButton rb = new RadioButton(getActivity());
			// Each button is 90 by 40 dp, converted to pixels by DensityUtil.dip2px. The 5 right
			// margin is in pixels.
			RadioGroup.LayoutParams parms = new RadioGroup.LayoutParams(DensityUtil.dip2px(getActivity(), 90), DensityUtil.dip2px(getActivity(), 40));
			parms.setMargins(0, 0, 5, 0);
			rb.setLayoutParams(parms);
			rb.setBackgroundResource(R.drawable.selector_rb_bk);
			rb.setGravity(Gravity.CENTER);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setTextSize(14);
			rb.setTextColor(getResources().getColor(R.color.app_red));
			rb.setText(((Obdcode) engine.getCodeList().get(i)).getCode());
			rb.setId(i);
			rg.addView(rb);
			if (i == 0)
				rb.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// With no logged-in user, every click, including a star tap, shows the login dialog and
		// does nothing else.
		if(EngineUtil.getLoginUser(getActivity()) == null){
			EngineUtil.ShowLoginDialog(getActivity());
		}else{
			switch (v.getId()) {
			case R.id.bt_failures_pj:
				flagPf = 1;
				showPfDialog();
				break;
			case R.id.bt_failures_jc:
				showJcDialog(1);
				break;
			case R.id.bt_solution_pj:
				flagPf = 2;
				showPfDialog();
				break;
			case R.id.bt_solution_jc:
				showJcDialog(2);
				break;
			// A star tap colours stars up to that number, closes the dialog and uploads the score
			// for the item chosen in flagPf.
			case R.id.iv_star5:
				setStar(5);
				pjDialog.dismiss();
				engine.upScore(flagPf, 5);
				break;
			case R.id.iv_star4:
				setStar(4);
				pjDialog.dismiss();
				engine.upScore(flagPf, 4);
				break;
			case R.id.iv_star3:
				setStar(3);
				pjDialog.dismiss();
				engine.upScore(flagPf, 3);
				break;
			case R.id.iv_star2:
				setStar(2);
				pjDialog.dismiss();
				engine.upScore(flagPf, 2);
				break;
			case R.id.iv_star1:
				setStar(1);
				pjDialog.dismiss();
				engine.upScore(flagPf, 1);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Fills the detail panel. The solution text goes through EngineUtil.getSoluStr rather than
	 * being shown as is.
	 */
	private void initView(Fault info) {
		tv_title.setText(info.getTitle());
		sv_fault.setNum(info.getStarnum());
		sv_solu.setNum(info.getStarsolumun());
		tv_partname.setText(info.getPartname());
		tv_partwiki.setText(info.getPartwiki());
		tv_solution.setText(EngineUtil.getSoluStr(info.getSolution()));

	}

	// 修复方案评分
	public void showPopPf(View v, final int type) {
		// Shows a radio-group rating popup just above the anchor view v. The chosen score is
		// uploaded for type. An unknown checked id keeps the default score of 5.
		View popview = View.inflate(getActivity(),
				R.layout.appraise_show_select, null);
		final PopupWindow popwin = new PopupWindow(popview);
		RadioGroup rg = (RadioGroup) popview.findViewById(R.id.rg_appraise_show);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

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
		// The popup is 20 px narrower than the anchor and 110 dp tall. Being focusable and
		// outside-touchable with a background set lets a tap outside close it.
		popwin.setWidth(v.getWidth() - 20);
		popwin.setHeight(DensityUtil.dip2px(getActivity(), 110));
		popwin.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		popwin.setFocusable(true);
		popwin.setOutsideTouchable(true);
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// Centres the popup over v and places it 5 px above. For example, with v at (100, 800),
		// 300 px wide and a popup height of 330 px: x = 100 + (300 - 280) / 2 = 110 and y = 800 -
		// 330 - 5 = 465.
		int widthpos = location[0] + (v.getWidth() - popwin.getWidth()) / 2;
		int heightpos = location[1] - popwin.getHeight() - 5;
		popwin.showAtLocation(view, 0, widthpos, heightpos);
	}

	// 纠错对话框
	private void showJcDialog(final int type) {
		// 自定义的弹出框
		CustomDialog dialog = CustomDialog.createDialog(getActivity(),
				R.layout.recovery_error_show);

		dialog.setCdHelper(new CustomDialog.CustomDialogHelper() {

			// Sizes the content to 86% of the window width and 70% of its height. For example, a
			// 1080 by 1920 window gives 928 by 1344.
			public void showDialog(final CustomDialog dialog) {
				// 按屏幕尺寸设置Dialog容器大小
				Point point = DensityUtil.getWindowWidth(getActivity());
				int x = (int) (point.x * 0.86);
				int y = (int) (point.y * 0.7);
				LinearLayout ll_show = (LinearLayout) dialog
						.findViewById(R.id.ll_recovery_error_show);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(x, y);
				ll_show.setLayoutParams(params);

				Button bt_commit = (Button) dialog
						.findViewById(R.id.bt_recovery_error_commit);
				final EditText et_content = (EditText) dialog
						.findViewById(R.id.et_recovery_error_content);

				bt_commit.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// This local content is the typed text and shadows the field. Text that is
						// empty after trimming shows a toast and leaves the dialog open; otherwise
						// it is uploaded for type and the dialog closes.
						String content = et_content.getText().toString().trim();
						if (content.length() > 0) {
							engine.upJcNr(type, content);
							dialog.dismiss();
						} else {
							toast("请输入您的纠错内容！");
						}
					}
				});
			}
		});
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // counted once.
        MobclickAgent.onPageStart("FaultListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("FaultListFragment");
	}

	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		FaultListAdapter listAdapter = (FaultListAdapter) listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// Each row is built and measured unconstrained, so the sum is the natural height of
			// every row.
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
			// Adds one divider between each pair of rows. For example, three rows of 120 px with a
			// 2 px divider give 360 + 2 * 2 = 364 px, so the list shows every row without
			// scrolling on its own.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	// 修理方案评分
	private void showPfDialog() {
		// A new dialog is built on every call and the star fields are reassigned. Star taps
		// therefore always reach the current dialog through onClick.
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

	// 设置星星
	private void setStar(int pos) {
		// Stars 1 to pos get the red drawable and the rest get the plain one. For example, 3 makes
		// star1 to star3 red and star4 and star5 plain. A value outside 1 to 5 changes nothing.
		switch (pos) {
		case 5:
			star5.setBackgroundResource(R.drawable.star_red);
			star4.setBackgroundResource(R.drawable.star_red);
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
		case 3:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case 2:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star);
			star3.setBackgroundResource(R.drawable.star);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case 1:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star);
			star3.setBackgroundResource(R.drawable.star);
			star2.setBackgroundResource(R.drawable.star);
			star1.setBackgroundResource(R.drawable.star_red);

			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// On release, recolours the stars the same way setStar does for the touched star.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.iv_star5:
				toast(" 按下操作");
				star5.setBackgroundResource(R.drawable.star_red);
				star4.setBackgroundResource(R.drawable.star_red);
				star3.setBackgroundResource(R.drawable.star_red);
				star2.setBackgroundResource(R.drawable.star_red);
				star1.setBackgroundResource(R.drawable.star_red);
				break;
			case R.id.iv_star4:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					star5.setBackgroundResource(R.drawable.star);
					star4.setBackgroundResource(R.drawable.star_red);
					star3.setBackgroundResource(R.drawable.star_red);
					star2.setBackgroundResource(R.drawable.star_red);
					star1.setBackgroundResource(R.drawable.star_red);
				}
				break;
			case R.id.iv_star3:
				star5.setBackgroundResource(R.drawable.star);
				star4.setBackgroundResource(R.drawable.star);
				star3.setBackgroundResource(R.drawable.star_red);
				star2.setBackgroundResource(R.drawable.star_red);
				star1.setBackgroundResource(R.drawable.star_red);
				break;
			case R.id.iv_star2:
				star5.setBackgroundResource(R.drawable.star);
				star4.setBackgroundResource(R.drawable.star);
				star3.setBackgroundResource(R.drawable.star);
				star2.setBackgroundResource(R.drawable.star_red);
				star1.setBackgroundResource(R.drawable.star_red);
				break;
			case R.id.iv_star1:
				star5.setBackgroundResource(R.drawable.star);
				star4.setBackgroundResource(R.drawable.star);
				star3.setBackgroundResource(R.drawable.star);
				star2.setBackgroundResource(R.drawable.star);
				star1.setBackgroundResource(R.drawable.star_red);
				break;
			default:
				break;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			toast("抬起操作");
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			toast(" 移动操作");
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
