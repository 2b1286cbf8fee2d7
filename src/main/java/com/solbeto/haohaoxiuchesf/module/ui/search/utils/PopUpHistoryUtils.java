/*
 * Keeps a short list of search keywords in SharedPreferences and shows it in a drop-down popup
 * under an input view. getEntrance returns one shared instance, and every call replaces the static
 * context, preference key and preferences handle, so the latest caller decides which list later
 * calls read and write. saveHistory appends a keyword to the stored list. showPopupWindow reloads
 * the list, shows it newest first and passes a tapped entry to GoSearchForHistory. The list is
 * stored as a Base64 string of a Java-serialized object, and an empty string means no history.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字历史记录工具类<br>
 *     1.点击输入栏<br>
 *     PopUpHistoryUtils.getEntrance(Context, sp存放key).showPopupWindow(editText(输入栏), 点击按钮对象);<br>
 */
public class PopUpHistoryUtils implements View.OnClickListener {
    private static Context mContext;

    private static SharedPreferences sp;

    /**
     * In-memory copy of the stored list, oldest at index 0, reloaded by initData before each use.
     */
    private List<String> mHistoryList;

    /**
     * Key inside the shared "history" preferences file, so each kind of search can keep its own
     * list.
     */
    private static String mSPString;

    private static PopUpHistoryUtils mUtils;

    private GoSearchForHistory mGoSearchForHistory;

    /**
     * The popup shown most recently; the item and clear listeners dismiss this one.
     */
    private PopupWindow mPopupWindow;

    private PopUpHistoryUtils() {
        super();
    }

    public static PopUpHistoryUtils getEntrance(Context context,
                                                String spString) {

        if (mUtils == null) {
            mUtils = new PopUpHistoryUtils();
        }

        mSPString = spString;
        mContext = context;
        // Every key lives in the same private "history" file; only mSPString separates the lists.
        sp = mContext.getSharedPreferences("history"
                , Context.MODE_PRIVATE);


        return mUtils;
    }


    public void showPopupWindow(final View v , GoSearchForHistory goInterface) {
        mGoSearchForHistory = goInterface;

        initData();

        // A null list means the stored value was empty, as it is after a clear, so no popup is
        // shown.
        if (mHistoryList == null) {
            return;
        }else {
            View contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.search_popupwindow_history, null);
            TextView pop_clear = (TextView) contentView.findViewById(R.id.pop_clear);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final LinearLayout pop_history = (LinearLayout) contentView.findViewById(R.id.pop_history);

            int size = mHistoryList.size();
            if (size > 0) {
                // Walks backwards so the newest entry comes first: a stored [a, b, c] shows as c,
                // b, a.
                for (int i = size - 1; i >= 0; i--) {

                    TextView newText = (TextView) View.inflate(mContext,
                            R.layout.search_history_text, null);

                    newText.setText(mHistoryList.get(i));
                    // The view id is the list index, but onClick reads the text, not the id.
                    newText.setId(i);
                    newText.setOnClickListener(this);
                    pop_history.addView(newText, params);
                }
            }
            pop_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHistoryList != null) {
                        SharedPreferences.Editor editor = sp.edit();
                        // Writes "" instead of removing the key; String2List turns "" into null,
                        // so the next showPopupWindow shows nothing.
                        editor.putString(mSPString, "");
                        editor.commit();
                        mHistoryList.clear();

                        pop_history.removeAllViews();

                        Toast.makeText(mContext, "清除历史数据", Toast.LENGTH_SHORT).show();
                    }
                    mPopupWindow.dismiss();
                }
            });
            final int width = v.getWidth();
            // The popup takes the anchor's width and sizes its height to the rows.
            mPopupWindow = new PopupWindow(contentView, width,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // Returning false leaves the event unconsumed, so the PopupWindow's own handling still
            // runs, including the outside-touch dismissal enabled below.
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 如果点击了popupwindow的外部，popupwindow也会消失
                    return false;
                }
            });
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable((mContext.getResources()
                    .getDrawable(R.drawable.frame_grey_1dp)));
            // The constructor made it focusable; this turns that off before showing, so the popup
            // does not take focus from the anchor.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.showAsDropDown(v);
        }
    }


    /**
     * If decoding throws, the stack trace is printed and mHistoryList keeps its previous value.
     */
    private void initData() {

        String string = sp.getString(mSPString, "");
        try {
            mHistoryList = (ArrayList<String>) String2List(string);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Empty or null text is ignored. Reloading first makes the check and the cap apply to what is
     * stored now.
     */
    public void saveHistory(String string) {
        if (!TextUtils.isEmpty(string)) {
            initData();

            if (mHistoryList == null) {
                mHistoryList = new ArrayList<>();
            }


            if (mHistoryList != null && mHistoryList.size() > 0) {
                for (int i = 0; i < mHistoryList.size(); i++) {
                    // A keyword already present is neither added again nor moved to the end.
                    if (string.equals(mHistoryList.get(i))) {
                        return;
                    }
                }
            }

            // Five entries means full: saving f into [a, b, c, d, e] drops a and stores [b, c, d,
            // e, f].
            if (mHistoryList.size() == 5) {// 最多五条记录
                mHistoryList.remove(0);
            }

            mHistoryList.add(string);//保存在最后
            try {
                String List2String = List2String(mHistoryList);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString(mSPString, List2String);
                edit.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes the list with ObjectOutputStream and Base64-encodes the bytes with DEFAULT flags,
     * so String2List can reverse it.
     */
    public String List2String(List list) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 然后将得到的字符数据装载到ObjectOutputStream
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        objectOutputStream.writeObject(list);
        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
        String listString = new String(Base64.encode(
                byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        // 关闭objectOutputStream
        objectOutputStream.close();
        return listString;
    }

    /**
     * Inverse of List2String; returns null for "", which callers treat as no history.
     */
    public List String2List(String listString)
            throws StreamCorruptedException, IOException,
            ClassNotFoundException {
        List list;
        if ("".equals(listString)) {
            list = null;
        } else {
            // 解码
            byte[] mobileBytes = Base64.decode(listString.getBytes(),
                    Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                    mobileBytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);
            list = (List) objectInputStream.readObject();
            objectInputStream.close();
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Tapping a history row closes the popup, then hands the row's text to the callback set in
        // showPopupWindow.
        mPopupWindow.dismiss();
        TextView tv = (TextView) v;
        mGoSearchForHistory.goSearchForHistory(tv.getText().toString());

    }

    /**
     * Callback that receives the keyword the user picked from the history popup.
     */
    public interface GoSearchForHistory{
        void goSearchForHistory(String name);
    }
}
