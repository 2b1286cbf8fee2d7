/*
 * Result page shown after the last question. setData turns a score and elapsed seconds into a
 * message, a time text and a result image. The retry button calls back into the owner, which
 * restarts the test. The test id, score, time and database version are also kept as strings.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.test;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;

/**
 * 考试结果
 */
public class TestPagerControllerLast extends BaseViewController implements View.OnClickListener {
    
	private AgainClickListener mListener;
	
	private ImageView mIconResult;
	private TextView mTextScore,mTextTime,mTextMedal;
	private String mTid,mScore,mTime,mDatabasever;
	
	public void setDatabasever(String databasever) {
		this.mDatabasever = databasever;
	}

	public TestPagerControllerLast(Context context,AgainClickListener listener) {
        super(context);
        mListener = listener;
    }
    
    @Override
    protected View initView(Context context) {
        mRootView = View.inflate(mConext, R.layout.school_test_last_pager, null);
        
        mIconResult = (ImageView) mRootView.findViewById(R.id.test_last_icon);
        mTextScore = (TextView)mRootView.findViewById(R.id.test_last_score);
        mTextTime = (TextView)mRootView.findViewById(R.id.test_last_time);
        mTextMedal = (TextView)mRootView.findViewById(R.id.test_last_medal);
        
        Button v_commit = (Button) mRootView.findViewById(R.id.test_last_commit);
        
        v_commit.setOnClickListener(this);
        return mRootView;
    }
    
    public void setData(String tid,int score,int time) {
    	mTid = tid;
    	mScore = score+"";
    	mTime = time+"";
    	mTextScore.setText("恭喜您,得了" + score +"分!");
    	// Example: 135 seconds gives 2 minutes 15 seconds; below 60 only seconds are shown, e.g.
    	// 45.
    	int minute = time/60;
    	int second = time%60;
    	if(time<60){
    		mTextTime.setText("耗时" + second +"秒");
    	}else{
    		mTextTime.setText("耗时" + minute +"分"+second+"秒");
    	}
    	
    	// The medal and black text are reset first because the same page is reused on a retake,
    	// and only the full-score branch sets them differently.
    	mTextMedal.setVisibility(View.GONE);
    	mTextScore.setTextColor(mConext.getResources().getColor(R.color.black));
    	// Tiers are checked from the top, so 85 falls in the 80 band and 55 ends in the last
    	// branch.
    	if(score==100){
    		mTextScore.setText("恭喜您,得了" + score +"分!");
    		mTextScore.setTextColor(mConext.getResources().getColor(R.color.app_red));
    		mIconResult.setImageResource(R.drawable.test_result_master);
    		mTextMedal.setVisibility(View.VISIBLE);
    	}else if(score>=90){
    		mTextScore.setText("非常棒," + "得了" + score +"分!");
    		mIconResult.setImageResource(R.drawable.test_result_7);
    	}else if(score>=80){
    		mTextScore.setText("很好," + "得了" + score +"分!");
    		mIconResult.setImageResource(R.drawable.test_result_4);
    	}else if(score>=70){
    		mTextScore.setText("不错," + "得了" + score +"分!");
    		mIconResult.setImageResource(R.drawable.test_result_3);
    	}else if(score>=60){
    		mTextScore.setText("还需努力," + "得了" + score +"分!");
    		mIconResult.setImageResource(R.drawable.test_result_2);
    	}else{
    		mTextScore.setText("抱歉," + "得了" + score +"分!");
    		mIconResult.setImageResource(R.drawable.test_result_1);
    	}
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.test_last_commit://再来一次
                // Calls the listener given to the constructor; in the fragment it runs beginTest.
                mListener.onAgainClick();
                break;
            case R.id.test_last_share_friends://分享
            	Toast.makeText(mConext, "分享", Toast.LENGTH_SHORT).show();
            	
                break;
        }
    }
    /**再来一次监听*/
    public interface AgainClickListener{
    	public void onAgainClick();
    }
}
