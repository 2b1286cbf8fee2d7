/*
 * A compound view that inflates the fault-code header layout into itself and shows up to eight
 * text fields from a SearchCodeHeadBean. The constructor binds the views first, then initData
 * fills them; reFreshData swaps in a new bean and runs initData again on the same views. Each
 * field has a text view and a paired _show view that are shown or hidden together.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.entity.SearchCodeHeadBean;

public class SearchCodeHeadLayout extends LinearLayout {

	private Context context;
	/**
	 * These views receive the field text; the matching _show views below only have their
	 * visibility changed.
	 */
	private TextView tv_obdcode;
	private TextView tv_xitong;
	private TextView tv_fanwei;
	private TextView tv_english;
	private TextView tv_fangan;
	private TextView tv_miaoshu;
	private TextView tv_yuanyin;
	private TextView tv_influence;  // 故障码影响
	private TextView tv_obdcode_show;
	private TextView tv_xitong_show;
	private TextView tv_fanwei_show;
	private TextView tv_english_show;
	private TextView tv_fangan_show;
	private TextView tv_miaoshu_show;
	private TextView tv_yuanyin_show;
	private TextView tv_influence_show;
	private SearchCodeHeadBean codeInfo;

	public SearchCodeHeadLayout(Context context, SearchCodeHeadBean info) {
		super(context);
		this.context = context;
		this.codeInfo = info;
		initView();
		initData();
	}

	private void initView() {
		// With attachToRoot set to true the call returns this layout itself, so the lookups below
		// search the children just added to it.
		LinearLayout inflate = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.search_code_head_layout, this, true);

		tv_obdcode = (TextView) inflate.findViewById(R.id.code_info_obdcode);
		tv_xitong = (TextView) inflate.findViewById(R.id.code_info_xitong);
		tv_fanwei = (TextView) inflate.findViewById(R.id.code_info_fanwei);
		tv_english = (TextView) inflate.findViewById(R.id.code_info_english);
		tv_fangan = (TextView) inflate.findViewById(R.id.code_info_fangan);
		tv_miaoshu = (TextView) inflate.findViewById(R.id.code_info_miaoshu);
		tv_yuanyin = (TextView) inflate.findViewById(R.id.code_info_yuanyin);
		tv_influence = (TextView) inflate.findViewById(R.id.code_info_influence);
		
		tv_obdcode_show = (TextView) inflate.findViewById(R.id.code_info_obdcode_show);
		tv_xitong_show = (TextView) inflate.findViewById(R.id.code_info_xitong_show);
		tv_fanwei_show = (TextView) inflate.findViewById(R.id.code_info_fanwei_show);
		tv_english_show = (TextView) inflate.findViewById(R.id.code_info_english_show);
		tv_fangan_show = (TextView) inflate.findViewById(R.id.code_info_fangan_show);
		tv_miaoshu_show = (TextView) inflate.findViewById(R.id.code_info_miaoshu_show);
		tv_yuanyin_show = (TextView) inflate.findViewById(R.id.code_info_yuanyin_show);
		tv_influence_show = (TextView) inflate.findViewById(R.id.code_info_influence_show);
		
	}

	private void initData() {
	// A null bean changes nothing, so rows keep whatever visibility and text an earlier call gave
	// them.
	if (codeInfo != null) {
		// Example: an obdcode of "" hides both views, while "P0300" shows both and sets the text;
		// a null value is hidden the same way.
		if (codeInfo.getObdcode() != null && !codeInfo.getObdcode().equals("")) {
			tv_obdcode.setVisibility(View.VISIBLE);
			tv_obdcode_show.setVisibility(View.VISIBLE);
			tv_obdcode.setText(codeInfo.getObdcode());
		} else {
			tv_obdcode.setVisibility(View.GONE);
			tv_obdcode_show.setVisibility(View.GONE);
		}
		
		if (codeInfo.getXitong() != null && !codeInfo.getXitong().equals("")) {
			tv_xitong.setVisibility(View.VISIBLE);
			tv_xitong_show.setVisibility(View.VISIBLE);
			tv_xitong.setText(codeInfo.getXitong());
		} else {
			tv_xitong.setVisibility(View.GONE);
			tv_xitong_show.setVisibility(View.GONE);
		}
		
		if (codeInfo.getFanwei() != null && !codeInfo.getFanwei().equals("")) {
			tv_fanwei.setVisibility(View.VISIBLE);
			tv_fanwei_show.setVisibility(View.VISIBLE);
			tv_fanwei.setText(codeInfo.getFanwei());
		} else {
			tv_fanwei.setVisibility(View.GONE);
			tv_fanwei_show.setVisibility(View.GONE);
		}
		
		if (codeInfo.getEnglish() != null && !codeInfo.getEnglish().equals("")) {
			tv_english.setVisibility(View.VISIBLE);
			tv_english_show.setVisibility(View.VISIBLE);
			tv_english.setText(codeInfo.getEnglish());
		} else {
			tv_english.setVisibility(View.GONE);
			tv_english_show.setVisibility(View.GONE);
		}
		
		// Unlike the other fields, both values are trimmed, so whitespace-only text also hides the
		// row.
		if (codeInfo.getFangan() != null && !codeInfo.getFangan().trim().equals("")) {
			tv_fangan.setVisibility(View.VISIBLE);
			tv_fangan_show.setVisibility(View.VISIBLE);
			tv_fangan.setText(codeInfo.getFangan().trim());
		} else {
			tv_fangan.setVisibility(View.GONE);
			tv_fangan_show.setVisibility(View.GONE);
		}
		
		if (codeInfo.getMiaoshu() != null && !codeInfo.getMiaoshu().trim().equals("")) {
			tv_miaoshu.setVisibility(View.VISIBLE);
			tv_miaoshu_show.setVisibility(View.VISIBLE);
			tv_miaoshu.setText(codeInfo.getMiaoshu().trim());
		} else {
			tv_miaoshu.setVisibility(View.GONE);
			tv_miaoshu_show.setVisibility(View.GONE);
		}
		
		// Not trimmed, so a value of only spaces still shows the row with blank-looking text.
		if (codeInfo.getYuanyin() != null && !codeInfo.getYuanyin().equals("")) {
			tv_yuanyin.setVisibility(View.VISIBLE);
			tv_yuanyin_show.setVisibility(View.VISIBLE);
			tv_yuanyin.setText(codeInfo.getYuanyin());
		} else {
			tv_yuanyin.setVisibility(View.GONE);
			tv_yuanyin_show.setVisibility(View.GONE);
		}
		
		if (codeInfo.getInfluence() != null && !codeInfo.getInfluence().equals("")) {
			tv_influence.setVisibility(View.VISIBLE);
			tv_influence_show.setVisibility(View.VISIBLE);
			tv_influence.setText(codeInfo.getInfluence());
		} else {
			tv_influence.setVisibility(View.GONE);
			tv_influence_show.setVisibility(View.GONE);
		}
	}
	}

	/**
	 * Views stay bound from initView; each row's visibility is worked out again, so a row hidden
	 * before can reappear with the new data.
	 */
	public void reFreshData(SearchCodeHeadBean infoBean) {
		this.codeInfo = infoBean;
		initData();
	}

}
