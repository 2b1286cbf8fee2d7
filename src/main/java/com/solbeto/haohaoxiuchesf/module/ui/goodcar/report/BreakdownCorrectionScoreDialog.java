/*
 * Shows a five-star rating and free-text correction dialog for one fault record, identified by fid
 * and type, and hands whatever the user filled in to BreakdownCorrectionScoreEngine. Star clicks
 * store a score from 1 to 5 in the score field and repaint the stars. Commit reads that field and
 * the text box, starts one upload per filled part, and then closes the dialog. The server's
 * outcome is reported later by the engine's toasts, not by this dialog.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;

public class BreakdownCorrectionScoreDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ImageView star_1, star_2, star_3, star_4, star_5;
	private EditText et_correction;
	/**
	 * Zero means no star has been chosen yet, and commit uses it to skip the score upload; once a
	 * star is picked it cannot return to zero.
	 */
	private int score = 0;
	private String fid;
	/**
	 * Passed only to the score upload; the correction upload does not use it.
	 */
	private String type;

	public BreakdownCorrectionScoreDialog(Context context, String fid, String type) {
		super(context);
		this.context = context;
		this.fid = fid;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_correction_evaluation);
		initView();
	}

	/**
	 * 初始化自定义弹出框
	 * 
	 */
	private void initView() {
		// Each of these ids must exist in dialog_correction_evaluation, or findViewById returns
		// null and the setOnClickListener calls below throw.
		star_1 = (ImageView) findViewById(R.id.correction_star_1);
		star_2 = (ImageView) findViewById(R.id.correction_star_2);
		star_3 = (ImageView) findViewById(R.id.correction_star_3);
		star_4 = (ImageView) findViewById(R.id.correction_star_4);
		star_5 = (ImageView) findViewById(R.id.correction_star_5);
		et_correction = (EditText) findViewById(R.id.correction_edittext);
		TextView tv_correction = (TextView) findViewById(R.id.correction_cancel);
		TextView tv_commit = (TextView) findViewById(R.id.correction_commit);

		tv_correction.setOnClickListener(this);
		tv_commit.setOnClickListener(this);

		star_1.setOnClickListener(this);
		star_2.setOnClickListener(this);
		star_3.setOnClickListener(this);
		star_4.setOnClickListener(this);
		star_5.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The dialog is the single click listener for all seven views and tells them apart by view
		// id; cancel closes the dialog without sending anything.
		switch (view.getId()) {
		case R.id.correction_star_1:
			selectStar(1);
			break;

		case R.id.correction_star_2:
			selectStar(2);
			break;

		case R.id.correction_star_3:
			selectStar(3);
			break;

		case R.id.correction_star_4:
			selectStar(4);
			break;

		case R.id.correction_star_5:
			selectStar(5);
			break;

		case R.id.correction_cancel:
			cancel();
			break;

		case R.id.correction_commit:
			commitCorrectionScore();
			break;

		default:
			break;
		}

	}

	/**
	 * 选择几颗星
	 * 
	 * @param num
	 */
	private void selectStar(int num) {
		// Stars up to num are set red and the rest plain, e.g. selectStar(3) gives stars 1 to 3
		// red, 4 and 5 plain, and score 3; a num outside 1..5 changes neither the images nor the
		// score.
		switch (num) {
		case 1:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star);
			star_3.setImageResource(R.drawable.star);
			star_4.setImageResource(R.drawable.star);
			star_5.setImageResource(R.drawable.star);
			score = 1;
			break;

		case 2:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star_red);
			star_3.setImageResource(R.drawable.star);
			star_4.setImageResource(R.drawable.star);
			star_5.setImageResource(R.drawable.star);
			score = 2;
			break;

		case 3:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star_red);
			star_3.setImageResource(R.drawable.star_red);
			star_4.setImageResource(R.drawable.star);
			star_5.setImageResource(R.drawable.star);
			score = 3;
			break;

		case 4:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star_red);
			star_3.setImageResource(R.drawable.star_red);
			star_4.setImageResource(R.drawable.star_red);
			star_5.setImageResource(R.drawable.star);
			score = 4;
			break;

		case 5:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star_red);
			star_3.setImageResource(R.drawable.star_red);
			star_4.setImageResource(R.drawable.star_red);
			star_5.setImageResource(R.drawable.star_red);
			score = 5;
			break;

		default:
			break;
		}

	}

	/**
	 * 提交分数和纠错
	 */
	private void commitCorrectionScore() {
		String content = et_correction.getText().toString();
		// The text is compared exactly with the empty string, so whitespace counts as content.
		// With score 0 and no text, the toast appears and the dialog stays open for another try.
		if (score == 0 && "".equals(content)) {
			Toast.makeText(context, "请填写分数和纠错", Toast.LENGTH_SHORT).show();
		} else {
			// A new engine is built on each commit, carrying the same context and fid.
			BreakdownCorrectionScoreEngine breakdownCorrectionScoreEngine = new BreakdownCorrectionScoreEngine(context, fid);
			// The context is cast to Activity here, so this dialog must be built with an Activity
			// context or commit throws ClassCastException.
			BaseProgressDialog.getInstance().show((Activity) context, "正在提交数据..", true);
			// The two uploads are independent; for example, score 4 with empty text sends only the
			// score, while score 4 with text sends both requests.
			if (score != 0) {
				breakdownCorrectionScoreEngine.upBreakdownScore(score, type);
			}
			if (!"".equals(content)) {
				breakdownCorrectionScoreEngine.upBreakdownCorrection(content);
			}
			BaseProgressDialog.getInstance().dismiss();
			// The engine keeps its own context reference, so its result toasts can still appear
			// after the dialog is gone.
			cancel();
		}
	}

}
