/*
 * Shows the fault-diagnosis results for a report and lets a signed-in user correct or rate a fault
 * or its solution. The constructor registers a FailSolutionEngine with the base fragment; that
 * engine fetches data and reports back through message codes that handMsg turns into UI changes.
 * Code 200 rebuilds one tab per fault, and code 203 fills the panel with the engine's current
 * fault. Tab ids equal their index, so a tab change asks the engine for that fault. Ratings go to
 * the engine as a type and score: 1 means the fault, 2 the solution.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.StarView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.FailSolutionEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.entry.Report;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能：故障解决方案fragment
 */
public class FailsSolutionsFragment extends BaseFragment implements
		View.OnClickListener {

	private View view;
	private Button bt_fault_jc;// 故障纠错
	private TextView tv_title;
	private TextView tv_partname;
	private TextView tv_solution;
	private Button bt_solu_jc;// 解决方案纠错
	private Button bt_solu_pj;// 解决方案评价
	private Button bt_fault_pj;// 故障原因评论
	private StarView sv_fault;
	private StarView sv_solu;
	private TextView tv_partwiki;// 部分科普内容
	private ScrollView sl_show;// 折叠的内容
	private HorizontalScrollView hsl_rg;
	private TextView tv_mtitle;
	/**
	 * Fault count from the last tab rebuild; handMsg compares it with how many tabs fit on screen.
	 */
	private int faultnum = 0;
	/**
	 * Cleared by the first initData call, which skips a fetch because init has already started
	 * one.
	 */
	private boolean isFirstShow = true;// 是否第一次显示
	/**
	 * Rating target for the star dialog: 1 for the fault, 2 for the solution. It is set before
	 * showPfDialog and read when a star is clicked.
	 */
	private int flagPf;// 标记评分用
	/**
	 * Kept as a field so message 101 can close the rating popup after a score is sent.
	 */
	private PopupWindow popwin;

	private ImageView star1;

	private ImageView star2;

	private ImageView star3;

	private ImageView star4;

	private ImageView star5;

	private Dialog pjDialog;// 故障方案评价弹出来的dialog
	private CustomDialog dialog;

	private FailSolutionEngine engine;
	private TextView tv_showmore;
	private CustomDialog permissionDialog;
	
	/**
	 * The engine is made here rather than in onCreateView, so initData can hand it a report even
	 * before the view exists.
	 */
	public FailsSolutionsFragment() {
		engine = new FailSolutionEngine();
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.failures_solutions_fragment,
				container, false);
		init(view);
		return view;
	}

	private void init(View view) {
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
		sl_show = (ScrollView) view.findViewById(R.id.sl_fault_solu_show);
		tv_mtitle = (TextView) view.findViewById(R.id.tv_faultsolu_title);
		tv_showmore = (TextView) view.findViewById(R.id.tv_fault_solu_showmore);

		bt_fault_jc.setOnClickListener(this);
		bt_fault_pj.setOnClickListener(this);
		bt_solu_jc.setOnClickListener(this);
		bt_solu_pj.setOnClickListener(this);

		hsl_rg = (HorizontalScrollView) view.findViewById(R.id.hsl_falut_solu);
		// The context must be set before the fetch, which starts each time the view is created.
		engine.setContext(getActivity());
		engine.getFailFromNet();
	}

	/**
	 * 这个设置界面数据的方法
	 * 
	 * @param rp
	 */
	public void initData(Report rp) {
		engine.setReport(rp);
		// Later calls hide the title until code 203 shows it again.
		if (!isFirstShow) {
			tv_mtitle.setVisibility(View.INVISIBLE);
			engine.getFailFromNet();
		} else {// 第一次显示时不获取网络
			isFirstShow = false;
		}
	}

	public Fault getSelectFault() {
		return engine.getFault();
	}

	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		case 2000:
			toast("网络异常，请您检查您的网络是否通畅！");
			break;
		case 200:// 隐藏内容，根据故障的数量生成RadioGroup
			sl_show.setVisibility(View.INVISIBLE);
			hsl_rg.setVisibility(View.INVISIBLE);
			// Runs before 203 for the same list, so faultnum is current when 203 decides whether
			// to show "more".
			initRaidoGroup(engine.getFaultNum());
			break;
		case 203:// 网络请求成功 进行UI填充
			// The reveal and the width check run only once per list; later 203 messages, such as
			// tab switches, only refill the text.
			if (engine.isFirst()) {// 如果是第一次获取到故障的list

				tv_mtitle.setVisibility(View.VISIBLE);
				hsl_rg.setVisibility(View.VISIBLE);
				fragmentHelper.sendEmpteyMsg(170);
				engine.setFirst(false);
				sl_show.setVisibility(View.VISIBLE);
				// 判断是否需要显示多余的东西
				WindowManager wm = this.getActivity().getWindowManager();
				Point point = new Point();
				wm.getDefaultDisplay().getSize(point);
				// Counts how many 70dp tabs fit across the screen. Example: a 1080px-wide screen
				// at density 3 gives 70dp = 210px, so 1080 / 210 = 5. Six faults would then show
				// the "more" hint.
				int num = point.x / DensityUtil.dip2px(getActivity(), 70);// 条目的长度是70,
				if (faultnum > num) {
					tv_showmore.setVisibility(View.VISIBLE);
				}
			}
			// Runs on every 203, including the first, so the selected fault's text and stars are
			// always refreshed.
			initView(engine.getFault());
			break;
		case 103:
			// 收起弹出框
			fragmentHelper.sendEmpteyMsg(1030);
			// With no stored user, the dialog is skipped but the 1030 message above has still been
			// sent.
			User user = ((BaseApplication) getActivity().getApplication())
					.getUser_2();
			if (user != null) {
				String grade = user.getGrade();
				// Appending an empty string turns the engine's count into text for the message.
				String item = engine.getPermCount()+"";
				String content = "您的等级是" + grade + "级，每天查阅详细信息是" + item + "条。"
						+ "马上获取更多积分，升级权限！";
				permissionDialog = EngineUtil.getDialog(getActivity(), "",
						content, "去了解", "知道了",
						new EngineUtil.CollteDialogHelper() {

							@Override
							public void clickLook() {
								permissionDialog.dismiss();
								// 跳转界面
								Intent intentToLevel = new Intent(
										getActivity(),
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
				// The dialog comes without a title here, so the title view and its divider line
				// are hidden.
				permissionDialog.findViewById(R.id.tv_collet_dialog_title).setVisibility(View.GONE);
				permissionDialog.findViewById(R.id.v_line_dialog).setVisibility(View.GONE);
				permissionDialog.show();
			}
			break;

		// 消除积分不足的提示
		case 1030:
			fragmentHelper.sendEmpteyMsg(1030);
			break;

		case 101:// 评分成功
			if (popwin != null && popwin.isShowing())
				popwin.dismiss();
			break;
		case 188:
			// Closes the correction dialog opened by showJcDialog.
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void initView(Fault info) {
		tv_title.setText(info.getTitle());
		sv_fault.setNum(info.getStarnum());
		sv_solu.setNum(info.getStarsolumun());
		tv_partname.setText(info.getPartname());
		tv_partwiki.setText(info.getPartwiki());
		tv_solution.setText(EngineUtil.getSoluStr(info.getSolution()));
	}

	/**
	 * 改变RG中选中的颜色
	 * 
	 * @param rg
	 * @param other
	 */
	private void initRbTextColor(RadioGroup rg, int other) {
		// The check compares a child index with a checked id. This works because initRaidoGroup
		// gives each button its index as its id.
		for (int i = 0; i < rg.getChildCount(); i++) {
			if (other == i) {
				((RadioButton) rg.getChildAt(i))
						.setTextColor(getResources().getColor(R.color.white));
			} else
				((RadioButton) rg.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.app_red));
		}
	}

	/**
	 * 根据故障的数量生成RadioGroup
	 * 
	 * @param faultNum
	 */
	private void initRaidoGroup(int faultNum) {
		// Stored for the tab-width check in handMsg case 203.
		this.faultnum = faultNum;
		tv_showmore.setVisibility(View.INVISIBLE);
		// HorizontalScrollView may hold only one direct child, so the old group must be removed
		// before a repeat 200 message adds a new one.
		hsl_rg.removeAllViews();
		final RadioGroup rg = new RadioGroup(getActivity());
		rg.setOrientation(RadioGroup.HORIZONTAL);
		rg.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.MATCH_PARENT));
		hsl_rg.addView(rg);
		// The listener is attached before the buttons are added, so checking the first button
		// below fires it. That paints the tab colors and loads fault 0.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				initRbTextColor(group, checkedId);
				engine.getFaultToView(checkedId);
			}
		});
		// With zero faults the group stays empty and no fault is loaded.
		for (int i = 0; i < faultNum; i++) {
			RadioButton rb = new RadioButton(getActivity());
			RadioGroup.LayoutParams parms = new RadioGroup.LayoutParams(
					DensityUtil.dip2px(getActivity(), 70), DensityUtil
							.dip2px(getActivity(), 40));
			parms.setMargins(0, 0, 5, 0);
			rb.setLayoutParams(parms);
			rb.setBackgroundResource(R.drawable.selector_rb_bk);
			rb.setGravity(Gravity.CENTER);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setTextSize(14);
			rb.setTextColor(getResources().getColor(R.color.app_red));
			rb.setText("故障" + (i + 1));
			// Ids 0..faultNum-1 double as fault positions for getFaultToView and initRbTextColor.
			rb.setId(i);
			rg.addView(rb);
			if (i == 0) {
				// The button is checked only after addView, because the group reacts only to its
				// own children.
				rb.setChecked(true);
			}
		}

	}

	/**
	 * 展示评论的弹出窗口
	 */

	public void showPopPf(View v, final int type) {
		View popview = View.inflate(getActivity(), R.layout.appraise_show_select, null);
		popwin = new PopupWindow(popview);
		RadioGroup rg = (RadioGroup) popview.findViewById(R.id.rg_appraise_show);
		// 设置监听
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Defaults to 5, so an unmatched id still sends a full score.
				int score=5;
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
				//评分
				engine.upScore(type,score);
				// The half-second delay keeps the chosen option visible before message 101 closes
				// the popup.
				handler.sendEmptyMessageDelayed(101, 500);
			}
		});
		// The popup is 20px narrower than the button it rates.
		popwin.setWidth(v.getWidth() - 20);
		popwin.setHeight(DensityUtil.dip2px(getActivity(), 200));// 层叠窗口的高度
		popwin.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));// 设置背景色，所以的popwindow都要设置才能生效
		popwin.setFocusable(true);// 设置焦点，可以获取触屏对象
		popwin.setOutsideTouchable(true);// 使能可以触屏隐藏
		popwin.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画效果
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// Centers the popup over v and places it 5px above it. Example: v at x=100, width 300,
		// popup width 280 gives 100 + (300 - 280) / 2 = 110.
		int widthpos = location[0] + (v.getWidth() - popwin.getWidth()) / 2;
		int heightpos = location[1] - popwin.getHeight() - 5;
		popwin.showAtLocation(view, Gravity.NO_GRAVITY, widthpos, heightpos);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_failures_jc:
			// Each correction and rating action first needs a signed-in user; otherwise only the
			// login prompt appears.
			if (EngineUtil.getLoginUser(getActivity()) == null) {// 没有登录
				// 显示未登录的提示框
				EngineUtil.ShowLoginDialog(getActivity());
			} else {// 获取登陆的用户
				// Type 1 sends the correction for the fault, and type 2 for its solution.
				showJcDialog(1);
			}
			break;
		case R.id.bt_solution_jc:
			if (EngineUtil.getLoginUser(getActivity()) == null) {// 没有登录
				EngineUtil.ShowLoginDialog(getActivity());
			} else {// 获取登陆的用户
				showJcDialog(2);
			}
			break;
		case R.id.bt_failures_pj:
			if (EngineUtil.getLoginUser(getActivity()) == null) {// 没有登录
				EngineUtil.ShowLoginDialog(getActivity());
			} else {// 获取登陆的用户
				// Stored in a field because the star clicks arrive later, through this same
				// onClick.
				flagPf = 1;
				showPfDialog();
			}
			break;
		case R.id.bt_solution_pj:
			if (EngineUtil.getLoginUser(getActivity()) == null) {// 没有登录
				EngineUtil.ShowLoginDialog(getActivity());
			} else {// 获取登陆的用户
				flagPf = 2;
				showPfDialog();
			}
			break;

		// The star ids belong to the dialog built by showPfDialog, which sets the star fields and
		// flagPf before any star can be clicked.
		case R.id.iv_star5:
			setStar(5);
			// The stars are filled before the dialog closes, and the score then goes out with the
			// saved flagPf.
			pjDialog.dismiss();
			engine.upScore(flagPf,5);
			break;
		case R.id.iv_star4:
			setStar(4);
			pjDialog.dismiss();
			engine.upScore(flagPf,4);
			break;
		case R.id.iv_star3:
			setStar(3);
			pjDialog.dismiss();
			engine.upScore(flagPf,3);
			break;
		case R.id.iv_star2:
			setStar(2);
			pjDialog.dismiss();
			engine.upScore(flagPf,2);
			break;
		case R.id.iv_star1:
			setStar(1);
			pjDialog.dismiss();
			engine.upScore(flagPf,1);
			break;
		default:
			break;
		}
				
	}

	/**
	 * 显示纠错的自定义Dialog
	 */
	private void showJcDialog(final int type) {
		// A new dialog replaces the field each time, so message 188 closes the most recent one.
		dialog = CustomDialog.createDialog(getActivity(),
				R.layout.recovery_error_show);
		dialog.setCdHelper(new CustomDialog.CustomDialogHelper() {
			@Override
			public void showDialog(CustomDialog dialog) {
				Point point = DensityUtil.getWindowWidth(getActivity());
				// Sizes the dialog to 86% of the window width and 70% of its height. Example:
				// 1080x1920 gives 928x1344.
				int x = (int) (point.x * 0.86);
				int y = (int) (point.y * 0.7);
				LinearLayout ll_show = (LinearLayout) dialog
						.findViewById(R.id.ll_recovery_error_show);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(x,
						y);
				ll_show.setLayoutParams(params);// 设置布局

				Button bt_commit = (Button) dialog
						.findViewById(R.id.bt_recovery_error_commit);

				final EditText et_content = (EditText) dialog
						.findViewById(R.id.et_recovery_error_content);

				bt_commit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String content = et_content.getText().toString().trim();
						// trim() makes input that is only whitespace count as empty, so no request
						// is sent for it.
						if ("".equals(content)) {
							Toast.makeText(getActivity(), "请输入内容后提交",
									Toast.LENGTH_SHORT).show();
						} else {
							engine.upJcNr(type, content);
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
		// Page start and end use the same name so the analytics library can pair them into one
		// visit.
		MobclickAgent.onPageStart("FaultSoluFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FaultSoluFragment");
	}

	private void showPfDialog() {
		// A fresh dialog is built on each click, and the star fields are reassigned to its views.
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
		// Tapping outside closes the dialog without sending a score.
		pjDialog.setCanceledOnTouchOutside(true);
		pjDialog.show();
	}

	private void setStar(int pos) {
		// Stars 1..pos turn red and the rest plain. Example: pos 3 fills stars 1-3 and clears 4
		// and 5. Values outside 1-5 change nothing.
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

}
