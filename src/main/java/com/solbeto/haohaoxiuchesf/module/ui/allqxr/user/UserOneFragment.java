/*
 * Shows a user's profile details in eight public TextViews and underlines two "how to get" links.
 * Those links open ShowWebContActivity with a server URL for score or experience. The host is kept
 * when it is UserMsgActivityNew and is used as the Intent context.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;

public class UserOneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Public so that code outside this fragment can fill the text; all eight are null until
     * onCreateView has run initView.
     */
    public TextView mHomeTown;
    public TextView mCity;
    public TextView mJob;
    public TextView mLevel;
    public TextView mExperience;
    public TextView mCars;
    public TextView mScore;
    public TextView mTotalRank;
    /**
     * Set only when the host is UserMsgActivityNew; both link clicks use it as the Intent context,
     * so they rely on that host.
     */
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
        View view = inflater.inflate(R.layout.user_fragment_1, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mHomeTown = (TextView) view.findViewById(R.id.user_hometown);
        mCity = (TextView) view.findViewById(R.id.user_city);
        mJob = (TextView) view.findViewById(R.id.user_job);
        mLevel = (TextView) view.findViewById(R.id.user_level);
        mExperience = (TextView) view.findViewById(R.id.user_experience);
        mCars = (TextView) view.findViewById(R.id.user_cars);
        mScore = (TextView) view.findViewById(R.id.user_score);
        mTotalRank = (TextView) view.findViewById(R.id.user_totalrank);
        TextView howToGetScore = (TextView) view.findViewById(R.id.user_how_to_get_score);
        TextView howToGetExperience = (TextView) view.findViewById(R.id.user_how_to_get_experience);
        // Underlining marks the two texts as clickable links; both route to this fragment's
        // onClick.
        howToGetScore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        howToGetExperience.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        howToGetScore.setOnClickListener(this);
        howToGetExperience.setOnClickListener(this);
    }

    @Override
    public void handMsg(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_how_to_get_score:
                // The page to show is passed under the "url" extra; score and experience differ
                // only in the NetInterface constant.
                Intent integralIntent = new Intent(mUserMsgActivityNew, ShowWebContActivity.class);
                integralIntent.putExtra("url", NetInterface.SERVER_GETSCORE);
                startActivity(integralIntent);
                break;
            case R.id.user_how_to_get_experience:
                Intent experienceIntent = new Intent(mUserMsgActivityNew, ShowWebContActivity.class);
                experienceIntent.putExtra("url", NetInterface.SERVER_GETRANK);
                startActivity(experienceIntent);
                break;
            default:
                break;
        }
    }

}
