/*
 * Shows a book's chapter tree for the current tid. On activity creation it reuses the reply cached
 * under "book_"+tid, or else requests it from api_220103 behind a progress dialog. Both paths end
 * in handBook_220103, which flattens the three-level JSON (data, chapterdata, sectiondata) into
 * Node objects linked by numeric parent ids. It then hands them to TreeListViewAdapter. Tapping a
 * node with a url opens SchoolBookPageActivity when a user is logged in. setTidFromActivity has to
 * be called before onActivityCreated, because the cache key and the request both read tid.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.knowledge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.school.SchoolBookPageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.school.knowledge.tree.Node;
import com.solbeto.haohaoxiuchesf.module.ui.school.knowledge.tree.TreeListViewAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.school.util.SchoolCacheUtil;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识点页面
 *
 */
public class KnowledgeFragment extends Fragment {
	/**
	 * Book id, used both in the cache key "book_"+tid and as a request parameter.
	 */
	private String tid;
	private TreeListViewAdapter mAdapter;
	private List<Node> mListNodes;
	private ListView mListView;
	/**
	 * Running id counter shared by all three tree levels. Every node takes ++count, so ids start
	 * at 1 within a parse and are unique. It is never reset, so a later parse continues from the
	 * last id.
	 */
	private int count = 0;
	/**
	 * Id of the current top-level node, which becomes the parent id of each chapter node built
	 * under it.
	 */
	private int mFirstCount = 0;
	/**
	 * Id of the current chapter node, which becomes the parent id of each section node built under
	 * it.
	 */
	private int mSecondCount = 0;
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here and used afterwards for the cache, dialogs, toasts and intents.
		mActivity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.knowledge_fragment, container,
				false);
		init(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String sp_json = SchoolCacheUtil.getInstance().getString(mActivity,
				"book_" + tid);
		// A missing or empty cached value falls through to a network request; anything else is
		// parsed as if it had just arrived.
		if (TextUtils.isEmpty(sp_json)) {
			serviceBook_220103();
		} else {
			handBook_220103(sp_json);
		}
	}

	private void init(View view) {
		mListView = (ListView) view.findViewById(R.id.knowledge_listview);
	}

	public void setTidFromActivity(String tid) {
		// Null or empty input falls back to book "1".
		this.tid = TextUtils.isEmpty(tid) ? "1" : tid;
	}

	// 获取图书章节列表
	private void serviceBook_220103() {
		String deviceid = AppUtil.getdeviceid(mActivity);
		BaseProgressDialog.getInstance().show(mActivity, "正在加载数据..", true);
		NetInterfaceEngine.getEngine().api_220103(0, "", tid, deviceid,
				new NetHelper() {

					@Override
					public void onSuccess(String result) {
						// The dialog is dismissed on both outcomes before anything else happens,
						// so it never stays up after the reply.
						BaseProgressDialog.getInstance().dismiss();
						handBook_220103(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						BaseProgressDialog.getInstance().dismiss();
						Toast.makeText(mActivity, "网络连接异常", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Only a successful reply (code 101) is cached, so a failed one is asked for again on the next
	 * open.
	 */
	private void handBook_220103(String result) {
		// Code 100 shows the openid login dialog only when the message is exactly "验证失败！". Any
		// other code does nothing, and the list view keeps whatever adapter it had.
		int code = JsonParser.getRetCode(result);
		switch (code) {
		case 100:
			// 验证失败
			String msg = JsonParser.getRetMsg(result);
			if ("验证失败！".equals(msg)) {
				EngineUtil.ShowOpenidLoginDialog(mActivity);
			}
			break;
		case 101:
			// The raw reply is stored before parsing, so the cached copy is exactly the text a
			// later open feeds back into this method.
			SchoolCacheUtil.getInstance().setString(mActivity, "book_" + tid,
					result);
			mListNodes = new ArrayList<Node>();
			JSONObject resultJson;
			try {
				resultJson = new JSONObject(result);
				JSONArray dataArray = resultJson.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject zhangJson = dataArray.getJSONObject(i);
					// Worked ids: first chapter 1 (parent 0), its first chapterdata item 2 (parent
					// 1), that item's one section 3 (parent 2), the next chapterdata item 4
					// (parent 1).
					int nodeId = ++count;
					String title = zhangJson.getString("title");
					// Top-level nodes get an empty url, so readBook ignores taps on them and they
					// only expand or collapse.
					Node node = new Node(nodeId, 0, title, "");
					// 默认展开第一章
					if (i == 0) {
						node.setExpand(true);
					}
					mListNodes.add(node);
					mFirstCount = count;
					JSONArray chapterArray = zhangJson
							.getJSONArray("chapterdata");
					if (chapterArray.length() > 0)
						for (int j = 0; j < chapterArray.length(); j++) {
							JSONObject chapterJson = chapterArray
									.getJSONObject(j);
							// Both keys are read with getString, so a chapter lacking either one
							// throws JSONException and stops the whole parse.
							String examination = chapterJson
									.getString("examination");
							String chapterResult = chapterJson
									.getString("result");
							int nodeId1 = ++count;
							Node node1 = new Node(nodeId1, mFirstCount,
									chapterJson.getString("title"),
									chapterJson.getString("url"));
							// Set right after ++count so that the section nodes built in the loop
							// below attach to this chapter.
							mSecondCount = count;
							mListNodes.add(node1);
							// 默认展开第一节
							if (i == 0 && j == 0) {
								node1.setExpand(true);
							}
							JSONArray sectionArray = chapterJson
									.getJSONArray("sectiondata");
							if (sectionArray.length() > 0)
								for (int k = 0; k < sectionArray.length(); k++) {
									JSONObject sectionJson = sectionArray
											.getJSONObject(k);
									int nodeId2 = ++count;
									Node node2 = new Node(nodeId2, mSecondCount,
											sectionJson.getString("title"),
											sectionJson.getString("url"));
									mListNodes.add(node2);
								}
						}
				}
				// The adapter is only built after the whole list parses; a JSONException anywhere
				// above skips it, although the reply is already cached.
				mAdapter = new TreeListViewAdapter(mListView, mActivity,
						mListNodes);
				mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
					@Override
					public void onCLick(Node node) {
						String url = node.getUrl();
						readBook(url);
					}
				});
				mListView.setAdapter(mAdapter);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 跳转阅读页面
	private void readBook(String url) {
		// Empty urls (top-level nodes) do nothing. Without a user, a login dialog is shown instead
		// of the reader.
		if(!TextUtils.isEmpty(url)){
			BaseApplication baseApplication = (BaseApplication) mActivity.getApplicationContext();
			User user = BaseApplication.getUser_2();
			if(user == null){
				EngineUtil.ShowLoginDialog(mActivity);
			}else{
				Intent newIntent = new Intent(mActivity,SchoolBookPageActivity.class);
				// The node's url is the only data handed to the reading page.
				newIntent.putExtra("url",url);
				startActivity(newIntent);
				
			}
		}
	}
}
