// Stand-in for xUtils 2 com.lidroid.xutils.HttpUtils: sends each request with HttpURLConnection on a worker thread and answers on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	/** Only its parameters are used: they hold the time-outs that each request is sent with. */
	private final HttpClient httpClient = new DefaultHttpClient();

	private final HttpParams httpParams = httpClient.getParams();

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpUtils configTimeout(int timeout) {
		httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		return this;
	}

	/** xUtils caches only GET answers for this long; every request here is sent afresh. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		// This stub never calls the callback's onStart, and a send never reports onLoading; xUtils
		// calls onStart before each request.
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url, method.name());
					byte[] body = params.toBody();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", params.getContentType());
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					try {
						out.write(body);
					} finally {
						out.close();
					}
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						postFailure(callBack, new HttpException("HTTP " + code + " " + conn.getResponseMessage()),
								conn.getResponseMessage());
						return;
					}
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					InputStream in = conn.getInputStream();
					try {
						copy(in, bytes, -1, null);
					} finally {
						in.close();
					}
					final String result = new String(bytes.toByteArray(), "UTF-8");
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (IOException e) {
					postFailure(callBack, new HttpException(String.valueOf(e), e), String.valueOf(e.getMessage()));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * autoResume and autoRename are ignored: the file is always fetched whole and written to
	 * target, whereas xUtils can resume a partial file and rename it after the server's file name.
	 */
	public void download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url, "GET");
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						postFailure(callBack, new HttpException("HTTP " + code + " " + conn.getResponseMessage()),
								conn.getResponseMessage());
						return;
					}
					final File file = new File(target);
					File dir = file.getParentFile();
					if (dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						copy(in, out, total, callBack);
					} finally {
						out.close();
						in.close();
					}
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (IOException e) {
					postFailure(callBack, new HttpException(String.valueOf(e), e), String.valueOf(e.getMessage()));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(httpParams.getIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULT_TIMEOUT));
		conn.setReadTimeout(httpParams.getIntParameter(CoreConnectionPNames.SO_TIMEOUT, DEFAULT_TIMEOUT));
		conn.setUseCaches(false);
		return conn;
	}

	/** Copies in to out; with a callback, reports the progress on the main looper at most every 200 ms and once at the end. */
	private void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> progress)
			throws IOException {
		byte[] buffer = new byte[8192];
		long current = 0;
		long lastReport = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			long now = System.currentTimeMillis();
			if (progress != null && current != total && now - lastReport >= 200) {
				lastReport = now;
				postLoading(progress, total, current);
			}
		}
		if (progress != null) {
			postLoading(progress, total < 0 ? current : total, current);
		}
	}

	private void postLoading(final RequestCallBack<?> callBack, final long total, final long current) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void postFailure(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
