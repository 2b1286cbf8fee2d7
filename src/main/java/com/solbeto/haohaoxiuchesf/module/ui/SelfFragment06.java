/*
 * Shows the installed version name, and on a check click asks the server through api_100101
 * whether a newer build exists. When it finds a newer version code it stores that build's url in
 * apkUrl and shows the download button. A download click passes the stored url and a fixed path on
 * external storage to DowloadApkManager, so it relies on a check having succeeded first. Every
 * outcome, including failures, is written to tv_msg.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.download.DowloadApkManager;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新: 显示当前版本, 向后台(100101)查询新版本, 有新版本时交给下载服务在后台下载安装。
 */
public class SelfFragment06 extends BaseFragment implements View.OnClickListener {

	private TextView tv_version, tv_msg;
	private Button bt_download;
	/**
	 * Set only by handCheckResult when the server offers a newer version, and read by the download
	 * click.
	 */
	private String apkUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_self_06, container, false);
		tv_version = (TextView) view.findViewById(R.id.tv_self06_version);
		tv_msg = (TextView) view.findViewById(R.id.tv_self06_msg);
		bt_download = (Button) view.findViewById(R.id.bt_self06_download);
		((Button) view.findViewById(R.id.bt_self06_check)).setOnClickListener(this);
		bt_download.setOnClickListener(this);
		// The version name is only shown; the comparison in checkVersion uses versionCode.
		PackageInfo info = AppUtil.getPackageInfo(getActivity());
		tv_version.setText("当前版本: " + info.versionName);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_self06_check:
			checkVersion();
			break;
		case R.id.bt_self06_download:
			// The apk always goes to the same file name under the external storage root, so each
			// download targets the same path.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/hhxcjsb.apk";
			DowloadApkManager.getInstance().startDowloadService(getActivity(), apkUrl, path);
			// Hiding the button means the download cannot be started again from this screen until
			// another successful check shows the button.
			bt_download.setVisibility(View.GONE);
			tv_msg.setText("正在后台下载新版本，完成后自动安装");
			break;
		default:
			break;
		}
	}

	private void checkVersion() {
		User user = EngineUtil.getLoginUser(getActivity());
		// A user who is not logged in is sent as uid 0 with openid "0".
		int uid = user == null ? 0 : user.getUid();
		String openid = user == null ? "0" : user.getOpenid();
		// Declared final so the callback below can compare the server's version against the
		// installed one.
		final int versionCode = AppUtil.getPackageInfo(getActivity()).versionCode;
		tv_msg.setText("正在检查..");
		// The version code is sent as a string; the device id goes with it.
		NetInterfaceEngine.getEngine().api_100101("1", uid, openid, versionCode + "",
				AppUtil.getdeviceid(getActivity()), new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handCheckResult(result, versionCode);
					}

					@Override
					public void onFail(HttpException e, String err) {
						tv_msg.setText("联网检查版本失败！");
					}
				});
	}

	/**
	 * 101 且 data[0] 的 version 比当前新时可以下载 url; 其它情况都是最新版本
	 */
	private void handCheckResult(String result, int versionCode) {
		try {
			// Only code 101 with a non-empty data array is examined, and only its first element.
			// For example, installed 12 and data[0].version "13" give 13 > 12, so the url is
			// stored and the button shown; "12", an empty array or any other code falls through to
			// the up-to-date message.
			NetResult jr = EngineUtil.getJsonResult(result);
			if (jr.getCode() == 101) {
				JSONArray data = new JSONArray(jr.getData());
				if (data.length() > 0) {
					JSONObject newest = data.getJSONObject(0);
					// version arrives as a string, so a non-numeric value throws
					// NumberFormatException, which the second catch handles.
					if (Integer.parseInt(newest.getString("version")) > versionCode) {
						apkUrl = newest.getString("url");
						tv_msg.setText("发现新版本");
						bt_download.setVisibility(View.VISIBLE);
						// Returning here skips the up-to-date message below.
						return;
					}
				}
			}
			tv_msg.setText("当前版本是最新啦！");
		} catch (JSONException e) {
			// Malformed JSON or a missing "version" or "url" key ends up here.
			tv_msg.setText("检查失败");
		} catch (NumberFormatException e) {
			tv_msg.setText("检查失败");
		}
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end are paired in onResume and onPause under the same page name.
		MobclickAgent.onPageStart("SelfFragment06");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelfFragment06");
	}
}
