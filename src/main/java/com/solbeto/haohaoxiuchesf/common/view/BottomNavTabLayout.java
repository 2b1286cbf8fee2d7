/*
 * Bottom navigation bar of five tabs, inflated from a layout into this LinearLayout. Each tab has
 * a clickable container, an icon and a red-dot TextView. The red dot is stored as its icon's tag,
 * and the icons are kept in a list in tab order, so a position from 0 to 4 leads to both. A click
 * maps the container id to a position and calls setSelectedNav. That resets every icon to its
 * normal image and, only when an OnNavChanged listener is set, reports the position, lights that
 * icon and hides its red dot.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏Layout
 */
public class BottomNavTabLayout extends LinearLayout{
	
	// 获得布局文件里面的控件
	private LinearLayout main_bottom_nav_tab1_ll;
	private LinearLayout main_bottom_nav_tab2_ll;
	private LinearLayout main_bottom_nav_tab3_ll;
	private LinearLayout main_bottom_nav_tab4_ll;
	private LinearLayout main_bottom_nav_tab5_ll;
	
	/**
	 * Icons in tab order; each carries its tab's red dot as its view tag.
	 */
	private ImageView main_bottom_nav_tab1_iv;
	private ImageView main_bottom_nav_tab2_iv;
	private ImageView main_bottom_nav_tab3_iv;
	private ImageView main_bottom_nav_tab4_iv;
	private ImageView main_bottom_nav_tab5_iv;
	
	/**
	 * Red-dot badges; after setup they are reached only through the icon tags.
	 */
	private TextView main_bottom_nav_tab1_red_spot;
	private TextView main_bottom_nav_tab2_red_spot;
	private TextView main_bottom_nav_tab3_red_spot;
	private TextView main_bottom_nav_tab4_red_spot;
	private TextView main_bottom_nav_tab5_red_spot;
	
	// 声明并初始化存放5个标签图片的集合
	private List<ImageView> bottom_nav_tab_list;
	/**
	 * One listener instance serves all five containers and tells them apart by view id.
	 */
	private MyClickListener mListener;
	
	/**
	 * 底部导航选中切换后的回调
	 */
	private OnNavChanged mOnNavChanged;
	
	/**
	 * The only constructor declared; it builds the whole bar at once.
	 */
	public BottomNavTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBottomNav();
	}
	
	//初始化底部导航
	private void initBottomNav(){
		bottom_nav_tab_list = new ArrayList<ImageView>();
		
		// Inflating with this as root attaches the layout's children here, so the id lookups that
		// follow need this call to run first.
		LayoutInflater.from(getContext()).inflate(
				R.layout.main_bottom_nav_layout, this);
		
		mListener = new MyClickListener();
		// 获得布局文件里面的控件
		main_bottom_nav_tab1_ll = (LinearLayout) AppUtil.findViewById(this, R.id.main_bottom_nav_tab1_ll);
		main_bottom_nav_tab2_ll = (LinearLayout) AppUtil.findViewById(this, R.id.main_bottom_nav_tab2_ll);
		main_bottom_nav_tab3_ll = (LinearLayout) AppUtil.findViewById(this, R.id.main_bottom_nav_tab3_ll);
		main_bottom_nav_tab4_ll = (LinearLayout) AppUtil.findViewById(this, R.id.main_bottom_nav_tab4_ll);
		main_bottom_nav_tab5_ll = (LinearLayout) AppUtil.findViewById(this, R.id.main_bottom_nav_tab5_ll);
		
		main_bottom_nav_tab1_iv = (ImageView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab1_iv);
		main_bottom_nav_tab2_iv = (ImageView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab2_iv);
		main_bottom_nav_tab3_iv = (ImageView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab3_iv);
		main_bottom_nav_tab4_iv = (ImageView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab4_iv);
		main_bottom_nav_tab5_iv = (ImageView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab5_iv);
		
		main_bottom_nav_tab1_red_spot = (TextView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab1_red_spot);
		main_bottom_nav_tab2_red_spot = (TextView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab2_red_spot);
		main_bottom_nav_tab3_red_spot = (TextView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab3_red_spot);
		main_bottom_nav_tab4_red_spot = (TextView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab4_red_spot);
		main_bottom_nav_tab5_red_spot = (TextView) AppUtil.findViewById(this, R.id.main_bottom_nav_tab5_red_spot);
		
		// 将标签红点加入标签上
		main_bottom_nav_tab1_iv.setTag(main_bottom_nav_tab1_red_spot);
		main_bottom_nav_tab2_iv.setTag(main_bottom_nav_tab2_red_spot);
		main_bottom_nav_tab3_iv.setTag(main_bottom_nav_tab3_red_spot);
		main_bottom_nav_tab4_iv.setTag(main_bottom_nav_tab4_red_spot);
		main_bottom_nav_tab5_iv.setTag(main_bottom_nav_tab5_red_spot);
		
		// 将5个图标加入到集合中方便后期管理
		bottom_nav_tab_list.add(main_bottom_nav_tab1_iv);
		// The add order fixes the mapping from list index to tab position that setSelectedNav,
		// setItemSelected, showRedNode and hideRedNode all rely on.
		bottom_nav_tab_list.add(main_bottom_nav_tab2_iv);
		bottom_nav_tab_list.add(main_bottom_nav_tab3_iv);
		bottom_nav_tab_list.add(main_bottom_nav_tab4_iv);
		bottom_nav_tab_list.add(main_bottom_nav_tab5_iv);
		
		// 默认全部为未选中状态
		bottom_nav_tab_list.get(0).setImageResource(R.drawable.bottom_nav_index_normal);
		bottom_nav_tab_list.get(1).setImageResource(R.drawable.bottom_nav_car_friend_normal);
		bottom_nav_tab_list.get(2).setImageResource(R.drawable.bottom_nav_lovecar_normal);
		bottom_nav_tab_list.get(3).setImageResource(R.drawable.bottom_nav_askhelp_normal);
		bottom_nav_tab_list.get(4).setImageResource(R.drawable.bottom_nav_user_normal);
		
		// 设置点击事件监听
		main_bottom_nav_tab1_ll.setOnClickListener(mListener);
		main_bottom_nav_tab2_ll.setOnClickListener(mListener);
		main_bottom_nav_tab3_ll.setOnClickListener(mListener);
		main_bottom_nav_tab4_ll.setOnClickListener(mListener);
		main_bottom_nav_tab5_ll.setOnClickListener(mListener);
	}
	
	// 点击事件监听
	private class MyClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Ids other than the five containers are ignored.
			switch (v.getId()) {
			case R.id.main_bottom_nav_tab1_ll:// 首页
				setSelectedNav(0);
				break;
			case R.id.main_bottom_nav_tab2_ll:// 车友
				setSelectedNav(1);
				break;
			case R.id.main_bottom_nav_tab3_ll:// 爱车
				setSelectedNav(2);
				break;
			case R.id.main_bottom_nav_tab4_ll:// 求助
				setSelectedNav(3);
				break;
			case R.id.main_bottom_nav_tab5_ll:// 我的
				setSelectedNav(4);
				break;
			}// switch
		}
	}
	
	/**
	 * 设置选中导航项
	 * @param position
	 *            从0开始计数,最多5项
	 */
	public void setSelectedNav(int position) {
		
		// Every icon is reset to normal first, so at most one is lit after the call; with no
		// OnNavChanged set nothing else happens, all five stay unlit and red dots keep their
		// state.
		bottom_nav_tab_list.get(0).setImageResource(R.drawable.bottom_nav_index_normal);
		bottom_nav_tab_list.get(1).setImageResource(R.drawable.bottom_nav_car_friend_normal);
		bottom_nav_tab_list.get(2).setImageResource(R.drawable.bottom_nav_lovecar_normal);
		bottom_nav_tab_list.get(3).setImageResource(R.drawable.bottom_nav_askhelp_normal);
		bottom_nav_tab_list.get(4).setImageResource(R.drawable.bottom_nav_user_normal);
		
		if(mOnNavChanged!=null){
			// The listener hears the position before the icon is lit and the dot hidden. Position
			// must be 0 to 4: setItemSelected ignores other values, but hideRedNode would throw
			// IndexOutOfBoundsException from the list.
			mOnNavChanged.onNavChange(position);
			setItemSelected(position);
			hideRedNode(position);
		}
	}

	/**
	 * Swaps only the chosen icon to its lighted image and relies on setSelectedNav having already
	 * reset the others.
	 */
	private void setItemSelected(int position){
		switch (position) {
			case 0://首页
				bottom_nav_tab_list.get(0).setImageResource(R.drawable.bottom_nav_index_lighted);
				break;
			case 1://车友
				bottom_nav_tab_list.get(1).setImageResource(R.drawable.bottom_nav_car_friend_lighted);
				break;
			case 2://爱车
				bottom_nav_tab_list.get(2).setImageResource(R.drawable.bottom_nav_lovecar_lighted);
				break;
			case 3://求助
				bottom_nav_tab_list.get(3).setImageResource(R.drawable.bottom_nav_askhelp_lighted);
				break;
			case 4://我的
				bottom_nav_tab_list.get(4).setImageResource(R.drawable.bottom_nav_user_lighted);
				break;
			// Out-of-range positions change no icon.
			default:
				break;
		}
	}
	
	/**
	 * 显示某个选项上的小红点
	 * @param position
	 *            从0开始计数,最多5项
	 * @param msgNum
	 *            		消息数目
	 */
	public void showRedNode(int position,String msgNum){
		((TextView)bottom_nav_tab_list.get(position).getTag()).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏小红点
	 * @param position
	 */
	public void hideRedNode(int position){
		((TextView)bottom_nav_tab_list.get(position).getTag()).setVisibility(View.GONE);
	}
	
	/**
	 * Fired with the 0-based tab position each time setSelectedNav runs while it is set, including
	 * calls made from code rather than clicks.
	 */
	public interface OnNavChanged{
		abstract void onNavChange(int position);
	}

	public OnNavChanged getOnNavChanged() {
		return mOnNavChanged;
	}

	/**
	 * Must be set before clicks can light a tab; passing null turns lighting off again.
	 */
	public void setOnNavChanged(OnNavChanged mOnNavChanged) {
		this.mOnNavChanged = mOnNavChanged;
	}
}
