/*
 * Shows a three-page swipeable introduction with a row of dot indicators, then opens
 * WelcomeActivity when the button is tapped or the user swipes left on the last page. onCreate
 * clears the first-run flag, inflates the pages into a list, adds one indicator image per page and
 * installs an inner adapter. That adapter both supplies pages to the ViewPager and listens for
 * page changes. The page listener stores the selected index in vpPos, which the touch listener
 * reads to decide whether a swipe ends the guide.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新功能向导界面
 * 
 */
public class GuideActivity extends Activity {

	private ViewPager guideViewPager;
	private List<View> views;
	private Button mGoToMainBtn;
	private ViewGroup viewGroup;
	private ImageView imageView;
	/**
	 * Finger x positions for the current gesture: startX from the press and endX from the latest
	 * move. Only the touch listener on the last page reads or writes them.
	 */
	private int endX;
	private int startX;
	/**
	 * Index of the selected page, written by onPageSelected; it stays 0 until the first page
	 * change.
	 */
	protected int vpPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		// finishGuide clears the same flag again, so either way out of the guide leaves it false.
		if (SharedPrefManager.getInstance().isExecuteFirst()) {
			// 清除第一次执行标志
			SharedPrefManager.getInstance().setExecuteFirst(false);
		}
		guideViewPager = (ViewPager) this.findViewById(R.id.viewpager_guide);
		mGoToMainBtn = (Button) findViewById(R.id.into_main_activity);
		mGoToMainBtn.setBackgroundResource(R.drawable.show_vp_goto);
		LayoutInflater inflater = getLayoutInflater();
		views = new ArrayList<>();
		views.add(inflater.inflate(R.layout.guide_item01, null));
		views.add(inflater.inflate(R.layout.guide_item02, null));
		views.add(inflater.inflate(R.layout.guide_item04, null));
		viewGroup = (ViewGroup) this.findViewById(R.id.lin_viewgroup);
		// Indicators are added in page order, so child i of viewGroup belongs to page i;
		// onPageSelected relies on this when it casts getChildAt(i).
		for (int i = 0; i < views.size(); i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(10, 0, 10, 0);
			if (i == 0) {
				imageView.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.page_indicator);
			}
			viewGroup.addView(imageView);
		}
		GuidePagerAdatper gPagerAdatper = new GuidePagerAdatper();
		guideViewPager.setAdapter(gPagerAdatper);
		// The same object serves as adapter and page listener, so page selection can reach the
		// views list and the indicators directly.
		guideViewPager.setOnPageChangeListener(gPagerAdatper);
		//设置按钮的点击事件，点击结束向导
		mGoToMainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishGuide();
			}

		});
		// 在最后一页向左滑动时结束向导
		guideViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the last page (index 2 with three pages) reacts to the gesture; on other
				// pages the ViewPager alone handles swiping.
				if (vpPos == views.size() - 1) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						endX = (int) event.getX();
						startX = endX;
						break;
					case MotionEvent.ACTION_MOVE:
						endX = (int) event.getX();
						break;
					case MotionEvent.ACTION_UP:
						// Example: press at x=400, last move at x=300 gives 400-300=100 > 60, so
						// the guide ends. A rightward swipe gives a negative difference and is
						// ignored. With no move events endX equals startX, giving 0.
						if (startX - endX > 60)
							finishGuide();
						break;

					}
				}
				// Returning false leaves the event unconsumed, so the ViewPager still pages
				// normally.
				return false;
			}
		});
	}

	/**
	 * finish 关闭 并且执行跳转动作
	 */
	private void finishGuide() {
		SharedPrefManager.getInstance().setExecuteFirst(false);
		Intent intent = new Intent(GuideActivity.this, WelcomeActivity.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from WelcomeActivity does not
		// return here.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	class GuidePagerAdatper extends PagerAdapter implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			vpPos = arg0;
			// Reaching the last page swaps the button background; any other page makes the
			// indicator row visible.
			if (arg0 == views.size() - 1) {
				mGoToMainBtn.setBackgroundResource(R.drawable.show_vp_intactivity);
			}else {
				viewGroup.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < views.size(); i++) {
				if (i == arg0) {
					((ImageView) viewGroup.getChildAt(i))
					.setImageResource(R.drawable.page_indicator_focused);
				} else {
					((ImageView) viewGroup.getChildAt(i))
					.setImageResource(R.drawable.page_indicator);
				}
			}

		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page View itself as the key, so an identity check
			// matches page to key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the page from the container. The list still holds it, so
			// instantiateItem can add the same View again later.
			container.removeView(views.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

	}
}
