/*
 * Holds its own list of HelpPl help requests, filled by setDataList and extended by addDataList,
 * and shows each one in an item_lv_help row. The row shows the nickname, the bracketed post time,
 * a difficulty count and the question text. The avatar is loaded from SERVER_IMG_PRE plus the
 * picture name, or, when there is no picture, is cleared and given a colour chosen by user id
 * modulo 7. Four click targets per row report a type code from 1 to 4, together with the row's
 * item, to an optional AdapterCommonListener.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPl;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HelpPlAdapter extends BaseAdapter {

	/**
	 * Created once in the constructor and never reassigned; the methods below only change its
	 * contents.
	 */
	private List<HelpPl> helpPList;
	private Context context;
	Bitmap icon = null;
	/**
	 * Recreated with all-null entries at the list's length each time getCount runs.
	 */
	Bitmap icons[] = null;
	private int selectPos = -1;

	public void setSelectPos(int pos) {

		if (selectPos != pos) {
			selectPos = pos;
			notifyDataSetChanged();
		}
	}

	public HelpPlAdapter(Context context) {

		this.context = context;
		helpPList = new ArrayList<HelpPl>();

	}

	@Override
	public int getCount() {
		icons = new Bitmap[helpPList.size()];
		return helpPList == null ? 0 : helpPList.size();
	}

	@Override
	public HelpPl getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return helpPList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it does not stay with an item when the list is
		// replaced or reordered.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_help, null);
			holder = new ViewHolder();
			holder.showimager = (CircleImageView) convertView
					.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView
					.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView
					.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.helpcontent = (TextView) convertView
					.findViewById(R.id.helpcontent);
			holder.addconut = (LinearLayout) convertView
					.findViewById(R.id.addconut);
			holder.cando = (TextView) convertView.findViewById(R.id.cando);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String Userpic = this.helpPList.get(position).getUserpic();
		// A picture name loads the image; the else branch has to undo anything a recycled row left
		// behind.
		if(Userpic!=null&&!Userpic.equals("")){
			String iconUrl = NetInterface.FileTarget + Userpic;
			iconUrl = NetInterface.SERVER_IMG_PRE + Userpic;
			getImageViewLoa(holder.showimager, iconUrl);
		}else{
			// Cancelling the pending load and clearing the image keeps a recycled view from later
			// showing the previous row's picture. Example: id "15" gives 15 % 7 = 1, which picks
			// green.
			ImageLoader.getInstance().cancelDisplayTask(holder.showimager);
			holder.showimager.setImageDrawable(null);
			String userid = helpPList.get(position).getUserid();
			int uid = 0;
			if(userid!=null&&!userid.equals("")){
				uid = Integer.parseInt(userid);
			} 
		
				switch (uid % 7) {
				case 0:
					holder.showimager.setBackgroundResource(R.drawable.blue);
					break;
				case 1:
					holder.showimager.setBackgroundResource(R.drawable.green);
					break;
				case 2:
					holder.showimager.setBackgroundResource(R.drawable.indigo);
					break;
				case 3:
					holder.showimager.setBackgroundResource(R.drawable.orange);
					break;
				case 4:
					holder.showimager.setBackgroundResource(R.drawable.purple);
					break;
				case 5:
					holder.showimager.setBackgroundResource(R.drawable.red);
					break;
				case 6:
					holder.showimager.setBackgroundResource(R.drawable.yellow);
					break;
				default:
					break;
			}
		}
		holder.helpcontent.setTag(position);
		// The handlers are recreated on each bind, so they capture this row's position; a recycled
		// view reports the row it currently shows.
		holder.helpcontent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				Log.i("******************", "点击了内容展示，以及相关回复");
				// Type 1 means the question text was tapped.
				excuterHelpItem(1, getItem(position));
			}
		});
		HelpPl pl = helpPList.get(position);
		holder.hostinfo.setText(helpPList.get(position).getUsernick());
		holder.hosttime
				.setText("[" + helpPList.get(position).getPosttime() + "]");
		// The difficulty value is followed by the fixed suffix "人觉得很难".
		holder.count.setText(helpPList.get(position).getDifficulty() + "人觉得很难");
		holder.helpcontent.setText(helpPList.get(position).getQuestion());
		holder.cando.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("******************", "点击了我能解决" + position);
				excuterHelpItem(2, getItem(position));
			}
		});
		holder.addconut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("******************", "点击了难度加一");
				// Type 3 means the difficulty-plus-one control was tapped.
				excuterHelpItem(3, getItem(position));
			}
		});
		holder.showimager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("******************", "点击了头像");
				// Type 4 means the avatar was tapped.
				excuterHelpItem(4, getItem(position));

			}
		});
		return convertView;
	}

	class ViewHolder {
		CircleImageView showimager;
		TextView hostinfo;
		TextView hosttime;
		TextView count;
		TextView helpcontent;
		LinearLayout addconut;
		TextView cando;
	}

	/**
	 * While this is null, every row tap is dropped.
	 */
	private AdapterCommonListener<HelpPl> listener;

	public AdapterCommonListener<HelpPl> getListener() {
		return listener;
	}

	public void setListener(AdapterCommonListener<HelpPl> listener) {
		this.listener = listener;
	}

	/**
	 * The single place that forwards row taps, passing the type code and item unchanged.
	 */
	private void excuterHelpItem(int type, HelpPl item) {
		if (listener != null) {
			listener.click(type, item);
		}
	}


	public void getImageViewLoa(ImageView mImageView, String imageUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);// 执行图片加载
	}
	/**
	 * Replaces the contents and refreshes. The argument must be non-null, because addAll throws on
	 * null. Items are copied into the adapter's own list, so later changes to the caller's list
	 * are not seen.
	 */
	public void setDataList(List<HelpPl> list) {
		if (helpPList != null && !helpPList.isEmpty()) {
			helpPList.clear();
		}
		helpPList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends, for example the next page of results, and refreshes.
	 */
	public void addDataList(List<HelpPl> list) {
		if (helpPList != null) {
			helpPList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list without notifying observers, so the caller has to trigger a refresh before
	 * the ListView lays out again.
	 */
	public void clear() {
		if (helpPList != null) {
			helpPList.clear();
		}
	}
}
