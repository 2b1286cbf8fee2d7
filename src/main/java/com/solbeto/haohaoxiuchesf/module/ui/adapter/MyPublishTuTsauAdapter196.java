/*
 * Binds a list of TuTsau posts to reusable list rows, showing the author's avatar, name and
 * badges, the post text, an image grid, counters and the current user's collect and praise state.
 * Rows are inflated once and then reused through a ViewHolder kept in the view's tag, so getView
 * must set every view's state again for each position. Taps are passed to one optional
 * AdapterCommonListener as integer type codes through excuterTuTsauItem. The toggle methods change
 * an item in place and call notifyDataSetChanged so that getView draws it again. setDataList,
 * addDataList and clear manage the backing list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class MyPublishTuTsauAdapter196 extends BaseAdapter {
	private Context context;
	/**
	 * Backing list for getCount and getItem; the setters add to this same instance instead of
	 * replacing it.
	 */
	private List<TuTsau> mList = new ArrayList<TuTsau>();
	private Animation mAnimation;
	private AdapterCommonListener<TuTsau> tutsauitem;

	/**
	 * Holds only the grid adapter created most recently, because getView makes a new one for each
	 * row it binds.
	 */
	NoShowImageAdapter noshowImageAdapter;
	
	Bitmap icon=null;
	/**
	 * Placeholder resource passed to the image loader; it is shared by all rows, so getView resets
	 * it on every bind.
	 */
	private int ImageOnFail = R.drawable.imagehead;
	/**
	 * A value of -1 matches no position, so no row's name is shown in red.
	 */
	private int selectPos = -1;

	/**
	 * Records the position passed to the most recent getView call.
	 */
	int conn=-1;

	public MyPublishTuTsauAdapter196(Context context) {
		this.context = context;
		mList = new ArrayList<TuTsau>();
	}

	/**
	 * Notifies only on a real change, so setting the same position again does not force every
	 * visible row to rebind.
	 */
	public void setSelectPos(int position) {
		if (selectPos != position) {
			selectPos = position;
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
		conn=position;
		final ViewHolder holder;

		// A recycled convertView already carries its holder, so the findViewById lookups run only
		// once per inflated row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_tutsau_195, null);
			holder = new ViewHolder();
             holder.show_good = (ImageView) convertView.findViewById(R.id.iv_showgood_no);
			 holder.topimage=(ImageView)convertView.findViewById(R.id.topimage);
			holder.showimager = ((CircleImageView) convertView
					.findViewById(R.id.showimager));
			holder.address_txt = ((TextView) convertView
					.findViewById(R.id.address_txt));
			holder.hostinfo= ((TextView) convertView
					.findViewById(R.id.hostinfo));
			holder.medal= ((TextView) convertView
					.findViewById(R.id.tv_medal));
			holder.hosttime= (TextView) convertView.findViewById(R.id.hosttime);
			holder.count=(TextView) convertView.findViewById(R.id.count);
			holder.tity = (TextView) convertView.findViewById(R.id.aatitle);
			holder.askcontent = (TextView) convertView.findViewById(R.id.contents);
			holder.mGirdView= (GridView) convertView.findViewById(R.id.id_gridView_repy);
			holder.conutpic=(TextView) convertView.findViewById(R.id.tv_conutpic);
			holder.dengji=(TextView)convertView.findViewById(R.id.tv_dengji);
			holder.ian_count=(TextView)convertView.findViewById(R.id.tv_dian_zan);
			holder.shouc_no=(ImageView)convertView.findViewById(R.id.iv_shouc_no);
			holder.shouc=(LinearLayout)convertView.findViewById(R.id.rl_item_qxr_sc);
			holder.share=(LinearLayout)convertView.findViewById(R.id.rl_item_qxr_share);
			holder.good=(LinearLayout)convertView.findViewById(R.id.rl_item_qxr_good);
			holder.rank=(TextView) convertView.findViewById(R.id.tv_rank);
			holder.iv_reward=(ImageView)convertView.findViewById(R.id.iv_reward);
			holder.iv_official=(ImageView)convertView.findViewById(R.id.iv_official);
			holder.headlist_identified = (ImageView) convertView.findViewById(R.id.imv_headlist_identified);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TuTsau item=mList.get(position);
		final String  istop=item.getIstop();
		// The top marker shows for any non-empty istop other than "0"; null, empty and "0" all
		// hide it, which also clears a marker left on a recycled row.
		if(istop!=null&&!istop.equals("")){
			if(!istop.equals("0")){
				holder.topimage.setVisibility(View.VISIBLE);
				holder.topimage.setBackgroundResource(R.drawable.topimage);
			}else{
				holder.topimage.setVisibility(View.GONE);
			}
		}else{
			holder.topimage.setVisibility(View.GONE);
		}

		// The identified badge needs identified "1" and a post that is not marked anonymous "1".
		if (item.getIdentified() != null && item.getIdentified().equals("1")) {
			if (item.getAnonymous() != null && item.getAnonymous().equals("1")) {
				holder.headlist_identified.setVisibility(View.GONE);
			} else {
				holder.headlist_identified.setVisibility(View.VISIBLE);
			}

		} else {
			holder.headlist_identified.setVisibility(View.GONE);
		}

		// Resets the shared placeholder so that a colour picked for the previous row does not
		// carry over to this one.
		this.ImageOnFail = R.drawable.imagehead;

		holder.address_txt.setText(Html.fromHtml(context.getString(R.string.addr_str_item, item.getHometown(), item.getCity(), item.getLevel())));
		String Userpic=item.getUserpic();
		if (Userpic==null || Userpic.equals("")) {
			// No avatar: pick a colored placeholder by user id
			int uid = 0;
			try {
				uid = Integer.parseInt(item.getUserid());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The user id picks one of seven colours. For example, userid "23" gives 23 % 7 = 2,
			// which selects indigo. An id that cannot be parsed keeps uid at 0 and selects blue.
			switch (uid % 7) {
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
		String anonymous=item.getAnonymous();
		// A null or empty anonymous value loads the avatar from the server prefix plus userpic.
		// "0" loads it only when a nickname is present. Any other value shows the default head.
		if(anonymous==null||anonymous.equals("")){
			if (item.getUsernick()!=null&&!item.getUsernick().equals("")) {
				String name = item.getUsernick();
			}
			String iconUrl=NetInterface.SERVER_IMG_PRE+item.getUserpic();
			getImageViewLoa(holder.showimager,iconUrl,ImageOnFail);
		}else if (anonymous=="0"||anonymous.equals("0")){
			if (item.getUsernick()!=null&&!item.getUsernick().equals("")) {
				String name = item.getUsernick();
				String iconUrl=NetInterface.SERVER_IMG_PRE+item.getUserpic();
				getImageViewLoa(holder.showimager,iconUrl,ImageOnFail);
			}
		}else{
			// Cancels any load still running for this recycled view, so an earlier row's avatar
			// cannot replace the default head once it arrives.
			ImageLoader.getInstance().cancelDisplayTask(holder.showimager);
			holder.showimager.setImageResource(R.drawable.imagehead);
		}

		String username;
		if (item.getUsernick() != null && !item.getUsernick().equals("") && !"1".equals(anonymous)) {
			username = item.getUsernick();
		}else {
			// This default display name is used for anonymous posts and when the nickname is null or empty.
			username = "汽修人";
		}
		ResultAdapterShow.showNickMedal(holder.hostinfo,username,holder.medal,item.getMedal());
		holder.hosttime.setText(item.getPosttime());
		holder.count.setText(item.getMessages()+"");
		holder.tity.setText(EngineUtil.getHadoneShow(context,item.getTitle()));
		holder.askcontent.setText(item.getContext());
		ResultAdapterShow.showGradeView(context, holder.dengji, item.getGrade());

		holder.showimager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The avatar tap is passed on, as type 4, only for posts whose anonymous value is
				// exactly "0".
				if(item.getAnonymous()!=null&&item.getAnonymous().equals("0")){
					excuterTuTsauItem(4, getItem(position));
				}
			}
		});

		if (selectPos == position) {
			holder.hostinfo
					.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.hostinfo
					.setTextColor(0xff333333);
		}


		// The image grid appears when medias is non-null and not "0". Tapping any cell passes the
		// whole post with type 88, taken from the row position and not from the cell index.
		if (item.getMedias()!=null && !item.getMedias().equals("0")){
			noshowImageAdapter=new NoShowImageAdapter(context,item.getMedialist());
			holder.mGirdView.setAdapter(noshowImageAdapter);
			holder.mGirdView.setVisibility(View.VISIBLE);
			holder.mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
					excuterTuTsauItem(88, getItem(position));
				}
			});
		}else{
			holder.mGirdView.setVisibility(View.GONE);
		}
		// A null or non-numeric medias value makes parseInt throw NumberFormatException, and Conmt
		// stays 0.
		int Conmt=0;
		try {
			Conmt=Integer.parseInt(item.getMedias());
		}catch (NumberFormatException e){
			e.printStackTrace();
		}

		// The count label appears only above three images. For example, medias "5" shows the label
		// with 5, while "3" hides it.
		if(Conmt>3){
			holder.conutpic.setVisibility(View.VISIBLE);
			holder.conutpic.setText(item.getMedias()+"张");
		}else{
			holder.conutpic.setVisibility(View.GONE);
		}

		// Only collect "1" shows the collected icon; null or any other value shows the uncollected
		// one.
		if (item.getCollect()!=null&&item.getCollect().equals("1")){
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
		}else{
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
		}
		if(item.getMypraise()!=null&&item.getMypraise().equals("1")){
			holder.show_good.setBackgroundResource(R.drawable.get_gooded);
		}else{
			holder.show_good.setBackgroundResource(R.drawable.get_good);
		}

		// A null praise count is shown as 0.
		if (item.getPraises() != null) {
			holder.ian_count.setText("赞 " + item.getPraises());
		}else {
			holder.ian_count.setText("赞 " + 0);
		}
		// An empty or null rank name falls back to official "0" with a default rank name, so the
		// rank view always shows something.
		if(item.getRankname()!=null&&!item.getRankname().equals("")){
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank,item.getOfficial(),item.getRankname());
		}else{
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank,"0","婴儿");
		}

		// Reward "0" hides the icon and "1" shows it. Any other non-empty value keeps the VISIBLE
		// state set just before, and null or empty hides it.
		if (item.getReward()!=null&&!item.getReward().equals("")){
			holder.iv_reward.setVisibility(View.VISIBLE);
			if (item.getReward().equals("0")){
				holder.iv_reward.setVisibility(View.GONE);
			}else if (item.getReward().equals("1")){
				holder.iv_reward.setVisibility(View.VISIBLE);
			}
		}else{
			holder.iv_reward.setVisibility(View.GONE);
		}
		ResultAdapterShow.showGuanFang(holder.iv_official, this.getItem(position).getOfficial());
		// Collect, share and praise taps send types 10, 11 and 12. The listeners are set again on
		// every bind so that they capture this row's current position.
		holder.shouc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				excuterTuTsauItem(10, getItem(position));
			}
		});

		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				excuterTuTsauItem(11, getItem(position));
			}
		});
		holder.good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				excuterTuTsauItem(12, getItem(position));
			}
		});

		return convertView;
	}


	/**
	 * Plays the list animation at most once per item. The isFirstIn flag lives on the data item,
	 * so it survives view recycling.
	 */
	private void setItemAnimation(View convertView, TuTsau item) {
		if (item.isFirstIn) {
			convertView.startAnimation(getAnimation());
			item.isFirstIn = false;
		}
	}

	/**
	 * Loads the animation lazily and reuses one Animation instance for all rows.
	 */
	private Animation getAnimation() {
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(context, R.anim.list_anim);
		}
		return mAnimation;
	}


	/**
	 * Caches the child views of one inflated row; it is stored as the row's tag so later binds can
	 * skip the lookups.
	 */
	class ViewHolder {
		CircleImageView showimager;
		TextView address_txt;
		TextView hostinfo;
		TextView medal;
		TextView hosttime;
		TextView count;
		TextView tity;
		TextView askcontent;
		TextView conutpic;
		TextView dengji;
		GridView mGirdView;
		TextView ian_count;
		ImageView show_good;
		ImageView topimage;
		ImageView shouc_no;
		LinearLayout shouc;
		LinearLayout share;
		LinearLayout good;
		TextView rank;
		ImageView iv_reward;
		ImageView headlist_identified;
		ImageView iv_official;
	}

	/**
	 * Receives row taps as a type code together with the tapped post.
	 */
	public interface AdapterCommonListener<T> {
		public void click(int type, TuTsau data);
	}

	public AdapterCommonListener<TuTsau> getTutsauitem() {
		return tutsauitem;
	}

	public void setTutsauitem(AdapterCommonListener<TuTsau> datalistener) {
		this.tutsauitem = datalistener;
	}

	/**
	 * Taps are dropped when no listener is set.
	 */
	private void excuterTuTsauItem(int type, TuTsau tutsau){
		if (tutsauitem != null) {
			tutsauitem.click(type, tutsau);
		}
	}

	/**
	 * The same resource serves as the stub, the empty-URI image and the failure image, and results
	 * are cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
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

	/**
	 * Replaces the scroll view's content with a horizontal RadioGroup of six 100×70 dp buttons
	 * with ids 0 to 5, and checks the first one. Changing the checked button shows a toast with
	 * its id.
	 */
	public void showHorizontalScrollView(HorizontalScrollView hsl_imager) {
		hsl_imager.setVisibility(View.VISIBLE);
		hsl_imager.removeAllViews();
		final RadioGroup rg = new RadioGroup(context);
		rg.setOrientation(LinearLayout.HORIZONTAL);
		rg.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.MATCH_PARENT));
		hsl_imager.addView(rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Toast.makeText(context, "点击了" + checkedId + "按钮！", Toast.LENGTH_SHORT).show();
			}
		});
		for (int i = 0; i < 6; ++i) {
			RadioButton rb = new RadioButton(context);
			RadioGroup.LayoutParams parms = new RadioGroup.LayoutParams(DensityUtil.dip2px(context,100f), DensityUtil.dip2px(context,70f));
			parms.setMargins(0, 0, 5, 0);
			rb.setLayoutParams(parms);
			rb.setBackgroundResource(R.drawable.selector_rb_bk);
			rb.setGravity(Gravity.CENTER);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setTextSize(14f);
			rb.setTextColor(context.getResources().getColor(R.color.app_red));
			rb.setText("图片" + (i + 1));
			rb.setId(i);
			rg.addView(rb);
			if (i == 0) {
				rb.setChecked(true);
			}

		}
	}


	/**
	 * Flips the collect flag: "0" becomes "1", and any other non-null value becomes "0". A null
	 * flag becomes "0". The row is then redrawn.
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
	 * Flips the praise flag the same way and moves the count by one. For example, mypraise "0"
	 * with praises "7" becomes "1" with "8". If praises is null or not numeric, the flag still
	 * flips but the count stays unchanged.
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
				qxrAskA2.setPraises(Integer.parseInt(qxrAskA2.getPraises()) - 1 + "");
			} else {
				qxrAskA2.setPraises(Integer.parseInt(qxrAskA2.getPraises()) + 1 + "");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents of the existing list. The argument must be non-null, because addAll
	 * throws a NullPointerException on null.
	 */
	public void setDataList(List<TuTsau> list) {

		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current rows and keeps the existing items and their positions.
	 */
	public void addDataList(List<TuTsau> list) {
		if (mList != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}

	}

	public void clear() {
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

}
