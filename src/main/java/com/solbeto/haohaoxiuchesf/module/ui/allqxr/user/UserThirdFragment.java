/*
 * Lists a user's attention entries in a ListView. The host supplies the data through setData,
 * which builds a new UserThirdAdapter over the list with the host activity as context. Item clicks
 * resolve the tapped entry by position in that same list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Attention;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter.UserThirdAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;

import java.util.List;

public class UserThirdFragment extends BaseFragment  implements AdapterView.OnItemClickListener{
    private ListView mList;
    private List<Attention> mDataList;
    private UserThirdAdapter mAdapter;
    private UserMsgActivityNew mUserMsgActivityNew;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UserMsgActivityNew) {
            mUserMsgActivityNew = (UserMsgActivityNew) activity;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attention_list_all_activity, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mList = (ListView) view.findViewById(R.id.attention_list);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void handMsg(Message msg) {

    }
    /**
     * Must run after onCreateView, since mList is set there. A null list is ignored and keeps
     * whatever adapter is already set; a non-null list replaces both mDataList and the adapter.
     */
    public void setData(List<Attention> dataList) {
        if (dataList != null) {
            mDataList = dataList;
            // The adapter and mDataList share the same list, so a list position matches an index
            // into mDataList.
            mAdapter = new UserThirdAdapter(mUserMsgActivityNew, dataList);
            mList.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Attention attention = mDataList.get(position);
    }
}
