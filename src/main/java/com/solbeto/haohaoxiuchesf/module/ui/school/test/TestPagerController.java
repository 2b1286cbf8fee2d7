/*
 * Shows one question as radio buttons built from its options. The first choice is judged by
 * comparing the option text with the answer. The buttons are then locked and the answer area is
 * revealed. The fragment reads the outcome through getKeyFlag to decide whether to move on and
 * whether to count a correct answer.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目view
 */
public class TestPagerController extends BaseViewController implements RadioGroup.OnCheckedChangeListener {
	

	private TestItemBean mDataBean;
	private List<RadioButton> mButtonList;
	
	private TextView mTitle;
	private RadioGroup mRadioGroup;
	private LinearLayout mKeyArea,mExplain;
	private TextView mKeyDescribe,mKeyTrue,mInfo;
	
	/**答题结果:0未选择,1答错,3答对*/
	protected int mReturnKeyFlag;

	public TestPagerController(Context context) {
		super(context);
	}
	@Override
	protected View initView(Context context) {
		// setData uses the views found here, so it needs initView to have run first.
		mRootView = View.inflate(mConext, R.layout.school_test_pager_layout, null);
		mTitle = (TextView) mRootView.findViewById(R.id.test_pager_title);
		mRadioGroup = (RadioGroup) mRootView.findViewById(R.id.test_pager_radiogroup);
		mKeyArea = (LinearLayout) mRootView.findViewById(R.id.test_pager_key_area);
		mKeyDescribe = (TextView) mRootView.findViewById(R.id.test_pager_key_describe);
		mKeyTrue = (TextView) mRootView.findViewById(R.id.test_pager_key_true);
		mInfo = (TextView)mRootView.findViewById(R.id.test_pager_info);
		mExplain = (LinearLayout)mRootView.findViewById(R.id.test_pager_explain);
		
		mRadioGroup.setOnCheckedChangeListener(this);
		
		return mRootView;
	}
	
	public void setData(TestItemBean dataBean) {
		this.mDataBean = dataBean;
		// 标题
		mTitle.setText(mDataBean.getNum()+"."+mDataBean.getTitle());
		// 四个答案
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		RadioButton button;
		List<String> keys = mDataBean.getKeys();
		mButtonList = new ArrayList<RadioButton>();
		for (int i = 0; i < keys.size(); i++) {
			button = (RadioButton) View.inflate(mConext, R.layout.school_test_radiobutton, null);
			button.setText(keys.get(i));
			// Each button's id is its option index, so onCheckedChanged can use checkedId directly
			// as the index into getKeys().
			button.setId(i);
			mButtonList.add(button);
			mRadioGroup.addView(button, params);
		}
		// The plain answer text is set here; the "correct answer" label is added once an option is
		// chosen.
		mKeyTrue.setText(mDataBean.getKey());
		mInfo.setText(mDataBean.getInfo());
	}
	/**选择答案,只能选择一次*/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A match is decided by string equality, so the answer key must equal one option's text
		// exactly.
		String keySelected = mDataBean.getKeys().get(checkedId);
		String key = mDataBean.getKey();
		if(key.equals(keySelected)){//答对了
			mReturnKeyFlag = 3;
			mKeyArea.setVisibility(View.VISIBLE);
			
			mKeyDescribe.setText("恭喜你 , 答对了");
			mKeyTrue.setText("正确答案 : "+mDataBean.getKey());
		}else{//答错了
			mReturnKeyFlag = 1;
			mKeyArea.setVisibility(View.VISIBLE);
			// A wrong choice also shows the explanation; a right one leaves it hidden.
			mExplain.setVisibility(View.VISIBLE);
			
			mKeyTrue.setText("正确答案 : "+mDataBean.getKey());
		}
		//刷新所有按钮
		for (RadioButton button : mButtonList) {
			String buttonText = button.getText().toString();
			if(key.equals(buttonText)){//标记正确答案
				button.setTextColor(Color.GREEN);
				Drawable drawable= mConext.getResources().getDrawable(R.drawable.point_green_10dp);  
				// setCompoundDrawables draws with the drawable's own bounds, so they are set from
				// its minimum size, or the dot would have no size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				button.setCompoundDrawables(drawable, null, null, null);
			}
			//设置所有按钮不可选择
			button.setClickable(false);
		}
		
	}
	/**
	 * 0 until an option is chosen, then 1 for wrong or 3 for right.
	 */
	public int getKeyFlag(){
		return mReturnKeyFlag;
	}
	
}
