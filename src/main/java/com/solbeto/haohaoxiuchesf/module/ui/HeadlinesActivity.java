/*
 * Lists articles passed in through the launching Intent and opens the chosen one in
 * ShowWebContActivity. initData zips four parallel string lists from the Intent by index into
 * SysNote entries and hands them to BookSystemAdapter. Item clicks read the URL list back at the
 * same position. The back icon closes the screen through BaseActivity's finishActivity.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.BookSystemAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HeadlinesActivity  extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{
	/**
	 * 显示文章列表
	 */
	private ListView mListView;
	/**
	 * ListView的适配器
	 */
	private BookSystemAdapter mAdadapter;
	private List<SysNote> mDataList;
	
	/**
	 * Parallel lists: index i in each describes the same article. The loop runs over mNames, so
	 * the other three must be at least as long.
	 */
	private List<String> mNames;
	private List<String> mUrls;
	private List<String> mTimes;
	private List<String> mTextNames;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headlines_activity);
		initView();
		initData();
	}
	private void initView(){
		ImageView iv_back=(ImageView)findViewById(R.id.headline_back);
		mListView=(ListView)findViewById(R.id.headline_list);
		
		iv_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	private void initData() {
		Intent intent = getIntent();
		mNames = intent.getStringArrayListExtra("name");
		mUrls = intent.getStringArrayListExtra("url");
		mTimes = intent.getStringArrayListExtra("times");
		mTextNames = intent.getStringArrayListExtra("textname");
		mDataList = new ArrayList<SysNote>();
		// Builds entries in Intent order, which keeps mDataList index-aligned with mUrls for
		// onItemClick.
		for (int i = 0; i < mNames.size(); i++) {
			SysNote sysNote = new SysNote();
			String name = mNames.get(i);
			sysNote.setTitle(name);
			sysNote.setUrl(mUrls.get(i));
			sysNote.setPosttime(mTimes.get(i));
			String textName = mTextNames.get(i);
			// TextUtils.isEmpty treats null and "" alike, so a missing text name falls back to the
			// title; e.g. title "A" with text name "" gives message "A".
			if (TextUtils.isEmpty(textName)) {
				sysNote.setMessage(name);
			}else{
				sysNote.setMessage(textName);
			}
			mDataList.add(sysNote);
		}
		mAdadapter = new BookSystemAdapter(this);
		mAdadapter.setDataList(mDataList);
		mListView.setAdapter(mAdadapter);
	}
	
	/**
	 * No messages are handled on this screen; the body is empty.
	 */
	@Override
	public void handMsg(Message msg) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headline_back:
			this.finishActivity();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Intent intent = new Intent(this, ShowWebContActivity.class);
		// The list position indexes mUrls directly, which works because mDataList was built in the
		// same order. The suffix is appended verbatim, e.g. "x?id=5" becomes "x?id=5&m=mobile".
		intent.putExtra("url", mUrls.get(position)+"&m=mobile");
		intent.putExtra("title", mDataList.get(position).getTitle());
		startActivity(intent);
	}
	
}
