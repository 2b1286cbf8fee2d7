/*
 * Shows the user's analysis reports in one ListView, switched between categories by tab-like
 * layouts. onCreateView creates a SelfReportEngine, registers it with the base class, wires the
 * tabs and then clicks the tab chosen by bundleFlag. A tab click recolours the four tabs and sets
 * the host activity's title. Only when a user is cached does it also clear the list and ask the
 * engine to build that category. handMsg codes 260, 265, 266 and 267 each attach one of the
 * engine's adapters and show the list, and 269 hides the list behind a background image.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.SelfReportEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;

public class SelfFragment03 extends BaseFragment implements View.OnClickListener {
	private TextView tv_title_self_activity;
	private ImageView iv_self03_background;
	private ListView lv_report_phenomenon_listview;// 搜索结果listview

	private RelativeLayout rl_rb_report_phenomenon;// 查现象
	private RelativeLayout rl_rb_report_case;// 查案例
	private RelativeLayout rl_rb_report_breakdown;// 查故障点
	private RelativeLayout rl_rb_report_code;// 查故障码
	private RelativeLayout rl_rb_report_matching;// 查配套名

	private Context context;
	private SelfReportEngine engine;

	/**
	 * Which tab selectButton clicks when the view is built: 1 phenomenon, 2 case, 3 breakdown, 4
	 * code. setBundleFlag must be called before onCreateView for the value to take effect.
	 */
	private int bundleFlag = 1;
	
	private User user;
	/**
	 * true shows the list and hides the background image, false does the reverse; changeBackground
	 * applies it.
	 */
	private boolean isBackGround=true;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_self_03, container, false);
		context = getActivity();
		// Read once; with no user, tab clicks only change colours and the title and request no
		// data.
		user=((BaseApplication)context.getApplicationContext()).getUser_2();
		engine = new SelfReportEngine(context);
		// The engine is created and registered before selectButton, because its performClick runs
		// onClick at once and calls the engine.
		setEngine(engine);
		init(view);
		selectButton();
		return view;
	}

	private void init(View view) {
		iv_self03_background=(ImageView) view.findViewById(R.id.iv_self03_background);
		// The title view lives in the host activity's layout, not this fragment's, so it is looked
		// up through getActivity().
		tv_title_self_activity = (TextView) getActivity().findViewById(R.id.tv_title_self_activity);
		tv_title_self_activity.setTextSize(18);

		lv_report_phenomenon_listview = (ListView) view.findViewById(R.id.lv_report_phenomenon_listview);

		rl_rb_report_phenomenon = (RelativeLayout) view.findViewById(R.id.rl_rb_report_phenomenon);
		rl_rb_report_case = (RelativeLayout) view.findViewById(R.id.rl_rb_report_case);
		rl_rb_report_breakdown = (RelativeLayout) view.findViewById(R.id.rl_rb_report_breakdown);
		rl_rb_report_code = (RelativeLayout) view.findViewById(R.id.rl_rb_report_code);

		rl_rb_report_phenomenon.setOnClickListener(this);
		rl_rb_report_case.setOnClickListener(this);
		rl_rb_report_breakdown.setOnClickListener(this);
		rl_rb_report_code.setOnClickListener(this);

	}

	// message codes sent by SelfReportEngine when its data is ready or empty
	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		case 260:
			// Every data code sets isBackGround true before attaching its adapter, so the list
			// becomes visible again after a 269.
			isBackGround=true;			
			changeBackground();			
			lv_report_phenomenon_listview.setAdapter(engine.getAdapter());
			break;
		case 265:
			isBackGround=true;			
			changeBackground();
			
			lv_report_phenomenon_listview.setAdapter(engine.getBreakAdapter());
			break;
		case 266:
			isBackGround=true;
			changeBackground();
			lv_report_phenomenon_listview.setAdapter(engine.getCodeAdapter());
			break;
		case 267:
			isBackGround=true;
			changeBackground();
			lv_report_phenomenon_listview.setAdapter(engine.getCaseAdapter());
			break;
		case 269:			
			// Code 269 attaches no adapter; it only swaps the list out for the background image.
			isBackGround=false;			
			changeBackground();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_rb_report_phenomenon:
			rl_rb_report_phenomenon.setBackgroundColor(getResources().getColor(R.color.history_checked));
			rl_rb_report_case.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			rl_rb_report_breakdown.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			rl_rb_report_code.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			if(user!=null){
				// The list is emptied before the engine rebuilds, so rows from the previous tab
				// are not shown under the new title.
				lv_report_phenomenon_listview.setAdapter(null);
				engine.setPhenomenonAdapter();
			}
			
			tv_title_self_activity.setText("分析报告--查现象");
			
			break;
		case R.id.rl_rb_report_case:
			rl_rb_report_phenomenon.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			rl_rb_report_case.setBackgroundColor(getResources().getColor(R.color.history_checked));
			rl_rb_report_breakdown.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			rl_rb_report_code.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			if(user!=null){
				lv_report_phenomenon_listview.setAdapter(null);
				engine.setCaseAdapter();
			}
			tv_title_self_activity.setText("分析报告--查案例");
			
			break;
		case R.id.rl_rb_report_breakdown:
			rl_rb_report_phenomenon.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			rl_rb_report_case.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			rl_rb_report_breakdown.setBackgroundColor(getResources().getColor(R.color.history_checked));
			rl_rb_report_code.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			if(user!=null){
				lv_report_phenomenon_listview.setAdapter(null);
				engine.setBreakdownAdapter();
			}
			tv_title_self_activity.setText("分析报告--故障点");
			
			break;
		case R.id.rl_rb_report_code:
			rl_rb_report_phenomenon.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			rl_rb_report_case.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			rl_rb_report_breakdown.setBackgroundColor(getResources().getColor(R.color.history_unchecked));
			rl_rb_report_code.setBackgroundColor(getResources().getColor(R.color.history_checked));
			if(user!=null){
				lv_report_phenomenon_listview.setAdapter(null);
				engine.setCodeAdapter();
			}
			tv_title_self_activity.setText("分析报告--故障码");
			
			break;
		default:
			break;
		}

	}

	public void setBundleFlag(int flag) {
		this.bundleFlag = flag;
	}

	/**
	 * performClick runs onClick synchronously, so the chosen tab gets the same colouring, title
	 * and data request as a tap by the user.
	 */
	private void selectButton() {
		switch (bundleFlag) {
		case 1:
			rl_rb_report_phenomenon.performClick();
			break;
		case 2:
			rl_rb_report_case.performClick();
			break;
		case 3:
			rl_rb_report_breakdown.performClick();
			break;
		case 4:
			rl_rb_report_code.performClick();
			break;
		case 5:
			rl_rb_report_matching.performClick();
			break;
		}
	}
	private void changeBackground(){
		if(isBackGround){
			iv_self03_background.setVisibility(View.GONE);
			lv_report_phenomenon_listview.setVisibility(View.VISIBLE);		
		}else {
			iv_self03_background.setVisibility(View.VISIBLE);
			lv_report_phenomenon_listview.setVisibility(View.GONE);
		}
	}
}
