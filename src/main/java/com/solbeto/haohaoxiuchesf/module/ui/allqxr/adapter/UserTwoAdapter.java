/*
 * Lists topics from a caller-owned list of UserTwoBean. Each row shows an icon, a topic name, a
 * description, a last time and an item count. getView recycles rows through a ViewHolder in the
 * tag, and picks the icon from four fixed drawables by topic id.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.UserTwoBean;

import java.util.List;

public class UserTwoAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserTwoBean> mDataList;

	public UserTwoAdapter(Context context, List<UserTwoBean> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent view, so the row root's layout params from the XML are not
			// applied.
			convertView = View.inflate(mContext,
					R.layout.user_two_item, null);
			holder.iv_imageurl = (ImageView) convertView.findViewById(R.id.user_item_imageurl);
			holder.tv_topicname = (TextView) convertView.findViewById(R.id.user_item_topicname);
			holder.tv_lasttimes = (TextView) convertView.findViewById(R.id.user_item_lasttimes);
			holder.tv_topicdesc = (TextView) convertView.findViewById(R.id.user_item_topicdesc);
			holder.tv_num = (TextView) convertView.findViewById(R.id.user_item_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserTwoBean data = mDataList.get(position);
		holder.tv_lasttimes.setText(data.getLasttimes());
		// The count is wrapped as 共…条. A count of 12 shows "共12条".
		holder.tv_num
				.setText("共" + data.getNum() + "条");
		holder.tv_topicname.setText(data.getTopicname());
		holder.tv_topicdesc.setText(data.getTopicdesc());
		int topicid=data.getTopicid();
		// Ids 1 to 4 map to the question, life, job and recruit drawables. Any other id sets no
		// image on the row.
		switch (topicid) {
		case 1:
			holder.iv_imageurl.setImageResource(R.drawable.user_question);
			break;
		case 2:
			holder.iv_imageurl.setImageResource(R.drawable.user_life);
			break;
		case 3:
			holder.iv_imageurl.setImageResource(R.drawable.user_job);
			break;
		case 4:
			holder.iv_imageurl.setImageResource(R.drawable.user_recruit);
			break;

		default:
			break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_imageurl;
		TextView tv_topicname;
		TextView tv_lasttimes;
		TextView tv_num;
		TextView tv_topicdesc;

	}
}
