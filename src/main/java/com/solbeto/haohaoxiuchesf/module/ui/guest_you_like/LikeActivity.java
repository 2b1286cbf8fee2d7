/*
 * Shows a pageable list of FavoriteBean items fetched through api_120104 into an XListView. The
 * mTid cursor drives paging: pull-to-refresh resets it to "0" so the reply replaces the list,
 * load-more keeps it so the reply is appended, and each successful page moves it to the last
 * item's tid. When the first page comes back empty or with a code other than 101, the screen falls
 * back to the stored 120103 JSON from SharedPrefManager, and hides the list if that is empty too.
 * Tapping a row opens its url in ShowWebContActivity.
 */
package com.solbeto.haohaoxiuchesf.module.ui.guest_you_like;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class LikeActivity extends BaseActivity implements View.OnClickListener {
	ImageView mBackBtn;
	XListView mListView;
	
	private FavoriteAdapter mFavoriteAdapter;
	// paging cursor: "0" requests the first page, otherwise the tid of the last loaded item
	private String mTid ;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);

        // Must be set before findMyView, which sends the first request and so has to see the
        // first-page cursor.
        mTid = "0";
        
        findMyView();
    }
	
	private void findMyView() {

		mBackBtn = (ImageView) AppUtil.findViewById(this, R.id.btn_action_left);
		mListView = (XListView) AppUtil.findViewById(this, R.id.listview_favorite);

		mFavoriteAdapter = new FavoriteAdapter(this);
		mListView.setAdapter(mFavoriteAdapter);
		mListView.setPullLoadEnable(true);

		mListView.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				mTid = "0";
				service_api_120104();
			}

			public void onLoadMore() {
				service_api_120104();
			}
		});
		
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The click position is one ahead of the adapter index, so list position 1 maps to
				// item 0, and position 0 would map to index -1.
				FavoriteBean model = mFavoriteAdapter.getItem(position - 1);
				if (null != model) {
					Intent intent = new Intent(LikeActivity.this ,ShowWebContActivity.class);
					Bundle b = new Bundle();
					b.putString("url", model.getUrl());
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		
		
		mBackBtn.setOnClickListener(this);
		service_api_120104();
	}

	private void stopLoading() {
			mListView.stopLoadMore();
	}
	
	private void stopRefreshing() {
		mListView.stopRefresh();
	}
/////////////////////////// 120104 ///////////////////////////////////////////////////////////

	private void service_api_120104() {
		
		String uid =  ""+BaseApplication.getUid();
		String openid = BaseApplication.getOpenId();
		String deviceid = AppUtil.getdeviceid(this);
		
		NetInterfaceEngine.getEngine().api_120104(uid, openid, deviceid,mTid,
				new NetHelper() {
					public void onSuccess(String result) {
						// Both the refresh and load-more indicators stop before the reply is
						// examined, whatever the outcome.
						stopLoad(mTid);
						if (JsonParser.getRetCode(result) == 101) {
							List<FavoriteBean> list = JsonParser.parser_120103_or_120104(result);
							if (list != null && !list.isEmpty()) {
								hasData(list, mTid);
								// The cursor advances only after hasData, which needs the old
								// value to tell a first page ("0") from a later one. For example,
								// after items with tids 9, 7 and 5, the next load-more sends "5".
								mTid = list.get(list.size() - 1).getTid();
							} else {
								hasNoData(mTid);
							}
						} else {
							// A non-101 code on a later page is ignored, which leaves the current
							// rows and cursor as they are.
							if (mTid.equals("0"))
								showHistory();
						}
					}

					public void onFail(HttpException e, String err) {
						// mTid is unchanged on failure, so the next load-more asks for the same
						// page again.
						stopLoad(mTid);
						toast("网络不给力啊");
						e.printStackTrace();
					}
				});
	}

	private void hasNoData(String mTid2) {
		// On a first page with nothing returned, the cached history is shown instead, while on
		// later pages the user is told there is no more data.
		if (mTid2.equals("0"))
			showHistory();
		else
			toast("无更多数据");
	}

	private void hasData(List<FavoriteBean> list, String string) {
		if (string.equals("0"))
			showFavorite(list, true);
		else
			showFavorite(list, false);
	}

	private void showHistory() {
		String ss = SharedPrefManager.getInstance().getApi120103Data();
		// An empty stored string means there is no cached history, and a string that fails to
		// parse or holds no items is treated the same way.
		if (ss.equals("")) {
			toast("暂无数据");
			hideFavorite();
		} else {
			List<FavoriteBean> listHistory = JsonParser.parser_120103_or_120104(ss);
			if (null == listHistory || listHistory.isEmpty()) {
				toast("暂无数据");
				hideFavorite();
			} else {
				showFavorite(listHistory, true);
			}
		}
	}
	private void hideFavorite() {
		mListView.setVisibility(View.GONE);
	}
	
	private void showFavorite(List<FavoriteBean> list, boolean isFirstPager) {
		mListView.setVisibility(View.VISIBLE);
		// true replaces the rows with this page, while false appends it after the rows already
		// shown.
		if (isFirstPager)
			mFavoriteAdapter.setDatas(list);
		else
			mFavoriteAdapter.addDatas(list);

		mFavoriteAdapter.notifyDataSetChanged();
	}
	
	private void stopLoad(String string) {
		stopRefreshing();
		stopLoading();
	}


	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_action_left:
			finishActivity();
			break;
		}
	}
}
