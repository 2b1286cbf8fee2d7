/*
 * List adapter that renders case rows. Each row shows a title with every occurrence of the current
 * keys in red, a picture/words label, and a source with a fixed fallback. setCasesList and setKeys
 * must both receive non-null lists before the list view asks for rows, because getCount and
 * getKeyStr read them directly.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.cases;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * case 列表适配器
 */
public class SearchCaseAdapter extends BaseAdapter {
    private ArrayList<SearchCaseItemBean> casesList;
    private Context context;
    private ArrayList<String> keysList;
    private SearchCaseItemBean bean;

    public SearchCaseAdapter(Context context) {
        this.context = context;
    }

    public void setCasesList(ArrayList<SearchCaseItemBean> casesList) {
        this.casesList = casesList;
    }

    public void setKeys(ArrayList<String> keysList) {
        this.keysList = keysList;
    }

    @Override
    public int getCount() {
        return casesList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getItem and getItemId return placeholders; callers read rows from their own list by
        // position, as SearchCaseActivity does.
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
            convertView = View.inflate(context, R.layout.search_case_item, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.search_case_headline_title);
            holder.tv_from = (TextView) convertView.findViewById(R.id.search_case_from);
            holder.tv_pictureWords = (TextView) convertView.findViewById(R.id.search_item_picture_word);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bean = casesList.get(position);
        String words = bean.getWords(); //文字个数
        String havic = bean.getHavic(); //是否有图片
        String fromurl = bean.getFromurl(); //出处
        // A havic of "1" gives the picture label and anything else gives text only, e.g. "1" and
        // "350" give "图/文 350字".
        holder.tv_pictureWords.setText(("1".equals(havic) ? "图/文 " : "文 ") + words + "字");
        holder.tv_title.setText(getKeyStr(context, bean.getTitle(), keysList));
        holder.tv_from.setText("".equals(fromurl) ? "好好修车官方" : fromurl);
        return convertView;
    }

    // 有关键字添加颜色
    private SpannableStringBuilder getKeyStr(Context context, String str, List<String> keys) {
        // After a key's last match, indexOf returns -1 into start, which indexOf treats as 0, so
        // each next key is searched from the title's beginning. For example, key "发动机" in
        // "发动机抖动发动机" colours 0–3 and 5–8. Each key must be non-empty, since start advances by the
        // key's length.
        SpannableStringBuilder ts = new SpannableStringBuilder(str);
        int start = 0;
        for (int i = 0; i < keys.size(); i++) {
            String s = keys.get(i);
            while ((start = str.indexOf(s, start)) >= 0) {
                int to = start + s.length();
                ts.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_red)), start, to,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = to;
            }
        }
        return ts;
    }

    /**
     * Holds the three row TextViews in the recycled view's tag, so findViewById runs only when a
     * row is first inflated.
     */
    private class ViewHolder {
        TextView tv_title;
        TextView tv_from;
        TextView tv_pictureWords;
    }
}
