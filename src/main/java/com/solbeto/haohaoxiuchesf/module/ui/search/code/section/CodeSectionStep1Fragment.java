/*
 * Step 1 of the code browser. It loads the category list from api_160201 once its view exists,
 * shows it through CodeSectionListAdapter, and lets the SideBar letters jump through the list. A
 * tapped row calls the host activity's showStep2Fragment with its key.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.section;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.entity.SortModel;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.view.SideBar;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class CodeSectionStep1Fragment extends Fragment {

	private SideBar mSideBar;
	private TextView tv_dialog;
	private ListView mListView;
	private CodeSectionListAdapter sorAdapter;
	/**
	 * This is set only when the host is a CodeSectionActivity; the progress dialog, toasts and
	 * adapter all use it as their context.
	 */
	private CodeSectionActivity mCodeSectionActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CodeSectionActivity) {
			mCodeSectionActivity = (CodeSectionActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_code_section_fragment_1,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void init(View view) {
		mListView = (ListView) view.findViewById(R.id.code_section_list_1);
		mSideBar = (SideBar) view.findViewById(R.id.code_sidrbar);
		tv_dialog = (TextView) view.findViewById(R.id.code_dialog);

		// 123数据加载
		serviceCodes123();

		// The side bar shows the touched letter in tv_dialog.
		mSideBar.setTextView(tv_dialog);
		// 设置右侧触摸监听
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				char c = s.charAt(0);
				// sorAdapter stays null until a 101 response arrives, so touches before loading
				// are ignored.
				if (sorAdapter != null) {
					int position = sorAdapter.getPositionForSection(c);
					// -1 means no entry starts with that letter, so the list stays put. Both
					// branches select the same position.
					if (position != -1) {
						if (new StringBuilder(c + "").toString()
								.equalsIgnoreCase("A")) {
							mListView.setSelection(position);
						} else {
							mListView.setSelection(position);
						}
					}
				}
			}
		});
	}
	
	
	/**
	 * 故障码，分类与服务器交互
	 */
	public void serviceCodes123() {
		// The request always sends database version "1".
		String databasever = "1";
		BaseProgressDialog.getInstance().show(mCodeSectionActivity,
				"正在加载数据..", true);
		NetInterfaceEngine.getEngine().api_160201(databasever,
				AppUtil.getdeviceid(getActivity()), new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// The progress dialog is closed on success and on failure before anything
						// else runs.
						BaseProgressDialog.getInstance().dismiss();
						handCodes123(result);
						
					}

					@Override
					public void onFail(HttpException e, String err) {
						BaseProgressDialog.getInstance().dismiss();
						Toast.makeText(mCodeSectionActivity, "网络连接异常",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	
	private void handCodes123(String result) {
		int code = JsonParser.getRetCode(result);
		switch (code) {
		// Code 100 shows the server message, 101 binds the parsed list, and any other code leaves
		// the list unchanged.
		case 100:
			Toast.makeText(mCodeSectionActivity, JsonParser.getRetMsg(result), Toast.LENGTH_SHORT)
			.show();
			break;
		case 101:
			String data = JsonParser.getData(result);
			List<SortModel> list = JsonParser.vg123_parser(data);
			bindAdapter(list);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 步骤列表adapter
	 * @param mDataList
	 */
	private void bindAdapter(List<SortModel> mDataList){
		// Each response builds a new adapter and replaces the previous one.
		sorAdapter = new CodeSectionListAdapter(mCodeSectionActivity, mDataList);
		sorAdapter
		.setCallBack(new CodeSectionListAdapter.CodeSectionCallBack() {
			@Override
			public void addKey(String key) {
				mCodeSectionActivity.showStep2Fragment(key);
			}
		});
		mListView.setAdapter(sorAdapter);
	}

	
}
