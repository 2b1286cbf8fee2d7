/*
 * Shows the user's search history under four tabs (phenomenon, case, breakdown point, fault code):
 * SelfHistoryEngine fills the list, and a tapped entry is handed on to MainActivity. A tab click
 * recolors the four tab layouts, retitles the host activity's header and, only when a user is
 * present, asks the engine for that tab's adapter. The engine reports back through handMsg, which
 * either shows the list with the engine's adapter or hides it behind a background image. The flag
 * field ties the chosen tab to later item taps.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.SelfHistoryEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;

public class SelfFragment04 extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView lv_self04_history_listview;
	private RelativeLayout rl_rb_history_phenomenon;
	private RelativeLayout rl_rb_history_case;
	private RelativeLayout rl_rb_history_breakdown;
	private RelativeLayout rl_rb_history_code;

	private Context context;

	private ImageView iv_self04_background;
	private User user;

	private TextView tv_title_self_activity;
	/**
	 * Number for the selected tab, set in onClick to 3, 5, 4 or 2, and 0 until the first click; it
	 * is sent as the "code" extra when an item is tapped.
	 */
	private int flag=0;
	//历史搜索模块全部引擎
	private SelfHistoryEngine engine = new SelfHistoryEngine();
	/**
	 * Field initializers run before the constructor body, so engine is already built when it is
	 * registered with the base class here.
	 */
	public SelfFragment04() {
		setEngine(engine);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_self_04, container, false);

		context = this.getActivity();
		// Looked up in the activity, not in this fragment's view, so the host layout must hold
		// this id; it is set before init because init's default click writes to it.
		tv_title_self_activity = (TextView) getActivity().findViewById(R.id.tv_title_self_activity);
		// Read only here, so the null checks in onClick keep seeing this value until the view is
		// created again.
		user = ((BaseApplication) context.getApplicationContext()).getUser_2();
		init(view);
		return view;
	}

	private void init(View view) {
        // The engine gets the activity before the default tab click in this method asks it for an
        // adapter.
        engine.setContext(getActivity());
		iv_self04_background = (ImageView) view.findViewById(R.id.iv_self04_background);
		rl_rb_history_phenomenon = (RelativeLayout) view.findViewById(R.id.rl_rb_history_phenomenon);
		rl_rb_history_case = (RelativeLayout) view.findViewById(R.id.rl_rb_history_case);
		rl_rb_history_breakdown = (RelativeLayout) view.findViewById(R.id.rl_rb_history_breakdown);
		rl_rb_history_code = (RelativeLayout) view.findViewById(R.id.rl_rb_history_code);
		lv_self04_history_listview = (ListView) view.findViewById(R.id.lv_self04_history_listview);
		
		rl_rb_history_phenomenon.setOnClickListener(this);
		rl_rb_history_case.setOnClickListener(this);
		rl_rb_history_breakdown.setOnClickListener(this);
		rl_rb_history_code.setOnClickListener(this);
		// Listeners are attached before the default click that follows, so that click runs onClick
		// and selects the phenomenon tab with its title and adapter.
		lv_self04_history_listview.setOnItemClickListener(this);
		//默认选中现象历史记录
		rl_rb_history_phenomenon.performClick();
	}
	@Override
	public void handMsg(Message msg) {
		
		// Only 260 and 269 are acted on: 260 shows the list and binds the engine's current
		// adapter, 269 hides the list and shows the background image; other codes are ignored.
		switch (msg.what) {
		case 260:
			lv_self04_history_listview.setVisibility(View.VISIBLE);
			iv_self04_background.setVisibility(View.GONE);
			lv_self04_history_listview.setAdapter(engine.getAdapter());
			break;
		case 269:
			lv_self04_history_listview.setVisibility(View.GONE);
			iv_self04_background.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The text is read from the clicked row view, so every history row layout must contain
		// this TextView.
		TextView tv_item_self_history_content = (TextView) view.findViewById(R.id.tv_item_self_history_content);
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.putExtra("type", 4);
		// flag holds the last clicked tab, e.g. 5 after choosing the case tab.
		intent.putExtra("code", flag);
		intent.putExtra("content", tv_item_self_history_content.getText().toString());
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		// Each case sets flag, marks its own layout as checked and the other three as unchecked,
		// and sets the header text at size 18. It loads the matching adapter only when a user is
		// present; otherwise the list keeps whatever state it had.
		switch (v.getId()) {
		case R.id.rl_rb_history_phenomenon:// 现象
			flag=3;
			rl_rb_history_phenomenon.setBackgroundColor(this.getResources().getColor(R.color.history_checked));
			rl_rb_history_case.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			rl_rb_history_breakdown.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			rl_rb_history_code.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			tv_title_self_activity.setText("搜索历史--查现象");
			tv_title_self_activity.setTextSize(18);
			if (user == null) {
			} else {
				engine.setPhenomenonAdapter();
			}
			break;
		case R.id.rl_rb_history_case:// 案例
			flag=5;
			rl_rb_history_phenomenon.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			rl_rb_history_case.setBackgroundColor(this.getResources().getColor(R.color.history_checked));
			rl_rb_history_breakdown.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			rl_rb_history_code.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			tv_title_self_activity.setText("搜索历史--查案例");
			tv_title_self_activity.setTextSize(18);
			if (user == null) {
			} else {
				engine.setCaseAdapter();
			}
			break;
		case R.id.rl_rb_history_breakdown:// 故障点
			flag=4;
			rl_rb_history_phenomenon.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			rl_rb_history_case.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			rl_rb_history_breakdown.setBackgroundColor(this.getResources().getColor(R.color.history_checked));
			rl_rb_history_code.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			tv_title_self_activity.setText("搜索历史--故障点");
			tv_title_self_activity.setTextSize(18);
			if (user == null) {
			} else {
				engine.setBreakdownAdapter();
			}
			break;
		case R.id.rl_rb_history_code:// 故障码
			flag=2;
			rl_rb_history_phenomenon.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			rl_rb_history_case.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			rl_rb_history_breakdown.setBackgroundColor(this.getResources().getColor(R.color.history_unchecked));
			rl_rb_history_code.setBackgroundColor(this.getResources().getColor(R.color.history_checked));
			tv_title_self_activity.setText("搜索历史--故障码");
			tv_title_self_activity.setTextSize(18);
			if (user == null) {
			} else {
				engine.setCodeAdapter();
			}
			break;
		}
	}
}
