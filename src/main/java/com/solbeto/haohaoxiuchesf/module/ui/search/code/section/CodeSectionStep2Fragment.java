/*
 * Step 2 of the code browser. It fetches codes for mKeyword from api_160202, falling back to "p01"
 * when the keyword is empty. It loads when its view is created and again each time the fragment is
 * shown after being hidden. A 101 response is parsed into SortModel groups bound to
 * CodeStep2Adapter, and a tapped code calls the activity's searchAction, which opens
 * SearchCodeActivity.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.section;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.entity.SortModel;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeSectionStep2Fragment extends Fragment {

	private ListView mListView;
	private CodeSectionActivity mCodeSectionActivity;
	/**
	 * An empty keyword makes serviceCodes124 use its "p01" default.
	 */
	private String mKeyword = "";
	/**
	 * This list is static, so every instance shares it, and each 101 response replaces it.
	 */
	private static List<SortModel> mIndexList;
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
		View view = inflater.inflate(R.layout.search_code_section_fragment_2,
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
		mListView = (ListView) view.findViewById(R.id.code_section_list_2);
		
		
		// 124数据加载
		serviceCodes124();

		
	}
	
	/**
	 * This only stores the keyword. The data reloads on the next onViewCreated or
	 * onHiddenChanged(false).
	 */
	public void setKeyword(String keyword){
		this.mKeyword = keyword;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		//重新显示时重新加载数据
		if(hidden==false){
			serviceCodes124();
		}
	}
	
	
	
	public void serviceCodes124() {
		// If mKeyword is null or "", "p01" is sent; a keyword "p02" is sent unchanged.
		String codetype = "p01";
		if(mKeyword!=null&&!mKeyword.equals("")){
			codetype = mKeyword;
		}
		
		BaseProgressDialog.getInstance().show(mCodeSectionActivity,
				"正在加载数据..", true);
		NetInterfaceEngine.getEngine().api_160202(codetype,
				AppUtil.getdeviceid(getActivity()), new NetHelper() {
					@Override
					public void onSuccess(String result) {
						BaseProgressDialog.getInstance().dismiss();
						handCodes124(result);
						
					}

					@Override
					public void onFail(HttpException e, String err) {
						BaseProgressDialog.getInstance().dismiss();
						Toast.makeText(mCodeSectionActivity, "网络连接异常",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private void handCodes124(String result) {
		int code = JsonParser.getRetCode(result);
		switch (code) {
		case 100:
			
			break;
		case 101:
			// Each array element becomes one SortModel: "index" is its name and the strings of
			// "codedatalit" are its list. Example: [{"index":"X","codedatalit":["x1","x2"]}] gives
			// one group "X" with two entries.
			try {
				String jsonData = JsonParser.getData(result);
				JSONArray jsonArray = new JSONArray(jsonData);
				mIndexList = new ArrayList<SortModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					SortModel model = new SortModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String index = jsonObject.getString("index");
					model.setName(index);
					JSONArray arr = jsonObject.getJSONArray("codedatalit");
					List<String> carsList = new ArrayList<String>();

					for (int j = 0; j < arr.length(); j++) {
						carsList.add(arr.getString(j));
					}
					model.setList(carsList);
					mIndexList.add(model);
				}

				bindAdapter(mIndexList);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	
	private void bindAdapter(List<SortModel> list){
		// This passes the static mIndexList, which is the same object handCodes124 just passed in
		// as list.
		CodeStep2Adapter adapter = new CodeStep2Adapter(mCodeSectionActivity,mIndexList);
		adapter.setCallBack(new CodeStep2Adapter.CodeStep2CallBack() {
			@Override
			public void addKey(String key) {
				//直接添加搜索关键字到topbar,并且直接进入搜索
				mCodeSectionActivity.searchAction(key);
			}
		});
		mListView.setAdapter(adapter);
	}
	
	
}
