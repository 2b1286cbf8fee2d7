/*
 * Builds the left drawer menu: it inflates the menu layout, routes eleven entry views to this
 * fragment's onClick, and lets the back view close the drawer through the host activity. When the
 * view is built, red badge dots and the resume and invitation entries are set from a count
 * snapshot and a user snapshot taken from BaseApplication. Each click needs a logged-in user: it
 * opens that entry's activity and hides its dot, or shows a login dialog when there is no user.
 * Other code can later switch a dot back on with showRedPoint, but only after onCreateView has
 * run.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adaptme.AdaptMyAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.attention.MyAttentionActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.MyCollectActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myfuns.FansActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myinvitation.MyInvitActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.MyPostNewActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.MyPriaiseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.MyRepyActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myresume.ResumeActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

/**
 * 说明：左侧 抽屉 fragment
 */
public class QXRIndexMenuFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Host activity, stored in onAttach; used as the Intent context and for the login dialog.
     */
    private Context mContext;
    /**
     * Red badge dots for the menu entries; this class only ever sets them VISIBLE or GONE.
     */
    private View mRed_Fans;
    private View mRed_Attention;
    private View mRed_Reply;
    private View mRed_Me;
    private View mRed_Praise;
    private View mRed_Adopt;
    private View mRed_Resume;
    private View mRed_Invitation;
    /**
     * Stays null when the host is not QXRIndexActivityNew, which is why the back handler checks
     * it.
     */
    private QXRIndexActivityNew mActivity;
    /**
     * User snapshot taken when the view is built; used only to decide whether the resume and
     * invitation entries are shown.
     */
    private User mUser;

    public QXRIndexMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_manager_dialog, container, false);
        // Must be read before init, because init decides the resume and invitation entries from
        // mUser.
        mUser = BaseApplication.getUser_2();
        init(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The cast is guarded so that a different host leaves mActivity null instead of throwing.
        if (activity instanceof QXRIndexActivityNew) {
            mActivity = (QXRIndexActivityNew) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void handMsg(Message msg) {

    }

    private void init(View view) {
        View v_back = view.findViewById(R.id.title_back);
        View v_jump_home = view.findViewById(R.id.wo_de_xinxi_layout);
        View v_jump_fans = view.findViewById(R.id.fl_wo_de_fans_layout);
        View v_jump_attention = view.findViewById(R.id.fl_wo_de_attention_layout);
        View v_jump_reply = view.findViewById(R.id.wo_de_tie_layout);
        View v_jump_message = view.findViewById(R.id.at_wo_de_tie_layout);
        View v_jump_praise = view.findViewById(R.id.praises_wo_de_tie_layout);
        View v_jump_adopt = view.findViewById(R.id.adopt_wo_de_tie_layout);
        View v_jump_publish = view.findViewById(R.id.tie_manager_layout);
        View v_jump_collection = view.findViewById(R.id.collect_manager_layout);
        View v_jump_resume = view.findViewById(R.id.fl_wo_de_resume_layout);
        View v_jump_invitation = view.findViewById(R.id.fl_wo_de_invite_layout);
        v_jump_home.setOnClickListener(this);
        v_jump_fans.setOnClickListener(this);
        v_jump_attention.setOnClickListener(this);
        v_jump_reply.setOnClickListener(this);
        v_jump_message.setOnClickListener(this);
        v_jump_praise.setOnClickListener(this);
        v_jump_adopt.setOnClickListener(this);
        v_jump_publish.setOnClickListener(this);
        v_jump_collection.setOnClickListener(this);
        v_jump_resume.setOnClickListener(this);
        v_jump_invitation.setOnClickListener(this);
        // The back view has its own listener, so it never passes through the login check in
        // onClick.
        v_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.closeDrawerMenu();
                }
            }
        });
        // Every mRed_* field is looked up here, so clicks and showRedPoint can use them even if no
        // count snapshot exists when the view is built.
        mRed_Fans = view.findViewById(R.id.tv_wo_de_fans_red_spot);
        mRed_Attention = view.findViewById(R.id.tv_wo_de_attention_red_spot);
        mRed_Reply = view.findViewById(R.id.wo_de_tie_red_spot);
        mRed_Me = view.findViewById(R.id.at_me_red_spot);
        mRed_Praise = view.findViewById(R.id.praises_me_red_spot);
        mRed_Adopt = view.findViewById(R.id.adopt_me_red_spot);
        mRed_Resume = view.findViewById(R.id.tv_wo_de_resume_red_spot);
        mRed_Invitation = view.findViewById(R.id.tv_wo_de_invite_red_spot);
        // With no snapshot, no dot is switched on, and the resume and invitation entries keep the
        // layout's own visibility, since their visibility is set only inside this block.
        BookConut bookBean = BaseApplication.getBc();
        if (bookBean != null) {
            // A dot is shown only for a count above zero; zero or a negative count leaves the dot
            // as the layout defines it.
            if (bookBean.getFans() > 0)
                mRed_Fans.setVisibility(View.VISIBLE);
            if (bookBean.getAttention() > 0)
                mRed_Attention.setVisibility(View.VISIBLE);
            if (bookBean.getReplyNumber() > 0)
                mRed_Reply.setVisibility(View.VISIBLE);
            if (bookBean.getMeNumber() > 0)
                mRed_Me.setVisibility(View.VISIBLE);
            if (bookBean.getPraiseNumber() > 0)
                mRed_Praise.setVisibility(View.VISIBLE);
            if (bookBean.getAdopt() > 0)
                mRed_Adopt.setVisibility(View.VISIBLE);
            if (mUser != null) {
                // Only the exact string "0" hides the resume entry; any other value, null
                // included, shows it, because "0".equals(null) is false.
                if ("0".equals(mUser.getHavzhaopin()))
                    v_jump_resume.setVisibility(View.GONE);
                else
                    v_jump_resume.setVisibility(View.VISIBLE);
                // Same rule for the invitation entry, keyed on a different user flag: "0" hides
                // it, anything else shows it.
                if ("0".equals(mUser.getHavqiuzhi()))
                    v_jump_invitation.setVisibility(View.GONE);
                else
                    v_jump_invitation.setVisibility(View.VISIBLE);
            } else {
                // With a snapshot but no user, both job-related entries are hidden.
                v_jump_resume.setVisibility(View.GONE);
                v_jump_invitation.setVisibility(View.GONE);
            }
            // Resume and invitation dots follow their counts even when the entry itself was just
            // hidden.
            if (bookBean.getJianli() > 0)
                mRed_Resume.setVisibility(View.VISIBLE);
            if (bookBean.getYaoqing() > 0)
                mRed_Invitation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The user is fetched again on each click rather than taken from mUser, so a login made
        // after the view was built takes effect.
        User user = BaseApplication.getUser_2();
        if (user == null) {
            // Logged out: nothing is launched and no dot changes.
            EngineUtil.ShowLoginDialog(mContext);
        } else {
            switch (v.getId()) {
                case R.id.wo_de_xinxi_layout://我的个人主页
                    Intent mineIntent = new Intent(mContext, UserMsgActivityNew.class);
                    // The uid is turned into a String by concatenation, so the "cuid" extra is
                    // always a string.
                    mineIntent.putExtra("cuid", "" + user.getUid());
                    startActivity(mineIntent);
                    break;
                case R.id.fl_wo_de_fans_layout:
                    Intent myFansIntent = new Intent(mContext, FansActivity.class);
                    startActivity(myFansIntent);
                    // The dot is hidden after launch; this method changes only the view and does
                    // not touch the BookConut snapshot.
                    mRed_Fans.setVisibility(View.GONE);
                    break;
                case R.id.fl_wo_de_attention_layout://用户关注列表
                    Intent attentionIntent = new Intent(mContext, MyAttentionActivity.class);
                    startActivity(attentionIntent);
                    mRed_Attention.setVisibility(View.GONE);
                    break;
                case R.id.wo_de_tie_layout:// 我收到的回复
                    Intent iRepy = new Intent(mContext, MyRepyActivity.class);
                    // The "conut" extra is passed as the string "0", not as a number.
                    iRepy.putExtra("conut", "0");
                    startActivity(iRepy);
                    mRed_Reply.setVisibility(View.GONE);
                    break;
                case R.id.at_wo_de_tie_layout:// @list
                    Intent iAT = new Intent(mContext, MyPostNewActivity.class);
                    iAT.putExtra("conut", "0");
                    startActivity(iAT);
                    mRed_Me.setVisibility(View.GONE);
                    break;
                case R.id.praises_wo_de_tie_layout:// 赞list
                    Intent iPries = new Intent(mContext, MyPriaiseActivity.class);
                    iPries.putExtra("statetype", "3");
                    startActivity(iPries);
                    mRed_Praise.setVisibility(View.GONE);
                    break;
                case R.id.adopt_wo_de_tie_layout:// 采纳
                    Intent iAdapt = new Intent(mContext, AdaptMyAskActivity.class);
                    startActivity(iAdapt);
                    mRed_Adopt.setVisibility(View.GONE);
                    break;
                // The publish and collection entries have no dot, so nothing is hidden for them.
                case R.id.tie_manager_layout:// 我发布的文章
                    Intent fIntent = new Intent(mContext, MyPostNewActivity.class);
                    fIntent.putExtra("conut", "0");
                    startActivity(fIntent);
                    break;
                case R.id.collect_manager_layout:// 我的收藏
                    Intent coIntent = new Intent(mContext, MyCollectActivity.class);
                    coIntent.putExtra("statetype", "3");
                    startActivity(coIntent);
                    break;
                case R.id.fl_wo_de_resume_layout:// 我的简历
                    Intent resumeIntent = new Intent(mContext, ResumeActivity.class);
                    startActivity(resumeIntent);
                    mRed_Resume.setVisibility(View.GONE);
                    break;
                case R.id.fl_wo_de_invite_layout:// 我的邀请
                    Intent invitIntent = new Intent(mContext, MyInvitActivity.class);
                    startActivity(invitIntent);
                    mRed_Invitation.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示小红点
     *
     * @param item
     */
    public void showRedPoint(int item) {
        // Codes 1 to 8 map, in order, to fans, attention, reply, @me, praise, adopt, resume and
        // invitation; any other value does nothing. The fields are null until init runs, so this
        // must not be called before onCreateView.
        switch (item) {
            case 1:
                mRed_Fans.setVisibility(View.VISIBLE);
                break;
            case 2:
                mRed_Attention.setVisibility(View.VISIBLE);
                break;
            case 3:
                mRed_Reply.setVisibility(View.VISIBLE);
                break;
            case 4:
                mRed_Me.setVisibility(View.VISIBLE);
                break;
            case 5:
                mRed_Praise.setVisibility(View.VISIBLE);
                break;
            case 6:
                mRed_Adopt.setVisibility(View.VISIBLE);
                break;
            case 7:
                mRed_Resume.setVisibility(View.VISIBLE);
                break;
            case 8:
                mRed_Invitation.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
