/*
 * Binds a list of TuTsau posts to list rows, reusing each row's child views through a ViewHolder
 * kept in the row's tag. For each row, getView fills in the author, avatar, title, content, media
 * grid, counters and flag icons from the item's string fields. Taps on the avatar, media grid,
 * collect, share and good areas are passed through excuterTuTsauItem to the registered
 * AdapterCommonListener, tagged with the action codes 4, 88, 10, 11 and 12. Callers load data with
 * setDataList or addDataList. newChangCollect and newChangPraise flip a post's flags locally and
 * redraw.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPublishTuTsauAdapter extends BaseAdapter {

	Bitmap icon = null;
	/**
	 * Placeholder avatar resource passed to getImageViewLoa; being a field shared by all rows,
	 * getView resets it on every bind before possibly swapping in a colour drawable.
	 */
	private int ImageOnFail = R.drawable.imagehead;
	/**
	 * -1 means no row is highlighted, since positions start at 0.
	 */
	private int selectPos = -1;
	/**
	 * Holds the position most recently bound by getView.
	 */
	int conn = -1;
	
	private List<TuTsau> mList;
	private Context context;
	/**
	 * Starts with an empty list, so getCount is 0 until setDataList or addDataList is called.
	 */
	public MyPublishTuTsauAdapter(Context ctx) {
		context = ctx;
		mList = new ArrayList<TuTsau>();
	}
	
	/**
	 * Redraws only when the selection really changes; the row whose position equals selectPos gets
	 * a red nickname.
	 */
	public void setSelectPos(int pos){
		if(selectPos != pos){
			selectPos = pos;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TuTsau getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		conn = position;// 编号
		ViewHolder holder = null;
		// A new row inflates the layout and looks up its children once; recycled rows reuse the
		// holder from the tag and skip findViewById.
		if ((convertView == null)) {
			convertView = View.inflate(context, R.layout.item_lv_tutsau, null);
			holder = new ViewHolder();

			holder.show_good = (ImageView) convertView.findViewById(R.id.iv_showgood_no);
			holder.topimage = (ImageView) convertView.findViewById(R.id.topimage);
			holder.showimager = (CircleImageView) convertView.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.tity = (TextView) convertView.findViewById(R.id.aatitle);
			holder.askcontent = (TextView) convertView.findViewById(R.id.contents);
			holder.mGirdView = (GridView) convertView.findViewById(R.id.id_gridView_repy);
			holder.conutpic = (TextView) convertView.findViewById(R.id.tv_conutpic);
			holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);
			holder.ian_count = (TextView) convertView.findViewById(R.id.tv_dian_zan);
			holder.shouc_no = (ImageView) convertView.findViewById(R.id.iv_shouc_no);

			holder.shouc = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_sc);
			holder.share = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_share);
			holder.good = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_good);
			holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.iv_reward = (ImageView) convertView.findViewById(R.id.iv_reward);
			holder.iv_official = (ImageView) convertView.findViewById(R.id.iv_official);
			holder.headlist_identified = (ImageView) convertView.findViewById(R.id.imv_headlist_identified);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position comes from the list view and must lie in 0..getCount()-1.
		final TuTsau item = mList.get(position);

		 String istop = item.getIstop();//是否置顶
	        // The top marker is shown when istop equals "istop" and hidden when istop is null or
	        // empty.
	        if(istop!=null && !istop.equals("") ){
	        	if(istop.equals("istop")){
			        holder.topimage.setVisibility(View.VISIBLE);
	
	            	holder.topimage.setBackgroundResource(R.drawable.topimage);
			        //置顶标识
	        	}
	        }else{
	        	holder.topimage.setVisibility(View.GONE);
	        }
	        
	        // The verified badge shows only when identified is "1" and anonymous is not "1"; every
	        // other combination hides it.
	        if(item.getIdentified()!=null && !"".equals(item.getIdentified())){//是否设置枣签v认证
				if(item.getIdentified().equals("1")){
					if(item.getAnonymous()!=null && item.getAnonymous().equals("1")){//匿名隐藏
						holder.headlist_identified.setVisibility(View.GONE);
					}else{
						holder.headlist_identified.setVisibility(View.VISIBLE);
					}
				}else{
					holder.headlist_identified.setVisibility(View.GONE);
				}
				
			}else{
				holder.headlist_identified.setVisibility(View.GONE);
			}

	        // Reset here so a colour chosen for an earlier row does not become this row's
	        // placeholder.
	        ImageOnFail = R.drawable.imagehead;
	        //设置默认图片
	        String Userpic=item.getUserpic();
// Without a user picture, one of seven colour drawables is chosen by user id mod 7, e.g. userid
// "23" gives 23 % 7 = 2, indigo. A null or non-numeric id stays 0 and gives blue.
if(Userpic==null||Userpic.equals("")){
	int uid = 0;
		try {
			uid = Integer.parseInt(item.getUserid());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int i=uid%7;
	switch (i) {
		case 0:
			holder.showimager.setImageResource(R.drawable.blue);
			ImageOnFail = R.drawable.blue;

			break;
		case 1:
			holder.showimager.setImageResource(R.drawable.green);
			ImageOnFail = R.drawable.green;

			break;
		case 2:
			holder.showimager.setImageResource(R.drawable.indigo);
			ImageOnFail = R.drawable.indigo;

			break;
		case 3:
			holder.showimager.setImageResource(R.drawable.orange);
			ImageOnFail = R.drawable.orange;

			 break;
		case 4:
			holder.showimager.setImageResource(R.drawable.purple);
			ImageOnFail = R.drawable.purple;

			break;
		case 5:
			holder.showimager.setImageResource(R.drawable.red);
			ImageOnFail = R.drawable.red;

			break;
		case 6:
			holder.showimager.setImageResource(R.drawable.yellow);
			ImageOnFail = R.drawable.yellow;

			break;
	}
}
		// Anonymous "0", null or empty shows the nickname, or "汽修人" when the nickname is missing.
		// Any other value shows "匿名" with the default head. In the "0" branch the avatar URL is
		// loaded only when a nickname exists.
		String anonymous = item.getAnonymous();
		if (anonymous != null && !anonymous.equals("")) {
			if (anonymous == "0" || anonymous.equals("0")) {
				if(item.getUsernick()!=null&&!item.getUsernick().equals(""))
				{
					holder.hostinfo.setText(item.getUsernick());
					String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
					/** 设置头像 **/
					getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
				}else{
					holder.hostinfo.setText("汽修人");
				}

			} else {
				holder.hostinfo.setText("匿名");
				holder.showimager.setImageResource(R.drawable.imagehead);
			}
		} else {
			if (item.getUsernick() != null && !item.getUsernick().equals("")) {
				holder.hostinfo.setText(item.getUsernick());
			} else {
				holder.hostinfo.setText("汽修人");
			}
			String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
			/** 设置头像 **/
			getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
		}
		holder.hosttime.setText(item.getPosttime());
		holder.count.setText(item.getMessages() + "");
		holder.tity.setText(EngineUtil.getHadoneShow(context, item.getTitle()));
		holder.askcontent.setText(item.getContext());
		ResultAdapterShow.showGradeView(context, holder.dengji,
				item.getGrade());
		// Only posts whose anonymous is exactly "0" forward an avatar tap, with code 4.
		holder.showimager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getAnonymous() != null && item.getAnonymous().equals("0")) {
					excuterTuTsauItem(4, getItem(position));
				}

			}
		});

		if (selectPos == position) {
			holder.hostinfo.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.hostinfo.setTextColor(0xff333333);
		}

		final int pos = position;

		// For a medias count other than "0", a fresh NoShowImageAdapter is built over the item's
		// media list on each bind. A tap on any image forwards the whole post with code 88.
		if (item.getMedias() != null && !item.getMedias().equals("0")) {

			noshowImageAdapter = new NoShowImageAdapter(context,item.getMedialist());
			holder.mGirdView.setAdapter(noshowImageAdapter);
			holder.mGirdView.setVisibility(View.VISIBLE);
			holder.mGirdView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					excuterTuTsauItem(88, getItem(pos));
				}
			});
		} else {
			holder.mGirdView.setVisibility(View.GONE);
		}
		// The picture-count label appears only above three, e.g. medias "5" shows "5张". A null or
		// non-numeric value leaves size 0 and hides it.
		int size=0;
		try {
			size = Integer.parseInt(item.getMedias());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	if(size>3){
		holder.conutpic.setVisibility(View.VISIBLE);
		holder.conutpic.setText(item.getMedias()+"张");
	}else{
		holder.conutpic.setVisibility(View.GONE);
	}

		// Collect "1" shows the filled collect icon; null or any other value shows the empty one.
		// Praise flag works the same way below.
		if (item.getCollect() != null && item.getCollect().equals("1")) {
			holder.shouc_no
					.setBackgroundResource(R.drawable.shouc_done);
		} else {
			holder.shouc_no
					.setBackgroundResource(R.drawable.shouc_no);
		}
		if (item.getMypraise() != null && item.getMypraise().equals("1")) {
			holder.show_good.setBackgroundResource(R.drawable.get_gooded);
		} else {
			holder.show_good.setBackgroundResource(R.drawable.get_good);
		}

		// A null praise count is shown as "赞 0".
		if (item.getPraises() != null) {
			holder.ian_count.setText("赞 " + item.getPraises());
		} else {
			holder.ian_count.setText("赞 0");
		}

		// An empty rank name falls back to rank "婴儿" with official flag "0".
		if (item.getRankname() != null && !item.getRankname().equals("")) {
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank, item.getOfficial(),
					item.getRankname());

		} else {
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank, "0", "婴儿");
		}

			/*如果设置了悬赏，则显示悬赏标志icon*/
		if (item.getReward()!=null&&!item.getReward().equals("")) {
			// Any non-empty reward other than "0" leaves the icon visible; "0", null or empty hide
			// it.
			holder.iv_reward.setVisibility(View.VISIBLE);
			if(item.getReward().equals("0")){
				holder.iv_reward.setVisibility(View.GONE);
			}else if(item.getReward().equals("1")){
				holder.iv_reward.setVisibility(View.VISIBLE);
			}

		} else {
			holder.iv_reward.setVisibility(View.GONE);
		}

		ResultAdapterShow.showGuanFang(holder.iv_official, getItem(position).getOfficial());

		// Collect, share and good forward codes 10, 11 and 12. The item is read with
		// getItem(position) when the click happens, not when the row is bound.
		holder.shouc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterTuTsauItem(10, getItem(position));
			}
		});

		holder.share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterTuTsauItem(11, getItem(position));
			}
		});

		holder.good.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterTuTsauItem(12, getItem(position));
			}
		});

		return convertView;
	}

	/**
	 * click receives the action code and the post. The type parameter is not used by the method's
	 * signature.
	 */
	public interface AdapterCommonListener<T> {
		public void click(int type, TuTsau t);
	}

	/**
	 * Per-row cache of child views, created once per inflated row and stored as the row's tag.
	 */
	class ViewHolder {
		ImageView topimage;
		ImageView show_good;
		CircleImageView showimager;
		ImageView shouc_no;
		ImageView iv_reward;
		ImageView iv_official;
		TextView hostinfo;
		TextView count;
		TextView hosttime;
		TextView tity;
		TextView askcontent;
		TextView conutpic;
		GridView mGirdView;
		TextView dengji;
		TextView ian_count;
		TextView rank;
		LinearLayout shouc;
		LinearLayout share;
		LinearLayout good;
		ImageView headlist_identified;

	}

	private AdapterCommonListener<TuTsau> tutsauitem;

	public AdapterCommonListener<TuTsau> getTutsauitem() {
		return tutsauitem;
	}

	public void setTutsauitem(AdapterCommonListener<TuTsau> tutsauitem) {
		this.tutsauitem = tutsauitem;
	}

	/**
	 * Silently drops the event when no listener has been set.
	 */
	private void excuterTuTsauItem(int type, TuTsau tutsau) {
		if (tutsauitem != null) {
			tutsauitem.click(type, tutsau);
		}
	}

	/**
	 * Shows imageUrl through the Universal Image Loader singleton, which must be initialised
	 * before displayImage is called. The given resource serves as the loading stub, the empty-URI
	 * image and the failure image. Results are cached in memory and on disk and decoded as
	 * RGB_565, two bytes per pixel.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		// 设置图片下载期间显示的图片
				.showStubImage(ImageOnFail)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(ImageOnFail)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(ImageOnFail)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	/**
	 * Grid adapter created by the most recent getView call that showed media.
	 */
	NoShowImageAdapter noshowImageAdapter;

	// 显示文章的图片
	public void showHorizontalScrollView(HorizontalScrollView hsl_imager) {
		// Removing existing views first keeps repeated calls from stacking groups. The strip is
		// then rebuilt with six buttons labelled 图片1 to 图片6.
		hsl_imager.setVisibility(View.VISIBLE);
		hsl_imager.removeAllViews();
		RadioGroup rg = new RadioGroup(context);
		rg.setOrientation(LinearLayout.HORIZONTAL);
		rg.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.MATCH_PARENT));
		hsl_imager.addView(rg);
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				Toast.makeText(context, "点击了" + checkedId + "按钮！",
						Toast.LENGTH_SHORT).show();

			}
		});
		for (int i = 0; i < 6; i++) {
			RadioButton rb = new RadioButton(context);

			RadioGroup.LayoutParams parms = new RadioGroup.LayoutParams(
					DensityUtil.dip2px(context, 100),
					DensityUtil.dip2px(context, 70));
			// setMargins takes pixels, so the 5 gap is not scaled by density, unlike the 100x70 dp
			// size.
			parms.setMargins(0, 0, 5, 0);
			rb.setLayoutParams(parms);
			rb.setBackgroundResource(R.drawable.selector_rb_bk);// 设置RadioButton的背景图片
			// 文本居中
			rb.setGravity(Gravity.CENTER);
			rb.setButtonDrawable(android.R.color.transparent);// 不显示RadioButton图片
			rb.setTextSize(14);
			rb.setTextColor(context.getResources().getColor(R.color.app_red));
			rb.setText("图片" + (i + 1));
			// Ids 0 to 5 are the checkedId values the group listener receives.
			rb.setId(i);
			rg.addView(rb);
			if (i == 0) {
				rb.setChecked(true);
			}
		}

	}

	/**
	 * Toggles the collect flag: "0" becomes "1", and any other value, or null, becomes "0". Then
	 * the list redraws.
	 */
	public void newChangCollect(TuTsau qxrAskA2) {
		String collect = "0";
		if (qxrAskA2.getCollect() != null) {
			if (qxrAskA2.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}
		qxrAskA2.setCollect(collect);
		notifyDataSetChanged();
	}

	/**
	 * Toggles mypraise the same way and moves the praise count by one, e.g. mypraise "0" and
	 * praises "7" become "1" and "8". A null or non-numeric count throws NumberFormatException,
	 * which is caught, so the flag changes but the count does not.
	 */
	public void newChangPraise(TuTsau qxrAskA2) {
		String mypraise = "0";
		if (qxrAskA2.getMypraise() != null) {
			if (qxrAskA2.getMypraise().equals("0")) {
				mypraise = "1";
			} else {
				mypraise = "0";
			}
		}
		qxrAskA2.setMypraise(mypraise);
		try {
			if (mypraise.equals("0")) {
				qxrAskA2.setPraises((Integer.parseInt(qxrAskA2.getPraises()) - 1)+"");
			} else {
				qxrAskA2.setPraises((Integer.parseInt(qxrAskA2.getPraises()) + 1)+"");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents rather than the list object. The constructor always creates mList, so
	 * the null checks here and below always pass. A null argument would make addAll throw.
	 */
	public void setDataList(List<TuTsau> list) {
		if(mList!=null && !mList.isEmpty()){
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends a further page of posts after those already shown.
	 */
	public void addDataList(List<TuTsau> list) {
		if(mList!=null){
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties the list without calling notifyDataSetChanged; the list view learns of it on the
	 * next setDataList or addDataList call.
	 */
	public void clear(){
		if(mList!=null){
			mList.clear();
		}
	}
}
