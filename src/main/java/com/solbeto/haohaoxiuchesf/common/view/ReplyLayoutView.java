/*
 * Compound view that inflates a reply bar into itself and keeps handles to its picture button,
 * voice icon, picture count text, input field and send button. It only looks the views up; nothing
 * in it reads or changes them.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

public class ReplyLayoutView extends LinearLayout {

	private ImageView iv_add_pic;
	private  ImageView iv_voice;
	private TextView tv_conut_pic;
	private  CustomEditText et_repy_content;
	private Button bt_send_search;

	public ReplyLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Inflating with this view as the root adds the layout as children, so the findViewById
		// calls below find them.
		LayoutInflater.from(getContext()).inflate(
				R.layout.reply_commponent_layout, this);
		
				iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
				
				 iv_voice = (ImageView) findViewById(R.id.iv_voice);
				// 图片个数
				 tv_conut_pic = (TextView) findViewById(R.id.tv_conut_pic);

				 et_repy_content = (CustomEditText) findViewById(R.id.et_repy_content);

				 bt_send_search = (Button) findViewById(R.id.bt_send_search);

	}

}
