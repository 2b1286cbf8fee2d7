/*
 * Shows a user's forum topic list and opens the matching per-user forum activity when an item is
 * tapped. The host calls setData to install a UserTwoAdapter over the list; onItemClick reads the
 * tapped bean's topicid and starts one of four activities. Each started activity gets the host's
 * cuid as its "uid" extra, so the host must be UserMsgActivityNew.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter.UserTwoAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.UserTwoBean;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum.UserAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum.UserQiuZhiActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum.UserTuCaoActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum.UserZhaoPinActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;

import java.util.List;

public class UserTwoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private List<UserTwoBean> mDataList;
    private UserTwoAdapter mAdapter;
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
        View view = inflater.inflate(R.layout.user_fragment_2, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mList = (ListView) view.findViewById(R.id.user_list);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void handMsg(Message msg) {

    }

    /**
     * Call only after onCreateView, when mList exists; null input is ignored and leaves the
     * previous list and adapter in place.
     */
    public void setData(List<UserTwoBean> dataList) {
        if (dataList != null) {
            mDataList = dataList;
            mAdapter = new UserTwoAdapter(mUserMsgActivityNew, dataList);
            mList.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // The position indexes mDataList directly, which is the same list the adapter shows.
        UserTwoBean bean = mDataList.get(position);
        int topicid = bean.getTopicid();
        // topicid 1 to 4 select the ask, talk, job-seeking and recruitment activities; any other
        // id does nothing.
        switch (topicid) {
            case 1://问
                Intent iAsk = new Intent(mUserMsgActivityNew, UserAskActivity.class);
                // The profile owner's id comes from the host's public cuid field, so each forum
                // screen lists that user's posts and not the viewer's.
                iAsk.putExtra("uid", mUserMsgActivityNew.cuid);
                startActivity(iAsk);
                break;
            case 2://谈
                Intent iTalk = new Intent(mUserMsgActivityNew, UserTuCaoActivity.class);
                iTalk.putExtra("uid", mUserMsgActivityNew.cuid);
                startActivity(iTalk);
                break;
            case 3://邀
                Intent iJob = new Intent(mUserMsgActivityNew, UserQiuZhiActivity.class);
                iJob.putExtra("uid", mUserMsgActivityNew.cuid);
                startActivity(iJob);
                break;
            case 4://招
                Intent iGoodsList = new Intent(mUserMsgActivityNew, UserZhaoPinActivity.class);
                iGoodsList.putExtra("uid", mUserMsgActivityNew.cuid);
                startActivity(iGoodsList);
                break;
            default:
                break;
        }
    }
}
