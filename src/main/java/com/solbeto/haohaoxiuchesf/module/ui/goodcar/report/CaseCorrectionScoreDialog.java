/*
 * Shows a five-star rating and free-text correction dialog for one case, identified by cid, and
 * passes whatever was filled in to CaseScoreCorrectionEngine. Clicking a star sets the score field
 * to that star's position and repaints the row. Commit checks that at least one of score or text
 * was given. It then starts the case score and/or case correction upload and closes the dialog,
 * leaving the engine to report results by toast.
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

public class CaseCorrectionScoreDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ImageView star_1, star_2, star_3, star_4, star_5;
	private EditText et_correction;
	/**
	 * Zero marks "no star picked"; selectStar only ever stores 1 to 5, so after the first star
	 * click the score stays non-zero.
	 */
	private int score = 0;
	private String cid;

	public CaseCorrectionScoreDialog(Context context, String cid) {
		super(context);
		this.context = context;
		this.cid = cid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Uses the same layout and view ids as the fault dialog, so changes to that layout affect
		// both dialogs.
		setContentView(R.layout.dialog_correction_evaluation);
		initView();
	}

	/**
	 * 初始化自定义弹出框
	 * 
	 */
	private void initView() {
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
		// Star views map to scores 1 to 5; cancel closes the dialog without any request; unknown
		// ids are ignored.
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
		// The last star clicked sets the score, so clicking star 5 and then star 2 ends with stars
		// 1 and 2 red and score 2.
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
		// Only the case where both fields are empty is rejected. Text made only of spaces is not
		// empty and is uploaded.
		if (score == 0 && "".equals(content)) {
			Toast.makeText(context, "请填写分数和纠错", Toast.LENGTH_SHORT).show();
		} else {
			CaseScoreCorrectionEngine caseScoreCorrectionEngine = new CaseScoreCorrectionEngine(context, cid);
			// Casting to Activity requires the dialog to be constructed with an Activity context.
			BaseProgressDialog.getInstance().show((Activity) context, "正在提交数据..", true);
			// The score and the correction go out as separate requests, so either, or both, may be
			// sent for one commit.
			if (score != 0) {
				caseScoreCorrectionEngine.upCaseScore(score);
			}
			if (!"".equals(content)) {
				caseScoreCorrectionEngine.upCaseCorrection(content);
			}
			BaseProgressDialog.getInstance().dismiss();
			// Closing here does not wait for the engine's callbacks; their toasts use the context
			// passed in at construction.
			cancel();
		}
	}

}
