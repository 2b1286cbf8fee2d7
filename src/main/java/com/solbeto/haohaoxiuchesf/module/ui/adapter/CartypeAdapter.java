/*
 * Shows car types grouped under index headings, with one list row per heading and a GridView of
 * that group's Cartype entries in each row. The groups are slices of one flat list: pos holds each
 * section's start index, and a section ends where the next one begins or at the end of the list.
 * Selections are kept as flat-list indices in string form in selectPos. That list is shared with
 * every row's CartypeGridAdapter and updated through its onChecked callback, so getSelectPos
 * reports selections across all groups.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.module.entry.Cartype;

import java.util.ArrayList;
import java.util.List;

public class CartypeAdapter extends BaseAdapter {

    /**
     * Grid row height and vertical gap in dp, used to size each grid tall enough to show all its
     * rows.
     */
    private static int itemHeight = 35;
    private static int itemVeriSpac = 10;

    private Context context;
    private List<String> sections;
    private List<Integer> pos;
    private List<Cartype> list;
    private List<String> selectPos;


    public CartypeAdapter(Context context, List<String> sections, List<Integer> pos, List<Cartype> list) {
        this.context = context;
        this.sections = sections;
        this.pos = pos;
        this.list = list;
        selectPos = new ArrayList<>();
    }

    /**
     * Marks every entry whose name matches one of the comma-separated names. For example, "A,C"
     * over the names [A,B,C] adds "0" and "2". The new indices are added to the existing
     * selections without clearing them.
     */
    public void setSelectPos(String cars) {
        String[] split = cars.split(",");
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            for (int j = 0; j < split.length; j++) {
                if (name.equals(split[j])) {
                    selectPos.add(i + "");
                }
            }
        }
    }

    public List<String> getSelectPos() {
        return selectPos;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_lv_cartype, null);
            holder = new ViewHolder();
            holder.tv_index = (TextView) view.findViewById(R.id.tv_item_cartype_index);
            holder.gv_items = (GridView) view.findViewById(R.id.gv_item_lv_cartype);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.tv_index.setText(sections.get(i));
        // Section i spans list indices start to end-1. For example, pos [0,3,7] with 9 entries
        // gives section 1 as 3..6 and the last section as 7..8.
        int start = pos.get(i);
        int end;
        if (i == sections.size() - 1)
            end = list.size();
        else
            end = pos.get(i + 1);
        // subList is a view over list, so the grid works on the same Cartype objects.
        List<Cartype> subList = list.subList(start, end);
        int h = 0;
        // Number of rows in a four-column grid, rounded up: 6 entries give 2 rows, 8 give 2, and 9
        // give 3.
        if (subList.size() % 4 > 0)
            h = subList.size() / 4 + 1;
        else
            h = subList.size() / 4;

        // Each grid row takes 35 + 10 dp, so 2 rows give 90 dp, which is converted to pixels
        // below.
        int dHeight = itemHeight * h + itemVeriSpac * h;
        holder.gv_items.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, dHeight)));
        // The grid receives the section's start offset along with the shared selection list, so
        // checks in any row land in the same selectPos.
        CartypeGridAdapter gridAdapter = new CartypeGridAdapter(context, subList, start, selectPos);
        gridAdapter.setHelper(new CartypeGridAdapter.gridHelper() {
            @Override
            public void onChecked(boolean ischeck, int p) {
                // The contains checks keep each index at most once. remove is given a String, so
                // it removes the matching element by equals, not an element at a numeric position.
                if (ischeck) {
                    if (!selectPos.contains(p + ""))
                        selectPos.add(p + "");
                } else {
                    if (selectPos.contains(p + ""))
                        selectPos.remove(p + "");
                }
            }
        });
        holder.gv_items.setAdapter(gridAdapter);

        return view;
    }

    class ViewHolder {
        TextView tv_index;
        GridView gv_items;
    }


}
