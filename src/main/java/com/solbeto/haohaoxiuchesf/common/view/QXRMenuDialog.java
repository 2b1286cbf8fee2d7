/*
 * Shows a right-aligned menu dialog of post and message entries, each able to carry a red-dot
 * marker, plus two rows that can be hidden. The caller stores counts and show flags through the
 * setters, then shows the dialog. onCreate looks up the views, attaches one shared MyClick to each
 * entry, and reads the stored values once to decide which dots and rows are visible. A click
 * passes a fixed index to the OnMenuClickListener, hides that entry's dot, and closes the dialog.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

public class QXRMenuDialog extends Dialog {

	private ImageView title_back;
	private TextView wo_de_tie;
	private TextView wo_de_tie_red_spot;
	private TextView at_wo_de_tie;
	private TextView user_info;
	private TextView at_me_red_spot;
	private TextView collect_manager;
	private TextView tie_manager;
	private TextView praise_me_red_spot;
	private TextView adapt_me_red_spot;

	private TextView wo_de_fans_red_spot;
	private TextView wo_de_attention_red_spot;
	private TextView wo_de_invite_red_spot;
	private TextView wo_de_resume_red_spot;

	private View wo_de_xinxi_layout;
	private View wo_de_tie_layout;
	private View at_wo_de_tie_layout;
	private View praises_wo_de_tie;
	private View adopt_wo_de_tie_layout;
	private View tie_manager_layout;
	private View collect_manager_layout;
	private View wo_de_fans_layout;
	private View wo_de_attention_layout;
	private View wo_de_invite_layout;
	private View wo_de_resume_layout;

	/**
	 * Kept so onCreate can read the screen width from the resources.
	 */
	private Context mCtx;
	/**
	 * One click handler instance is shared by every clickable row; its onClick tells rows apart by
	 * view id.
	 */
	MyClick listener = null;
	/**
	 * May stay null; click() then does nothing, but the dialog still dismisses.
	 */
	private OnMenuClickListener mOnMenuClickListener = null;

	public QXRMenuDialog(Context mCtx) {
		super(mCtx, R.style.dialogStyle); // 调用父类的具备自定义样式的构造函数
		this.mCtx = mCtx;
	}
	/**
	 * A value above 0 shows a row and 0 or less hides it. Both default to 0, so the resume and
	 * invite rows stay GONE unless the setters are called before onCreate.
	 */
	int jianli_bv_show;
	int yaoqing_bv_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_manager_dialog);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.RIGHT;
		// Integer division runs before the multiply: a 1080 px screen gives 1080 / 3 * 2 = 720,
		// and a 1000 px screen gives 333 * 2 = 666.
		params.width = mCtx.getResources().getDisplayMetrics().widthPixels / 3 * 2; // 宽度为屏幕2/3
		
		listener = new MyClick();

		title_back = (ImageView) findViewById(R.id.title_back);
		user_info = (TextView) findViewById(R.id.wo_de_xx);
		wo_de_xinxi_layout = findViewById(R.id.wo_de_xinxi_layout);

		wo_de_tie = (TextView) findViewById(R.id.wo_de_tie);
		wo_de_tie_red_spot = (TextView) findViewById(R.id.wo_de_tie_red_spot);
		wo_de_tie_layout = findViewById(R.id.wo_de_tie_layout);

		at_wo_de_tie = (TextView) findViewById(R.id.at_wo_de_tie);
		at_me_red_spot = (TextView) findViewById(R.id.at_me_red_spot);
		at_wo_de_tie_layout = findViewById(R.id.at_wo_de_tie_layout);

		praises_wo_de_tie = findViewById(R.id.praises_wo_de_tie_layout);
		praise_me_red_spot = (TextView) findViewById(R.id.praises_me_red_spot);

		adopt_wo_de_tie_layout = findViewById(R.id.adopt_wo_de_tie_layout);
		adapt_me_red_spot = (TextView) findViewById(R.id.adopt_me_red_spot);

		wo_de_fans_layout = findViewById(R.id.fl_wo_de_fans_layout);
		wo_de_fans_layout.setOnClickListener(listener);
		wo_de_fans_red_spot = (TextView) findViewById(R.id.tv_wo_de_fans_red_spot);

		wo_de_attention_layout = findViewById(R.id.fl_wo_de_attention_layout);
		wo_de_attention_layout.setOnClickListener(listener);
		wo_de_attention_red_spot = (TextView) findViewById(R.id.tv_wo_de_attention_red_spot);

		wo_de_resume_layout = findViewById(R.id.fl_wo_de_resume_layout);
		wo_de_resume_layout.setOnClickListener(listener);
		wo_de_resume_red_spot = (TextView) findViewById(R.id.tv_wo_de_resume_red_spot);
		
		wo_de_invite_layout = findViewById(R.id.fl_wo_de_invite_layout);
		wo_de_invite_layout.setOnClickListener(listener);
		wo_de_invite_red_spot = (TextView) findViewById(R.id.tv_wo_de_invite_red_spot);

		tie_manager = (TextView) findViewById(R.id.tie_manager);
		tie_manager_layout = findViewById(R.id.tie_manager_layout);

		collect_manager = (TextView) findViewById(R.id.collect_manager);
		collect_manager_layout = findViewById(R.id.collect_manager_layout);

		title_back.setOnClickListener(listener);
		praises_wo_de_tie.setOnClickListener(listener);
		wo_de_tie_layout.setOnClickListener(listener);
		at_wo_de_tie_layout.setOnClickListener(listener);
		adopt_wo_de_tie_layout.setOnClickListener(listener);
		tie_manager_layout.setOnClickListener(listener);
		wo_de_xinxi_layout.setOnClickListener(listener);
		collect_manager_layout.setOnClickListener(listener);
		// The counts are read only here, so set them before the dialog is first created. Later
		// setter calls do not redraw the dots, because the show methods are private and called
		// only from onCreate.
		showReturnMeMsgNum(ret_me_bv_num);
		showAtMeMsgNum(at_me_bv_num);
		showPraiseMeMsgNum(praise_me_bv_num);
		showAdaptMeMsgNum(adapt_me_bv_num);
		showFansMsgNum(me_fans_bv_num);
		showAttentionMsgNum(attention_me_bv_num);
		showMyResumeMsgNum(resume_bv_num);
		showMyInviteMsgNum(invite_bv_num);
		// Row visibility also comes from the stored flags, with the same timing rule as the
		// counts.
		showckjl(jianli_bv_show);
		showckyq(yaoqing_bv_show);
	}

	/** 是否显示查看简历 **/
	public void showckjl(int jianli_bv_show) {
	
		if (jianli_bv_show>0) {
			wo_de_resume_layout.setVisibility(View.VISIBLE);
		} else {		
			wo_de_resume_layout.setVisibility(View.GONE);
		}
	}
	
	/** 是否显示查看邀请 **/
	public void showckyq(int yaoqing_bv_show) {
		if (yaoqing_bv_show>0) {
			wo_de_invite_layout.setVisibility(View.VISIBLE);
		} else {
			wo_de_invite_layout.setVisibility(View.GONE);
		}
	}

	// 小红点

	int at_me_bv_num;
	/**
	 * Only the sign of each count matters: above 0 shows its dot, and 0 or negative hides it. The
	 * number itself is never written into the dot's text.
	 */
	int ret_me_bv_num;
	int praise_me_bv_num;
	int adapt_me_bv_num;
	int me_fans_bv_num;
	int attention_me_bv_num;
	int invite_bv_num;
	int resume_bv_num;
	int jianli_bv_num;
	int yaoqing_bv_num;
	

	/**
	 * Each setter only stores its value and touches no view, so it is safe to call before the
	 * dialog is shown.
	 */
	public void setAtMeMsgNum(int num) {
		at_me_bv_num = num;
	}

	public void setRetMeMsgNum(int num) {
		ret_me_bv_num = num;
	}

	public void setPraiseMeMsgNum(int num) {
		praise_me_bv_num = num;
	}

	public void setAdaptMeMsgNum(int num) {
		adapt_me_bv_num = num;
	}

	public void setFansMsgNum(int num) {
		me_fans_bv_num = num;
	}

	public void setAttentionMsgNum(int num) {
		attention_me_bv_num = num;
	}

	public void setResumeMsgNum(int num) {
		resume_bv_num = num;
	}

	public void setInviteMsgNum(int num) {
		invite_bv_num = num;
	}
	public void setJianli_bv_show(int jianli_bv_show) {
		this.jianli_bv_show = jianli_bv_show;
	}
	public void setYaoqing_bv_show(int yaoqing_bv_show) {
		this.yaoqing_bv_show = yaoqing_bv_show;
	}

	/**
	 * Every show method follows the same pattern: for a positive count it sets the dot to 8 sp
	 * text and makes it visible, otherwise it delegates to the matching hide method.
	 */
	private void showReturnMeMsgNum(int num) {

		if (num > 0) {
			wo_de_tie_red_spot.setTextSize(8);
			wo_de_tie_red_spot.setVisibility(View.VISIBLE);
		} else {
			hideReturnMeMsgNum();
		}

	}

	/**
	 * The public hide methods use views assigned in onCreate, so they need the dialog to have been
	 * created first.
	 */
	public void hideReturnMeMsgNum() {
		wo_de_tie_red_spot.setVisibility(View.GONE);
	}

	private void showAtMeMsgNum(int num) {

		if (num > 0) {

			at_me_red_spot.setTextSize(8);
			at_me_red_spot.setVisibility(View.VISIBLE);

		} else {
			hideAtMeMsgNum();
		}

	}

	public void hideAtMeMsgNum() {
		at_me_red_spot.setVisibility(View.GONE);
	}

	private void showPraiseMeMsgNum(int num) {
		if (num > 0) {

			praise_me_red_spot.setTextSize(8);
			praise_me_red_spot.setVisibility(View.VISIBLE);

		} else {
			hidePraiseMeMsgNum();
		}

	}

	public void hidePraiseMeMsgNum() {
		praise_me_red_spot.setVisibility(View.GONE);
	}

	private void showAdaptMeMsgNum(int num) {
		if (num > 0) {
			adapt_me_red_spot.setTextSize(8);
			adapt_me_red_spot.setVisibility(View.VISIBLE);
		} else {
			hideAdaptMeMsgNum();
		}
	}

	public void hideAdaptMeMsgNum() {
		adapt_me_red_spot.setVisibility(View.GONE);
	}

	private void showFansMsgNum(int num) {
		if (num > 0) {

			wo_de_fans_red_spot.setTextSize(8);
			wo_de_fans_red_spot.setVisibility(View.VISIBLE);

		} else {
			hideFansMsgNum();
		}

	}

	public void hideFansMsgNum() {
		wo_de_fans_red_spot.setVisibility(View.GONE);
	}

	private void showAttentionMsgNum(int num) {
		if (num > 0) {
			wo_de_attention_red_spot.setTextSize(8);
			wo_de_attention_red_spot.setVisibility(View.VISIBLE);
		} else {
			hideAttentionMsgNum();
		}
	}

	public void hideAttentionMsgNum() {
		wo_de_attention_red_spot.setVisibility(View.GONE);
	}

	private void showMyResumeMsgNum(int num) {
		if (num > 0) {
			wo_de_resume_red_spot.setTextSize(8);
			wo_de_resume_red_spot.setVisibility(View.VISIBLE);
		} else {
			hideMyResumeMsgNum();
		}
	}

	public void hideMyResumeMsgNum() {
		wo_de_resume_red_spot.setVisibility(View.GONE);
	}

	private void showMyInviteMsgNum(int num) {
		if (num > 0) {
			wo_de_invite_red_spot.setTextSize(8);
			wo_de_invite_red_spot.setVisibility(View.VISIBLE);
		} else {
			hideMyInviteMsgNum();
		}
	}

	public void hideMyInviteMsgNum() {
		wo_de_invite_red_spot.setVisibility(View.GONE);
	}

	// 点击事件
	private class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Index sent per row: 0 my posts, 1 at-me, 2 post manager, 3 collect manager, 4 my
			// info, 5 praises, 6 adopt, 7 fans, 8 attention, 9 resume, 10 invite. The back arrow
			// sends no index.
			switch (v.getId()) {
			case R.id.title_back:

				dismiss();
				break;
			case R.id.wo_de_xinxi_layout:

				click(4);
				break;
			case R.id.fl_wo_de_fans_layout:

				// The listener is called before the dot is hidden, so it runs while the dot is
				// still shown.
				click(7);
				hideFansMsgNum();
				break;
			case R.id.fl_wo_de_attention_layout:

				click(8);
				hideAttentionMsgNum();
				break;

			case R.id.wo_de_tie_layout:

				click(0);
				hideReturnMeMsgNum();
				break;
			case R.id.at_wo_de_tie_layout:

				click(1);
				hideAtMeMsgNum();
				break;
			case R.id.praises_wo_de_tie_layout:

				click(5);
				hidePraiseMeMsgNum();
				break;
			case R.id.adopt_wo_de_tie_layout:

				click(6);
				hideAdaptMeMsgNum();
				break;
			case R.id.tie_manager_layout:

				click(2);
				break;
			case R.id.collect_manager_layout:

				click(3);
				break;
			case R.id.fl_wo_de_resume_layout:

				click(9);
				hideMyResumeMsgNum();
				break;
			case R.id.fl_wo_de_invite_layout:

				click(10);
				hideMyInviteMsgNum();
				break;

			default:
				break;
			}

			// Runs after every case, including the back arrow, which has already called dismiss,
			// and any unmatched id. So every click closes the menu.
			dismiss();
		}
	}

	/**
	 * Receives only the integer index of the chosen row, using the mapping listed in onClick.
	 */
	public interface OnMenuClickListener {
		public void onMenuClick(int index);
	}

	/**
	 * Forwards the index only when a listener is set, which makes a null listener a silent no-op.
	 */
	private void click(int position) {
		if (mOnMenuClickListener != null) {
			mOnMenuClickListener.onMenuClick(position);
		}
	}

	/** 点击事件监听 */
	public OnMenuClickListener getOnMenuClickListener() {

		return mOnMenuClickListener;
	}

	/**
	 * Replaces any earlier listener; passing null stops the index callbacks without stopping
	 * dismissal.
	 */
	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		mOnMenuClickListener = onMenuClickListener;
	}

}
