/*
 * Static helpers that each fill one view from raw server text. Flags are compared against "1",
 * numbers go through isNumeric with 0 as the fallback, and colors come from resources, so any row
 * or detail view can call them.
 */
package com.solbeto.haohaoxiuchesf.module.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;

/**
 * 列表和详情里用户标识的显示: 等级、排名称号、官方标志、勋章和无头像时的默认头像
 */
public class ResultAdapterShow {

	/** 无头像用户按 uid % 7 取的颜色头像 */
	private static final int[] DEFAULT_HEADS = { R.drawable.blue, R.drawable.green,
			R.drawable.indigo, R.drawable.orange, R.drawable.purple, R.drawable.red,
			R.drawable.yellow };

	/**
	 * 排名称号; 官方用户用红色, 其他用蓝色
	 */
	public static void showRankView(TextView tv, String official, String rankname) {
		tv.setText(rankname);
		// Anything other than exactly "1", null included, counts as not official.
		int color = "1".equals(official) ? R.color.app_red : R.color.self_blue;
		tv.setTextColor(tv.getContext().getResources().getColor(color));
	}

	/**
	 * 等级: 0-50 级显示 "L"+等级, 按 1-16、17-33、34-50 分三种颜色; 50 级以上显示 "V"+(等级-50)
	 */
	public static void showGradeView(Context context, TextView tv, String grade) {
		// Non-numeric text reads as level 0 and shows "L0" in the first color.
		int g = AppUtil.isNumeric(grade) ? Integer.parseInt(grade) : 0;
		int color;
		if (g <= 16) {
			tv.setText("L" + g);
			color = R.color.level_1_16;
		} else if (g <= 33) {
			tv.setText("L" + g);
			color = R.color.level_16_33;
		} else if (g <= 50) {
			tv.setText("L" + g);
			color = R.color.level_34_50;
		} else {
			// Example: grade "55" shows "V5" in the VIP color, while "50" still shows "L50".
			tv.setText("V" + (g - 50));
			color = R.color.level_vip_1_10;
		}
		tv.setTextColor(context.getResources().getColor(color));
		// Fake bold is set on the paint every time, so recycled views always come out bold.
		tv.getPaint().setFakeBoldText(true);
	}

	/**
	 * 官方标志: official 为 "1" 时显示
	 */
	public static void showGuanFang(ImageView iv, String official) {
		iv.setVisibility("1".equals(official) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 无头像用户的默认头像(按 uid % 7 取颜色), 返回该图片, 供加载失败时使用
	 */
	public static int showCircleImageView(CircleImageView iv, String userid) {
		int uid = AppUtil.isNumeric(userid) ? Integer.parseInt(userid) : 0;
		// Math.abs keeps a negative remainder in range: uid 15 gives 1 (green), and uid -8 gives
		// -1, then 1.
		int res = DEFAULT_HEADS[Math.abs(uid % DEFAULT_HEADS.length)];
		iv.setImageResource(res);
		return res;
	}

	/**
	 * 昵称与勋章; 没有勋章("" 、"0" 或 null)时隐藏勋章
	 */
	public static void showNickMedal(TextView nickTv, String nick, TextView medalTv, String medal) {
		nickTv.setText(nick);
		// The literal text "null" is also treated as a missing medal.
		if (medal == null || "".equals(medal) || "0".equals(medal) || "null".equals(medal)) {
			medalTv.setVisibility(View.GONE);
		} else {
			medalTv.setVisibility(View.VISIBLE);
			medalTv.setText(medal);
		}
	}
}
