/*
 * Binds Job196 job postings to rows of item_lv_job, showing a pinned marker, avatar, poster
 * nickname (or 游客 when there is none), post time, reply count, level, city and experience. When a
 * posting has a userpic, Universal Image Loader fetches the avatar. Otherwise the adapter cancels
 * any pending load on the recycled view and shows a colour drawable chosen from the uid modulo 7.
 * Tapping the avatar passes the row's Job196 to the JobItem callback with type 4.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JobAdapter  extends BaseAdapter{
	private Context context;
	/**
	 * Fallback drawable handed to the image loader; getView rewrites it for each row, so its value
	 * only matters during one bind.
	 */
	private int ImageOnFail=R.drawable.imagehead;
	//搜索到的职位信息
	private List<Job196> jobList;
	private List<String> keys;	//搜索的关键字
	private int selectPos=-1;	//被选中的位置
	
	Bitmap icon=null;
	private JobItem jobitem;
	
	class ViewHolder{
		ImageView topimage;//是否是置顶
		XCRoundImageView showimager;//头像
		TextView hostinfo;//发布人昵称
		TextView hosttime;//发布时间
		TextView count;//回复数量
		TextView jibie;//级别
		TextView city;
		TextView jingyan;
	}
	public JobAdapter(Context context, List<String> keys,List<Job196> jobList){
		this.context = context;
		this.keys = keys;
		this.jobList = jobList;
	}
	
	public void setSelectPos(int selectPos){
		if (this.selectPos != selectPos) {
			this.selectPos = selectPos;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return jobList.size();
	}

	@Override
	public Job196 getItem(int position) {
		return jobList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
			if(convertView == null){
				convertView = View.inflate(context, R.layout.item_lv_job, null);
				holder = new ViewHolder();
				holder.topimage= (ImageView) convertView.findViewById(R.id.topimage);
				holder.showimager= (XCRoundImageView) convertView.findViewById(R.id.showimager);
				holder.hostinfo= (TextView) convertView.findViewById(R.id.hostinfo);
				holder.hosttime= (TextView) convertView.findViewById(R.id.hosttime);
				holder.count= (TextView) convertView.findViewById(R.id.count);
				holder.jibie= (TextView) convertView.findViewById(R.id.textvjb);
				holder.city= (TextView) convertView.findViewById(R.id.textvcity);
				holder.jingyan= (TextView) convertView.findViewById(R.id.textvjy);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			//是否置顶
			String istop = jobList.get(position).getIstop();
			// A null or empty value hides the marker and "istop" shows it; any other value leaves
			// the recycled view's visibility as it was.
			if(istop == null || istop.equals("")){
				holder.topimage.setVisibility(View.GONE);
			}else if(istop.equals("istop")){
				holder.topimage.setVisibility(View.VISIBLE);
				holder.topimage.setBackgroundResource(R.drawable.topimage);
			}
			
			//帖子头像图片
			 ImageOnFail=R.drawable.imagehead;
			String Userpic = jobList.get(position).getUserpic();
			if(Userpic == null || Userpic.equals("")){
				String userid = jobList.get(position).getUid();
				int uid = 0;
				if(userid == null || userid.equals("")){
					uid = 0;
				}else{
					// A non-numeric uid throws NumberFormatException; e.g. uid "9" gives 9 % 7 =
					// 2, indigo. A negative id hits default and sets nothing.
					uid = Integer.parseInt(userid);
				}
				// Without this cancel, a load started for the view's previous row could finish
				// later and overwrite the colour drawable.
				ImageLoader.getInstance().cancelDisplayTask(holder.showimager);
				switch (uid % 7) {
					case 0:
						holder.showimager.setImageResource(R.drawable.blue);
						ImageOnFail=R.drawable.blue;
						break;
					case 1:
						holder.showimager.setImageResource(R.drawable.green);
						ImageOnFail=R.drawable.green;
						break;
					case 2:
						holder.showimager.setImageResource(R.drawable.indigo);
						ImageOnFail=R.drawable.indigo;
						break;
					case 3:
						holder.showimager.setImageResource(R.drawable.orange);
						ImageOnFail=R.drawable.orange;
						break;
					case 4:
						holder.showimager.setImageResource(R.drawable.purple);
						ImageOnFail=R.drawable.purple;
						break;
					case 5:
						holder.showimager.setImageResource(R.drawable.red);
						ImageOnFail=R.drawable.red;
						break;
					case 6:
						holder.showimager.setImageResource(R.drawable.yellow);
						ImageOnFail=R.drawable.yellow;
						break;
					default:
						break;
				}
			}else{
				String iconUrl=NetInterface.SERVER_IMG_PRE+Userpic;
				//图片加载
				getImageViewLoa(holder.showimager,iconUrl,ImageOnFail);
			}
			
			// Shows the guest label when the nickname is missing or empty.
			if(jobList.get(position).getUsernick()==null||jobList.get(position).getUsernick().equals("")){
				holder.hostinfo.setText("游客");
			}else{
				holder.hostinfo.setText(jobList.get(position).getUsernick());
			}
			
			//时间
			holder.hosttime.setText(jobList.get(position).getPosttime());
			//几个人回复了
			holder.count.setText(jobList.get(position).getMessages());
			//级别
			holder.jibie.setText(jobList.get(position).getLevel());
			//城市
			holder.city.setText(jobList.get(position).getCity());
			//经验
			holder.jingyan.setText(jobList.get(position).getExperience());
			
			final Job196 job = jobList.get(position);
			// The listener is rebound on each call with position captured, and getItem runs at
			// click time, so the reported job matches the row on screen.
			holder.showimager.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("******************", "点击了头像");
					excuterJobItem(4, getItem(position));
				}
			});
				
	return convertView;
}


	public JobItem getJobitem() {
		return jobitem;
	}
	public void setJobitem(JobItem jobitem) {
		this.jobitem = jobitem;
	}

	private void excuterJobItem(int type,Job196 j) {
		// Does nothing until setJobitem supplies a callback.
		if(jobitem!=null){
			jobitem.jobitem(type,j);
		}
	}
	//点击回调
	public interface JobItem {
			//type:4点击头像
			public void jobitem(int type,Job196 job);
	}
	/**
	 * imageload加载网络图片
	 * @param mImageView
	 * @param imageUrl
	 * @param ImageOnFail 加载失败时显示的图片
	 */
	public void getImageViewLoa(ImageView mImageView,final String imageUrl,int ImageOnFail){
		
		// The same drawable serves as the placeholder while loading, for a null or empty URI, and
		// on failure. Images are cached in memory and on disk and decoded as RGB_565, which halves
		// the memory per pixel.
		DisplayImageOptions options =
                new DisplayImageOptions.Builder()
                .showStubImage(ImageOnFail)
                .showImageForEmptyUri(ImageOnFail)
                .showImageOnFail(ImageOnFail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
}
