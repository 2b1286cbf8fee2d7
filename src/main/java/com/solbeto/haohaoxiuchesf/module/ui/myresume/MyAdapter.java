/*
 * Renders each ResumeBean as one list row: a date header when the parser flagged the row, the
 * nick, a summary line of hometown, city and level, an underlined phone number and a round avatar.
 * The two create methods inflate a row and collect its views into a Viewholder, and bindDataToView
 * fills that holder for one item. Tapping the avatar opens the user screen with the item's uid;
 * tapping the phone number calls it.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myresume;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.baike.adapter.BaseViewHolderAdapter;

public class MyAdapter extends BaseViewHolderAdapter<ResumeBean, MyAdapter.Viewholder> {

    public MyAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View createItemView(LayoutInflater inflater, int position) {
        // Inflated with a null parent, so layout params on the row's root element in the XML are
        // not applied.
        return inflater.inflate(R.layout.item_resume_list, null);
    }

    @Override
    public Viewholder createAndBindViewHolder(View view, int position) {
        Viewholder holder = new Viewholder();
        holder.time = (TextView) AppUtil.findViewById(view, R.id.time);
        holder.nick = (TextView) AppUtil.findViewById(view, R.id.nick);
        holder.info = (TextView) AppUtil.findViewById(view, R.id.info);
        holder.headerImg = (CircleImageView) AppUtil.findViewById(view, R.id.showimager);
        holder.phone = (TextView) AppUtil.findViewById(view, R.id.phone);
        // setFlags replaces every paint flag with underline alone, which clears antialiasing, so
        // the next line has to turn it back on.
        holder.phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.phone.getPaint().setAntiAlias(true);
        return holder;
    }

    /**
     * Positional arguments are hometown, city and level; hometown "A", city "B", level "C" gives
     * "A人/在B/C".
     */
    String formatStr = "%1$s人/在%2$s/%3$s";

    @Override
    public void bindDataToView(Viewholder holder, ResumeBean data, int position) {
        // Both branches set visibility, so a row view bound earlier to an item with a header does
        // not keep it for an item without one.
        if (data.isShowTime()) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(data.getTime());
        } else {
            holder.time.setVisibility(View.GONE);
        }
        holder.nick.setText(data.getNick());
        holder.info.setText(String.format(formatStr, data.getHometown(), data.getCity(), data.getLevel()));
        holder.phone.setText(data.getPhone());

        // R.drawable.app_icon is passed together with a URL that is null when the item had no
        // imgurl.
        loadImage(data.getHeaderImgUrl(), R.drawable.app_icon, holder.headerImg);

        // Listeners are set again on every bind and capture this item's data, so a row always
        // opens the profile and dials the number of the item it currently shows.
        holder.headerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mCtx, UserMsgActivityNew.class);
                intent.putExtra("cuid", data.getUid());
                mCtx.startActivity(intent);
            }
        });
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppUtil.callPhone(mCtx, data.getPhone());
            }
        });
    }

    class Viewholder {
        public CircleImageView headerImg;
        public TextView time, nick, info, phone;

    }
}
