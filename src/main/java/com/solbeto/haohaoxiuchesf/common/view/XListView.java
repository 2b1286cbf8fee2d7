/*
 * Drives both ends of the list from onTouchEvent. A downward drag at the top grows the header's
 * inner layout, and an upward drag at the bottom adds up in mFooterPull; on release, the code
 * starts a refresh or a load, or snaps the header shut. A refresh keeps the header open until
 * stopRefresh is called. A load blocks further loads until stopLoadMore or setPullLoadEnable(true)
 * is called. The listener hears of both through onRefresh and onLoadMore, and the footer row
 * exists only once setAdapter has run.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and pull-up (or tap) load more. The refresh header is row 0 of
 * the list and the load-more footer follows the last row; both are built here in code.
 */
public class XListView extends ListView {

	/** Drag distance is divided by this, so the header follows the finger at a slower pace. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The header height in px that a release must exceed to refresh; init sets it to 60dp.
	 */
	private int mHeaderTrigger;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	/**
	 * The upward drag in px since the last down, already divided by OFFSET_RADIO.
	 */
	private int mFooterPull;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mFooterReady = false;

	/**
	 * The last raw y of the gesture, or -1 while no gesture is being tracked.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderTrigger = dp(60);

		mHeaderView = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = newText(context, "下拉刷新");
		mHeaderTime = newText(context, "");
		mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderTime.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The inner layout starts at height 0, so the header row takes no space until pulled; the
		// pull changes only this height.
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// false makes the header row unselectable; it is still row 0, so getFirstVisiblePosition()
		// == 0 means the header is in view.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = newText(context, "查看更多");
		mFooterHint.setPadding(0, dp(12), 0, dp(12));
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer text stays hidden until setPullLoadEnable(true).
		mFooterHint.setVisibility(View.GONE);
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.DKGRAY);
		tv.setText(text);
		return tv;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, just before the first adapter, so it stays after the rows.
		if (!mFooterReady) {
			mFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Turning refresh off also closes a header that is half open.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
			mFooterHint.setVisibility(View.VISIBLE);
		} else {
			mFooterHint.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新: " + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights are clamped to 0, so dragging back up can only close the header, never
		// push it below zero.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在加载...");
		// The header stays open at exactly the trigger height while the refresh runs, and
		// stopRefresh closes it.
		setHeaderHeight(mHeaderTrigger);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Only one load runs at a time, and none while loading is off; both the footer tap and the
		// pull-up release come through here.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no down was seen for this gesture, the first event seeds the last y, so the first
		// delta is not measured from a stale value.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			// Each new gesture starts its footer pull at zero.
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move while it is already open, even on an upward drag, so
			// dragging back up shrinks the header before the list scrolls.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Pulling down at the top opens the header; past the trigger height a release
				// refreshes.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				// A 270 px drag opens 270 / 1.8 = 150 px, which passes a 120 px trigger at density
				// 2, so the release hint shows.
				mHeaderHint.setText(getHeaderHeight() > mHeaderTrigger ? "松开刷新数据" : "下拉刷新");
				// Holding the selection at row 0 keeps the list pinned to the top while the header
				// grows.
				setSelection(0);
				// Returning true skips ListView's own handling, so the list does not scroll as
				// well.
				return true;
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mFooterPull += (int) (-deltaY / OFFSET_RADIO);
				if (mEnablePullLoad && !mPullLoading) {
					// The text changes only while a load is possible; the release check uses the
					// same 50dp threshold.
					mFooterHint.setText(mFooterPull > dp(50) ? "松开载入更多" : "查看更多");
				}
			}
			break;
		default:
			// getAction() is compared as a whole, so up, cancel and a second finger's pointer
			// events all land here and end the gesture.
			mLastY = -1;
			// An open header becomes a refresh if it is past the trigger and refresh is enabled;
			// otherwise it collapses. During a running refresh it is left alone.
			if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0 && !mPullRefreshing) {
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderTrigger) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (mFooterPull > dp(50) && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			} else if (mEnablePullLoad && !mPullLoading) {
				mFooterHint.setText("查看更多");
			}
			mFooterPull = 0;
			break;
		}
		// Down, release and footer-side moves still reach ListView, so normal scrolling and clicks
		// keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * Callbacks for a pull-down refresh and for loading the next page.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
