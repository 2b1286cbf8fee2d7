/*
 * Shows a list of cases that CaseEngine fetches for a search string, and switches in place between
 * that list and one case's detail. The caller must call initData before the view is created,
 * because init passes content straight to getCaseFromNet. Engine results come back as messages to
 * handMsg, which fills the list, shows the detail, opens a permission dialog or relays codes
 * through fragmentHelper. The public getcase and closedatalit move between list and detail and
 * keep the isdatail flag in step. Users can also send a correction text and a one-to-five star
 * score through the same engine.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.CaseEngine;
import com.solbeto.haohaoxiuchesf.module.entry.CaseDetail;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

public class CaseFragment extends BaseFragment implements OnClickListener {

	private TextView tv_count;
	private ListView lv_contents;
	private TextView tv_mtitle;
	private LinearLayout case_list;
	private RelativeLayout faultlist_detail;
	private TextView case_title, case_xxdesc;
	private String content;
	private boolean succ = false;
	/**
	 * getcase alternates on this flag: false requests the detail and sets it true, true calls
	 * getCase and sets it false. List taps, message 103, message 178 and closedatalit all reset it
	 * to false.
	 */
	private boolean isdatail = false;
	String contextdec = null;
	/**
	 * 权限提示 Dialog
	 */
	private CustomDialog permissionDialog;
	private TextView jiucuo;// 纠错

	/**
	 * Created with the fragment and registered through setEngine in the constructor, so it exists
	 * before onCreateView uses it.
	 */
	private CaseEngine engine = new CaseEngine();

	private TextView pingfen;
	private Dialog pjDialog;

	/***
	 * 星星的点击变红
	 */
	private ImageView star1, star2, star3, star4, star5;

	public CaseFragment() {
		super();
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.case_fragment, container, false);
		init(view);
		return view;
	}

	public void initData(String content) {
		this.content = content;
	}

	private void init(View view) {
		tv_count = (TextView) view.findViewById(R.id.tv_case_count);
		lv_contents = (ListView) view.findViewById(R.id.lv_case);
		tv_mtitle = (TextView) view.findViewById(R.id.tv_case_mtitle);
		case_list = (LinearLayout) view.findViewById(R.id.ll_item_case_list);
		faultlist_detail = (RelativeLayout) view
				.findViewById(R.id.rl_faultlist_detail);

		case_title = (TextView) view.findViewById(R.id.tv_item_case_title);
		case_xxdesc = (TextView) view.findViewById(R.id.tv_item_case_xxdesc);

		jiucuo = (TextView) view.findViewById(R.id.tv_jiucuo);
		pingfen = (TextView) view.findViewById(R.id.tv_pingfen);
		pingfen.setOnClickListener(this);
		jiucuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showJcDialog(0);
			}

		});

		lv_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// A tap only records the row position and clears isdatail; no detail is fetched
				// until getcase calls getCaseDescFromNet.
				engine.setSelectPhePos(pos);
				isdatail = false;

			}
		});

		lv_contents.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The end of the list is in view when first plus visible equals total, e.g. 5 + 10
				// == 15; then 37 dp of bottom padding is added, otherwise the padding is removed.
				// A list shorter than the screen meets this at once.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					lv_contents.setPadding(
							0,
							0,
							0,
							DensityUtil.dip2px(getActivity(), 37.0F));
				} else {
					lv_contents.setPadding(0, 0, 0, DensityUtil.dip2px(
							getActivity(), 0.0F));
				}

			}
		});
		// The context is handed to the engine before the fetch is started.
		engine.setContext(getActivity());
		// Starts the list fetch with the string stored by initData; content is null if initData
		// was never called.
		engine.getCaseFromNet(content);
		((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void handMsg(Message msg) {
		// Returns early without a helper, since the list branch and the detail path both send
		// through fragmentHelper.
		if (fragmentHelper == null) {
			return;
		}
		switch (msg.what) {
		case 130:// 列表
			case_list.setVisibility(View.VISIBLE);
			faultlist_detail.setVisibility(View.GONE);

			tv_mtitle.setVisibility(View.VISIBLE);
			// The count label reads the engine total, e.g. 12 gives "共12条".
			tv_count.setText("共" + engine.getTotal() + "条");
			lv_contents.setAdapter(engine.getAdapter());
			fragmentHelper.sendEmpteyMsg(240);
			break;
		case 241:// 详情
			contextdec = engine.getcontex();
			ShowCasedatalt();
			break;
		case 103:
			isdatail = false;
			// The permission dialog needs the user from getUser_2; with no user nothing is shown.
			// The text joins the user grade and getPermCount.
			User user = ((BaseApplication) getActivity().getApplication())
					.getUser_2();
			if (user == null) {
				return;
			}
			String grade = user.getGrade();
			String item = engine.getPermCount() + "";
			String message1 = "您的等级是" + grade + "级，每天查阅详细信息是" + item
					+ "条。马上获取更多积分，升级权限！";
			permissionDialog = EngineUtil.getDialog(getActivity(), "",
					message1, "去了解", "知道了", new EngineUtil.CollteDialogHelper() {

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
			// The title passed to getDialog is empty, so its title view and divider are hidden.
			permissionDialog.findViewById(R.id.tv_collet_dialog_title)
					.setVisibility(View.GONE);
			permissionDialog.findViewById(R.id.v_line_dialog).setVisibility(
					View.GONE);
			permissionDialog.show();
			break;
		case 132:
			Intent intent2 = new Intent(getActivity(), SelfActivity.class);
			intent2.putExtra("report", 2);
			startActivity(intent2);
			break;
		// Relays the same code through the helper and clears isdatail.
		case 178:
			if (fragmentHelper != null) {
				fragmentHelper.sendEmpteyMsg(178);
			}
			isdatail = false;
			break;
		case 2000:
			toast("网络异常，请您检查您的网络是否通畅！");
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CaseFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CaseFragment");

	}

	/**
	 * Hides the list and shows the detail panel; the title comes from getCaseDetail, while the
	 * body is contextdec, captured in the 241 branch just before this call. Then code 248 is sent
	 * through the helper.
	 */
	private void ShowCasedatalt() {
		case_list.setVisibility(View.GONE);
		faultlist_detail.setVisibility(View.VISIBLE);
		CaseDetail info = engine.getCaseDetail();
		case_title.setText(info.getTitle());
		case_xxdesc.setText(contextdec);
		fragmentHelper.sendEmpteyMsg(248);
	}

	/***
	 * 报错纠错
	 * 
	 * @param type
	 */
	private void showJcDialog(final int type) {
		// type is passed through unchanged to upJcNr; the correction link uses 0.
		final CustomDialog dialog = CustomDialog.createDialog(getActivity(),
				R.layout.recovery_error_show);
		dialog.setCdHelper(new CustomDialog.CustomDialogHelper() {

			@Override
			public void showDialog(final CustomDialog dialog) {
				Point pot = DensityUtil.getWindowWidth(getActivity());
				// The panel is sized from the window, e.g. 1080 x 1920 gives 928 x 1344 after
				// truncating 86% and 70%.
				int dialogWidth = (int) (pot.x * 0.86);
				int dialogHight = (int) (pot.y * 0.7);
				LinearLayout ll_show = (LinearLayout) dialog
						.findViewById(R.id.ll_recovery_error_show);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dialogWidth, dialogHight);
				ll_show.setLayoutParams(params);
				Button bt_commit = (Button) dialog
						.findViewById(R.id.bt_recovery_error_commit);
				final EditText et_content = (EditText) dialog
						.findViewById(R.id.et_recovery_error_content);
				bt_commit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String content = et_content.getText().toString()
								.trim();
						// Input is trimmed first, so blank or spaces-only text shows a toast and
						// leaves the dialog open; otherwise the text is sent and the dialog
						// closes.
						if ("".equals(content)) {
							Toast.makeText(getActivity(), "请输入内容后提交",
									Toast.LENGTH_SHORT).show();
						} else {
							engine.upJcNr(type, content);
							dialog.dismiss();
						}
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * Returns from detail to list, sends code 1040 through the helper and clears isdatail.
	 */
	public void closedatalit() {
		case_list.setVisibility(View.VISIBLE);
		faultlist_detail.setVisibility(View.GONE);
		fragmentHelper.sendEmpteyMsg(1040);
		isdatail = false;
	}

	public void getcase() {

		if (isdatail) {
			engine.getCase();
			isdatail = false;
		} else {
			isdatail = true;
			engine.getCaseDescFromNet(1);
		}
	}

	/**
	 * A fresh dialog is built on each call and the star fields are rebound to it, so the star
	 * cases in onClick act on the latest dialog.
	 */
	private void showPfDialog() {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pingfen:
			showPfDialog();
			break;

		// Each star case paints stars 1 to N red and the rest plain, closes the dialog and sends N
		// as the score; star 3 sends 3.
		case R.id.iv_star3:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			pjDialog.dismiss();
			engine.upScore(3);
			break;
		case R.id.iv_star4:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star_red);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			pjDialog.dismiss();
			engine.upScore(4);
			break;
		case R.id.iv_star5:
			star5.setBackgroundResource(R.drawable.star_red);
			star4.setBackgroundResource(R.drawable.star_red);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			pjDialog.dismiss();
			engine.upScore(5);
			break;
		case R.id.iv_star2:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star);
			star3.setBackgroundResource(R.drawable.star);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			pjDialog.dismiss();
			engine.upScore(2);
			break;
		case R.id.iv_star1:
			star5.setBackgroundResource(R.drawable.star);
			star4.setBackgroundResource(R.drawable.star);
			star3.setBackgroundResource(R.drawable.star);
			star2.setBackgroundResource(R.drawable.star);
			star1.setBackgroundResource(R.drawable.star_red);
			pjDialog.dismiss();
			engine.upScore(1);
			break;

		default:
			break;
		}

	}
}
