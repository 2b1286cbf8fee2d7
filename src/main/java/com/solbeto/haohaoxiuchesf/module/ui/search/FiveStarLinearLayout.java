/*
 * Compound view that inflates a five-star layout into itself and shows a rating by switching image
 * resources. The first N stars get the red drawable and the rest get the plain one. Every
 * constructor runs initView, so the five ImageView fields are set before setStars can be called.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbeto.haohaoxiuchesf.R;

//	还有红星的五星评分
public class FiveStarLinearLayout extends LinearLayout {

	private ImageView star_1;
	private ImageView star_2;
	private ImageView star_3;
	private ImageView star_4;
	private ImageView star_5;

	public FiveStarLinearLayout(Context context) {
		super(context);
		initView(context);
	}

	public FiveStarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FiveStarLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this LinearLayout, so
		// findViewById on the returned view finds the stars.
		View view = inflater.inflate(R.layout.five_star_layout, this);
		star_1 = (ImageView) view.findViewById(R.id.star_1);
		star_2 = (ImageView) view.findViewById(R.id.star_2);
		star_3 = (ImageView) view.findViewById(R.id.star_3);
		star_4 = (ImageView) view.findViewById(R.id.star_4);
		star_5 = (ImageView) view.findViewById(R.id.star_5);
	}

	/**
	 * Only 1 to 5 change the images. Zero, negatives or values above 5 match no case and leave the
	 * stars as they were, e.g. setStars(0) after setStars(3) still shows three red stars.
	 */
	public void setStars(int number) {
		switch (number) {
		case 1:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star);
			star_3.setImageResource(R.drawable.star);
			star_4.setImageResource(R.drawable.star);
			star_5.setImageResource(R.drawable.star);
			break;
		case 2:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star_red);
			star_3.setImageResource(R.drawable.star);
			star_4.setImageResource(R.drawable.star);
			star_5.setImageResource(R.drawable.star);
			break;
		case 3:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star_red);
			star_3.setImageResource(R.drawable.star_red);
			star_4.setImageResource(R.drawable.star);
			star_5.setImageResource(R.drawable.star);
			break;
		case 4:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star_red);
			star_3.setImageResource(R.drawable.star_red);
			star_4.setImageResource(R.drawable.star_red);
			star_5.setImageResource(R.drawable.star);
			break;
		case 5:
			star_1.setImageResource(R.drawable.star_red);
			star_2.setImageResource(R.drawable.star_red);
			star_3.setImageResource(R.drawable.star_red);
			star_4.setImageResource(R.drawable.star_red);
			star_5.setImageResource(R.drawable.star_red);
			break;
		}
	}

}
