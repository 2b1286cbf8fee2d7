/*
 * Backs a two-level expandable list: each Wiki row shows a title bar and a nested
 * ListViewForScrollView of that entry's Wikiitem children, and each getView call builds a new
 * WiKiitemViewAdapter for that nested list. Tapping the title bar flips the Wiki's own open flag
 * and toggles the nested list's visibility. The expanded state therefore lives in the data objects
 * and survives view recycling. Tapping a child shows its title as a toast and passes the item to
 * the optional ItemSelectedListener. The section-indexer methods return fixed values.
 */
package com.solbeto.haohaoxiuchesf.module.ui.WiKi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.ListViewForScrollView;
import com.solbeto.haohaoxiuchesf.module.entry.Wiki;
import com.solbeto.haohaoxiuchesf.module.entry.Wikiitem;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WiKiListViewAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Top-level entries. getCount, getItem and getView index into this list directly, so it must
     * be non-null before the adapter is attached.
     */
    private List<Wiki> list = null;
    private Context mContext;
    private List<Wikiitem> wikiitemlist;
    /**
     * Optional callback. It is read at click time, so setting it after rows exist still takes
     * effect.
     */
    ItemSelectedListener mItemSelectedListener;

    public WiKiListViewAdapter(Context mContext, List<Wiki> list) {
        this.mContext = mContext;
        this.list = list;
    }
    /**
     * Replaces wikiitemlist with five generated items whose mid is the loop index as text. For
     * example, i=2 gives mid "2" and a title of "2" plus the fixed suffix. getView takes children
     * from each Wiki, not from this list.
     */
    public void makewikiitemdata(){
        wikiitemlist=new ArrayList<Wikiitem>();
        for(int i=0;i<5;i++){
            Wikiitem wiki=new Wikiitem();
            wiki.setMid(i+"");
            wiki.setTitle(i+"次级目录");
            wikiitemlist.add(wiki);
        }
    }
    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<Wiki> list) {
        // Swaps in the caller's list reference, then notifies so visible rows rebind against it.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        // Captured as final so the click listener below toggles the entry bound to this row now,
        // not one from an earlier binding of a recycled view.
        final Wiki mContent = list.get(position);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.wiki_step1_fragment_list_item, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.title);
            holder.allTitle= (RelativeLayout) view.findViewById(R.id.rl_call_title);
            holder.lv = (ListViewForScrollView) view.findViewById(R.id.lv_listview);
            holder.isopen= (ImageView) view.findViewById(R.id.iv_isopen);
            holder.listview_show= (LinearLayout) view.findViewById(R.id.ly_listview_show);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Final copy so the anonymous listeners can capture the holder.
        final ViewHolder viewHolder = holder;

        // A new listener is set on every bind, replacing the one left by the recycled row's
        // previous position, so a click always acts on the entry now shown.
        viewHolder.allTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {// 展开,隐藏列表
                if(mContent.isOpen()) {
                    mContent.setOpen(false);
                    viewHolder.isopen.setBackgroundResource(R.drawable.wiki_open);
                }else{
                    mContent.setOpen(true);
                    viewHolder.isopen.setBackgroundResource(R.drawable.wiki_close);
                }
                // Visibility is toggled from the view's current state rather than from the flag.
                // The two stay in step because the block below syncs visibility to isOpen on every
                // bind.
                int type = viewHolder.listview_show.getVisibility();
                if (type==View.VISIBLE)
                    viewHolder.listview_show.setVisibility(View.GONE);
                else
                    viewHolder.listview_show.setVisibility(View.VISIBLE);

            }
        });
        // Restores the row from the data flag. A recycled view may still carry another entry's
        // expanded state and icon.
        if(mContent.isOpen()){
            viewHolder.listview_show.setVisibility(View.VISIBLE);
            viewHolder.isopen.setBackgroundResource(R.drawable.wiki_close);
        }else {
            viewHolder.listview_show.setVisibility(View.GONE);
            viewHolder.isopen.setBackgroundResource(R.drawable.wiki_open);
        }

        getSectionForPosition(position);

        viewHolder.tvTitle.setText(this.list.get(position).getTitle());
        // A new child adapter on every bind, fed the Wiki's own child list. That list must be
        // non-null, because the child adapter's getCount reads its size.
        WiKiitemViewAdapter adapter = new WiKiitemViewAdapter(mContext);
        adapter.setList(list.get(position).getWikiitemlist());
        viewHolder.lv.setAdapter(adapter);
        viewHolder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position1, long id) {
                // position1 indexes the nested list, not the outer list, so the item comes from
                // the nested adapter.
                Wikiitem item = (Wikiitem) parent.getItemAtPosition(position1);
                ToastUtil.showToast(mContext, item.getTitle());
                if (mItemSelectedListener != null) {
                    mItemSelectedListener.onItemSelected(item);
                }
            }
        });
        return view;

    }

    final static class ViewHolder {
        RelativeLayout allTitle;
        TextView tvTitle;
        ImageView isopen;
        LinearLayout listview_show;
        ListViewForScrollView lv;

    }

    @Override
    public int getSectionForPosition(int position) {

        return 0;
    }

    @Override
    public int getPositionForSection(int section) {

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public ItemSelectedListener getItemSelectedListener() {
        return mItemSelectedListener;
    }
    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        mItemSelectedListener = itemSelectedListener;
    }
    public interface ItemSelectedListener {
        void onItemSelected(Wikiitem item);
    }

}
