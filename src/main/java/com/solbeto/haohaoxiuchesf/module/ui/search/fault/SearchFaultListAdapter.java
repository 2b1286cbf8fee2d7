/*
 * Binds a list of search-result fault beans to rows, colouring every occurrence of each search
 * keyword red in the title, label and description. setData must be called before the list can show
 * rows, and getCount reports zero until then. Each row caches its views in a holder stored in the
 * view tag. Each row starts with its description collapsed, and the arrow toggles it open or shut.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.fault;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

import java.util.List;

public class SearchFaultListAdapter extends BaseAdapter {
	private List<SearchFaultListBean> mDataList;
	/**
	 * Keywords to highlight. getView passes them to getKeyStr for every text field, which calls
	 * size() on the list, so it must be non-null whenever mDataList has items.
	 */
	private List<String> mKeyList;
	private Context context;
	private SearchFaultListBean bean;

	public SearchFaultListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<SearchFaultListBean> dataList,
			List<String> keyList) {
		mDataList = dataList;
		mKeyList = keyList;
	}

	@Override
	public int getCount() {
		if (mDataList == null) {
			return 0;
		} else {
			return mDataList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.search_fault_item,
					null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.search_fault_item_title);
			holder.tv_lable = (TextView) convertView
					.findViewById(R.id.search_fault_item_lable);
			holder.ll_miaoshu = (LinearLayout) convertView
					.findViewById(R.id.search_fault_item_container_miaoshu);
			holder.tv_miaoshu = (TextView) convertView
					.findViewById(R.id.search_fault_item_miaoshu);
			holder.iv_arrow = (ImageView) convertView
					.findViewById(R.id.search_fault_item_arrow);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bean = mDataList.get(position);

		holder.tv_title.setText(getKeyStr(context, bean.getTitle(), mKeyList));
		holder.tv_lable.setText(getKeyStr(context, bean.getLabel(), mKeyList));
		holder.tv_miaoshu.setText(getKeyStr(context, bean.getMiaoshu().trim(),
				mKeyList));

		// The anonymous click listener can only capture a final variable, so it reaches the row's
		// views through this copy.
		final ViewHolder holder1 = holder;
		// Reset on every bind, because a recycled row may still show the previous item's expanded
		// description and up arrow.
		holder.ll_miaoshu.setVisibility(View.GONE);
		holder.iv_arrow.setImageResource(R.drawable.arrow_grey_down);
		holder.iv_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The description's visibility is the only toggle state, and the arrow drawable is
				// switched to match it.
				int vFlag = holder1.ll_miaoshu.getVisibility();
				if (vFlag == View.VISIBLE) {
					holder1.ll_miaoshu.setVisibility(View.GONE);
					holder1.iv_arrow
							.setImageResource(R.drawable.arrow_grey_down);
				} else {
					holder1.ll_miaoshu.setVisibility(View.VISIBLE);
					holder1.iv_arrow.setImageResource(R.drawable.arrow_grey_up);
				}
			}
		});

		return convertView;
	}

	/**
	 * Returns a spannable copy of str with each match of each key coloured app_red. Matches of one
	 * key are found left to right without overlap: for "abab" and key "ab", spans cover 0–2 and
	 * then 2–4. When indexOf returns -1 the inner loop ends. The next key's search then starts
	 * from -1, which String.indexOf treats as 0, so every key scans the whole string.
	 */
	private SpannableStringBuilder getKeyStr(Context context, String str,
			List<String> keyList) {
		SpannableStringBuilder ts = new SpannableStringBuilder(str);
		int startIndex = 0;
		for (int i = 0; i < keyList.size(); i++) {
			String key = keyList.get(i);
			while (true) {
				startIndex = str.indexOf(key, startIndex);// 每次都从上个搜索关键字下面开始找
				if (startIndex >= 0) {
					int endIndex = startIndex + key.length();
					ts.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.app_red)), startIndex,
							endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					startIndex = endIndex;
				} else {
					break;
				}
			}
		}
		return ts;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_lable;
		LinearLayout ll_miaoshu;
		ImageView iv_arrow;
		TextView tv_miaoshu;
	}

}
