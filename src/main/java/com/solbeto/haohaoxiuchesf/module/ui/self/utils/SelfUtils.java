/*
 * Sets a grade icon and its colour from a grade string whose first character is a prefix and whose
 * remaining characters are a number. A "v" prefix in either case picks the VIP icon. Otherwise the
 * number selects a band: 1–16, 17–33 or 34–50.
 */
package com.solbeto.haohaoxiuchesf.module.ui.self.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

public class SelfUtils {

	/**
	 * 设置等级图标,同时设置分数
	 */
	private void setGradeIcon(Context context, ImageView iv_grade,
			TextView tv_grade, TextView tv_score, String grade, String score) {

		Resources res = context.getResources();
		tv_score.setText(score);

		// The grade needs at least one character, because substring(0, 1) throws on an empty
		// string; for "V7" the prefix is "V" and the number text is "7".
		String gradeLV = grade.substring(0, 1);
		String gradeNumber = grade.substring(1, grade.length());
		int gradeInt = 0;
		try {
			// When the number part is not an integer, gradeInt stays 0, no band matches and the
			// views keep their previous state unless the prefix is "v".
			gradeInt = Integer.parseInt(gradeNumber);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The prefix check comes first, so "v40" gets the VIP style and shows "40" without looking
		// at the bands.
		if ("v".equalsIgnoreCase(gradeLV)) {
			iv_grade.setImageResource(R.drawable.level_vip_1_10);
			tv_grade.setText(gradeNumber);
			tv_grade.setTextColor(res.getColor(R.color.level_vip_1_10));
			tv_score.setTextColor(res.getColor(R.color.level_vip_1_10));
		} else if (gradeInt >= 1 && gradeInt <= 16) {
			iv_grade.setImageResource(R.drawable.level_1_16);
			tv_grade.setText(gradeNumber);
			tv_grade.setTextColor(res.getColor(R.color.level_1_16));
		} else if (gradeInt >= 17 && gradeInt <= 33) {
			iv_grade.setImageResource(R.drawable.level_17_33);
			tv_grade.setText(gradeNumber);
			tv_grade.setTextColor(res.getColor(R.color.level_16_33));
			tv_score.setTextColor(res.getColor(R.color.level_34_50));
		} else if (gradeInt >= 33 && gradeInt <= 50) {
			iv_grade.setImageResource(R.drawable.level_34_50);
			tv_grade.setText(gradeNumber);
			tv_grade.setTextColor(res.getColor(R.color.level_34_50));
			tv_score.setTextColor(res.getColor(R.color.level_34_50));
		}
	}

	/**
	 * 设置等级图标
	 * 
	 * @param context
	 * @param iv_grade
	 *            等级
	 * @param grade
	 *            等级
	 */
	public static void setGradeIcon(Context context, ImageView iv_grade,
			TextView tv_grade, String grade) {

		Resources res = context.getResources();

		// Same parsing as the private overload; for "L20" the prefix is "L", gradeInt is 20 and
		// the 17–33 branch is chosen.
		String gradeLV = grade.substring(0, 1);
		String gradeNumber = grade.substring(1, grade.length());
		int gradeInt = 0;
		try {
			gradeInt = Integer.parseInt(gradeNumber);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Only the icon, the number text and its colour are set here; no score view is involved.
		if ("v".equalsIgnoreCase(gradeLV)) {
			iv_grade.setImageResource(R.drawable.level_vip_1_10);
			tv_grade.setText(gradeNumber);
			tv_grade.setTextColor(res.getColor(R.color.level_vip_1_10));
		} else if (gradeInt >= 1 && gradeInt <= 16) {
			iv_grade.setImageResource(R.drawable.level_1_16);
			tv_grade.setText(gradeNumber);
			tv_grade.setTextColor(res.getColor(R.color.level_1_16));
		} else if (gradeInt >= 17 && gradeInt <= 33) {
			iv_grade.setImageResource(R.drawable.level_17_33);
			tv_grade.setText(gradeNumber);
			tv_grade.setTextColor(res.getColor(R.color.level_16_33));
		} else if (gradeInt >= 33 && gradeInt <= 50) {
			iv_grade.setImageResource(R.drawable.level_34_50);
			tv_grade.setText(gradeNumber);
			tv_grade.setTextColor(res.getColor(R.color.level_34_50));
		}
	}

}
