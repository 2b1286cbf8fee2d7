/*
 * Supplies rows for a wiki entry's nested child list, showing each Wikiitem's title in a
 * wiki_second_item view. setList must be called before the adapter is attached, because getCount
 * and getView read the list directly.
 */
package com.solbeto.haohaoxiuchesf.module.ui.WiKi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Wikiitem;

import java.util.List;

public class WiKiitemViewAdapter extends BaseAdapter{
    private Context context;
    private List<Wikiitem> lbList;
    Bitmap icon = null;
    private int selectPos = -1;
    public WiKiitemViewAdapter(Context context){
        this.context=context;
    }
    /**
     * Notifies only when the position actually changes, so repeated calls with the same value
     * cause no redraw.
     */
    public void setSelectPos(int position){
        if(this.selectPos != position){
            this.selectPos = position;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return this.lbList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.lbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // Inflates and caches the title view only for a new row. Recycled rows reuse the holder
        // stored in their tag.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.wiki_second_item,null);
            mHolder = new ViewHolder();
            mHolder.name=(TextView) convertView.findViewById(R.id.wiki_list_item);
            convertView.setTag(mHolder);
        }
        else{
            mHolder= (ViewHolder) convertView.getTag();
        }
        mHolder.name.setText(lbList.get(position).getTitle());

        return convertView;
    }
    /**
     * Keeps the caller's list by reference, so later changes to that list appear after the next
     * notify.
     */
    public void setList(List<Wikiitem> wikiitemlist){
        this.lbList=wikiitemlist;
    }

    class ViewHolder {
        TextView number;
        TextView name;
    }

}
