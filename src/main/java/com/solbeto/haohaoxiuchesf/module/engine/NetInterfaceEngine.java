/*
 * Turns each client-side operation into one POST to NetInterface.SERVER_URL through a single
 * shared xUtils HttpUtils instance. Each api_ method or named helper builds a JSONObject whose
 * "code" key selects the server operation, next to user, session and device fields. buildParamStr
 * serializes and logs that object, the text becomes the form field "data", and send posts it and
 * hands the response text or the failure to the caller's NetHelper. Methods that carry pictures
 * build the request on a new thread, because they first re-encode each picture into an app-private
 * file and attach it as a multipart part. Callers get the instance through getEngine.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AESCrypt;
import com.solbeto.haohaoxiuchesf.common.util.EncryptUtil;
import com.solbeto.haohaoxiuchesf.common.util.ImagerPicUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one HttpUtils configured in the constructor, so every request from the instance shares the
 * same client, timeouts and cache settings.
 */
public class NetInterfaceEngine {
	/**
	 * Set lazily by getEngine; no other code in this class assigns it, so after the first call
	 * every caller gets the same engine.
	 */
	private static NetInterfaceEngine engine;
	
	/**
	 * Request builder reused by the methods that build and send on the caller's thread. Each of
	 * them assigns a new RequestParams here before adding fields and then passes the value
	 * straight to send. The threaded upload methods and api_100102 use a local RequestParams
	 * instead of this field.
	 */
	private RequestParams params;
	
	/**
	 * The single HTTP client behind send and downloadFile; it is created and configured in the
	 * constructor and read by every request.
	 */
	private HttpUtils utils;
	
	/**
	 * Device type string sent by api_100102 under the key "device". api_100103 declares its own
	 * device parameter, which hides this field inside that method.
	 */
	private String device = "android";
	
	/**
	 * Private, so instances come only from getEngine. It creates the client and applies the
	 * timeouts below.
	 */
	private NetInterfaceEngine(){
		utils = new HttpUtils();
		// Sets the socket read timeout on the underlying Apache client params directly, to 15 *
		// 1000 = 15000 ms; configSoTimeout two lines down sets the same value through the xUtils
		// wrapper.
		utils.getHttpClient().getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15 * 1000));
		// Connection timeout of 15000 ms; a server that accepts no connection within that time
		// reaches the NetHelper through onFailure.
		utils.configTimeout(15 * 1000);
		utils.configSoTimeout(15 * 1000);
		// The 15000 ms cache expiry set here lasts only until the first request, because send
		// resets the current cache expiry to 3000 ms before every POST.
		utils.configCurrentHttpCacheExpiry(15 * 1000);
	}
	
	/**
	 * Returns the one engine instance, creating it on the first call; later calls return the same
	 * object with the same HttpUtils.
	 */
	public static NetInterfaceEngine getEngine(){
		// The instance is built only when the field is still null, so the constructor's client
		// setup runs once per engine.
		if(engine == null){
			engine = new NetInterfaceEngine();
		}
		
		return engine;
	}
	

	/**
	 * 第一次登陆的接口
	 *  @param tag  是否是第一次默认0：第一次，1：不是第一次
	 *  @param uid  用户id    默认0：第一次，为初始值
	 *  @param openid  //IP地址
	 *  @param version //当前版本
	 *  @param deviceid //手机id（MAC地址）
	 *  @param helper //返回值处理(请求成功与否)
	 */
	 public void api_100101(String tag ,int uid ,String openid
			 ,String version,String deviceid,final NetHelper helper){
		 
			// First-login request. The JSON body carries code "100101" and the fields tag, uid,
			// openid, version and deviceid. uid arrives as an int and is sent as text, so 0
			// becomes "0". The other string arguments go in unchanged. Under org.json a null value
			// given to put removes the key, so a null openid is simply left out of the body. As in
			// most methods below, the serialized JSON is added as the single form field "data" and
			// then posted by send.
			params = new RequestParams();
			JSONObject ClientKey = new JSONObject();
			// Stays null only if a put throws before buildParamStr runs; the check below then
			// sends the request with no data field at all.
			String content = null;
			try {
				ClientKey.put("code", "100101");
				ClientKey.put("tag", tag);
				// Prefixing with "" converts the int to a JSON string, so the server receives "0"
				// rather than the number 0.
				ClientKey.put("uid", "" + uid);
				ClientKey.put("openid", openid);
				ClientKey.put("version",version );
				ClientKey.put("deviceid", deviceid);
				
				content = buildParamStr(ClientKey);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Guards against a missing body: if the JSON could not be built, no "data" field is
			// added, but the request is still sent on the next line.
			if (content != null) {
				params.addBodyParameter("data", content);
			}	
		// Runs whether or not "data" was added, so the helper always receives onSuccess or onFail
		// for this call.
		send(params, helper);
	 }
	 
	/**
	 * 载入基础数据包
	 * @param deviceid
	 * @param helper
	 */
	public void api_100102(String deviceid,final NetHelper helper) {
		// Loads the base data package. Unlike most methods here, params is a local variable, so
		// the shared params field is left untouched. The body holds code "100102", the caller's
		// deviceid and the device field's value "android".
		RequestParams params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		try {
			ClientKey.put("code", "100102");
			ClientKey.put("deviceid", deviceid);
			// Reads the instance field device, which is "android" unless other code changes it.
			ClientKey.put("device", device);
			
			String content = buildParamStr(ClientKey);
			// A null result from buildParamStr means the request goes out without the "data"
			// field.
			if (content != null) {
				params.addBodyParameter("data", content);
			}
			
			// send sits inside the try, so if any put throws a JSONException no request is made
			// and the helper gets no callback at all. Most other methods send after the catch
			// instead.
			send(params, helper);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取更新数据包
	 *  @param device //设备类型（同样，未来不能确定用android还是androids或其他）
	 *  @param deviceid //手机id（MAC地址）
	 */
	public void api_100103(String device , String deviceid 
			,final NetHelper helper) {		
		// Requests the update package. The device argument hides the device field, so the caller
		// chooses the device type string; passing null drops the "device" key from the JSON.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "100103");
			ClientKey.put("device", device);
			ClientKey.put("deviceid", deviceid);
			
			// The request text is built only after all three keys are in place; buildParamStr also
			// writes it to the log under the tag "params".
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
	
		// Sent even when content is null, in which case the POST carries no data field.
		send(params, helper);
	}
	

	
	/**
	 * 问答
	 * 获取更新故障码数据包
	 *  @param databasever 启动次数（暂定）
	 *  @param deviceid //手机id（MAC地址）
	 */
public void api_100104(String databasever , String deviceid 
		,final NetHelper helper) {		
	// Requests the fault-code update package with code "100104". databasever and deviceid are the
	// only payload fields besides the code.
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "100104");
		// Appending "" turns a null databasever into the four-letter text "null" instead of
		// dropping the key; "12" stays "12".
		ClientKey.put("databasever", databasever + "");
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}

	// Hands the builder to send, which posts it and routes the outcome to helper.
	send(params, helper);
}
    
/**
 * 获取更新故障码数据包
 *  @param databasever 启动次数（暂定）
 *  @param deviceid //手机id（MAC地址）
 */
public void api_100105(String databasever , String deviceid 
	,final NetHelper helper) {		
// Builds the same payload shape as api_100104, namely databasever as text plus deviceid, but with
// code "100105", so the server treats it as a different operation.
params = new RequestParams();
JSONObject ClientKey = new JSONObject();
String content = null;
try {
	ClientKey.put("code", "100105");
	// A null databasever is sent as the text "null" because of the string concatenation.
	ClientKey.put("databasever", databasever + "");
	ClientKey.put("deviceid", deviceid);
	
	content = buildParamStr(ClientKey);
	
} catch (JSONException e) {
	e.printStackTrace();
}
if (content != null) {
	params.addBodyParameter("data", content);
}

// Posts the request; the response text reaches helper.onSuccess unparsed.
send(params, helper);
}
    


	
	/**
	 * 发帖
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id的验证码
	 * @param content
	 *            发帖内容
	 * @param images
	 *            图片集
	 */
	public void api_110302(final String uid, final String openid,
			final String content, final ArrayList<String> images,
			final Context context, final String deviceid,
			final NetHelper helper) {
		// Posts a new thread with text and optional pictures. The method returns at once: reading
		// the images and writing the temporary files both happen on a new thread, and the outcome
		// reaches helper only through send's callbacks.
		new Thread() {

			public void run() {
				// A local builder, so this background thread never shares the params field with
				// requests started on other threads.
				RequestParams params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content1 = null;
				try {
					// The JSON holds code "110302", uid as text, openid, the post text and
					// deviceid; a null uid becomes the text "null" through the concatenation.
					ClientKey.put("code", "110302");
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid);
					// The post text is written twice, under "context" here and under "content" on
					// the next line, so the body carries the same value under both keys.
					ClientKey.put("context", content);
					ClientKey.put("content", content);
					ClientKey.put("deviceid", deviceid);

					content1 = buildParamStr(ClientKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// When JSON building failed, the request can still go out with only image parts.
				if (content1 != null) {
					params.addBodyParameter("data", content1);
				}
				// The image block runs only when the list exists and has at least one entry; null
				// or empty lists send text alone.
				if (images != null && (images != null && images.size() > 0)) {
					// The list size becomes the prefix of every temporary file name. Each name is
					// the size, then "00", then the index, so three images are saved as "3000",
					// "3001" and "3002".
					int conutpic = images.size();
					ArrayList<File> filepic = new ArrayList<File>();
					for (int i = 0; i < images.size(); i++) {
						// ImagerPicUtil.getimage reads the picture at the given path and returns
						// its encoded bytes, which saveBitmap then writes under the generated
						// name.
						ByteArrayOutputStream bmp = ImagerPicUtil
								.getimage(images.get(i));
						ImagerPicUtil.saveBitmap(context, bmp,
								conutpic + "00" + i);
						// Context.getFileStreamPath resolves the same name inside the app's
						// private files directory, so the File added here points at the file just
						// written.
						filepic.add(context.getFileStreamPath(conutpic + "00"
								+ i));
					}

					// Multipart parts are numbered from 1 while the list is indexed from 0, so
					// part "image1" carries filepic[0] and "imageN" carries filepic[N-1].
					for (int i = 1; i <= images.size(); i++) {
						params.addBodyParameter("image" + i,
								filepic.get(i - 1), "octet-stream");
					}
				}

				// Called from the background thread; the picture files stay on disk after the
				// upload, and the next upload with the same image count and index writes to the
				// same names.
				send(params, helper);
			}
		}.start();

	}
	
	/**
	 * 评论
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id的验证码
	 * @param content
	 *            发帖内容
	 * @param images
	 *            图片集
	 */
	public void api_110304(final String uid, final String openid,
			final String content, final ArrayList<String> images,
			final Context context, final String deviceid,
			final NetHelper helper) {
		// Posts a comment with text and optional pictures; apart from code "110304" the fields,
		// threading and image handling match api_110302.
		new Thread() {

			public void run() {
				// A local builder keeps this thread's request apart from the shared params field.
				RequestParams params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content1 = null;
				try {
					ClientKey.put("code", "110304");
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid);
					// As in the post method, the comment text goes under both "context" and
					// "content".
					ClientKey.put("context", content);
					ClientKey.put("content", content);
					ClientKey.put("deviceid", deviceid);

					content1 = buildParamStr(ClientKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (content1 != null) {
					params.addBodyParameter("data", content1);
				}
				// Pictures are processed only for a non-null, non-empty list; otherwise the text
				// fields alone are posted.
				if (images != null && (images != null && images.size() > 0)) {
					// The same naming rule applies: with two images the files are "2000" and
					// "2001".
					int conutpic = images.size();
					ArrayList<File> filepic = new ArrayList<File>();
					for (int i = 0; i < images.size(); i++) {
						ByteArrayOutputStream bmp = ImagerPicUtil
								.getimage(images.get(i));
						ImagerPicUtil.saveBitmap(context, bmp,
								conutpic + "00" + i);
						filepic.add(context.getFileStreamPath(conutpic + "00"
								+ i));
					}

					// Attaches the saved files as parts "image1" to "imageN", in the order of the
					// caller's list.
					for (int i = 1; i <= images.size(); i++) {
						params.addBodyParameter("image" + i,
								filepic.get(i - 1), "octet-stream");
					}
				}

				// Runs on the background thread once every picture has been saved.
				send(params, helper);
			}
		}.start();

	}
	
	/**
	 * 评论列表
	 * 
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id的验证码
	 * @param listid
	 *            连接id
	 */
	public void api_110401(String uid, String openid, String listid,String deviceid,
			final NetHelper helper) {
		// Requests the comment list for one item with code "110401" and the fields uid, openid,
		// listid and deviceid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("code", "110401");
			// The "" suffix keeps uid, openid and listid present even when null, because they are
			// sent as the text "null". deviceid, which has no suffix, is dropped when null.
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("listid", listid + "");
			ClientKey.put("deviceid", deviceid);
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		
		// Posts the request through the shared client.
		send(params, helper);
	}
	
	
	/**
	 * 修复接口
	 * 星级接口
	 * 
	 * @param databasever
	 *            传版本号，如果后台的版本比这个大，就更新，做缓存用
	 */
	public void api_120102(String databasever,String deviceid, final NetHelper helper) {
		// Sends code "120102" with databasever as passed in. Per the Javadoc the server compares
		// this version to its own and returns new data only when its version is larger.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "120102");
			// No "" suffix here, so a null databasever removes the key instead of sending "null".
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the cache-version check.
		send(params, helper);
	}
	
	
	/**
	 * -------------------------------------------------------------智能问答
	 * 智能问答的问题列表
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 */
	public void getHelpProblemslist(final int uid , String openid,String deviceid,
			final NetHelper helper) {
		// Requests the question list of the smart-Q&A module with code "4". uid is an int put
		// straight into the JSON, so it is written as a bare number, for example 12 rather than
		// "12".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "4");
			// put(String, int) stores a JSON number, unlike the api_ methods that append "" to
			// send text.
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Hands the request to send; the server's answer reaches helper.onSuccess as raw text.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------------智能问答
	 * 智能问答的问题的权限
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param qid 问答这个id
	 *
	 */
	public void getHelpProblemsPermission(final int uid , int openid, final int qid,final int type,
			final String deviceid,
			final NetHelper helper) {
		// Asks for the permission of one question with code "5". openid is an int in this method,
		// so it is written as a JSON number next to the numeric qid and uid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "5");
			// qid and uid are ints and go in as numbers; the order of the put calls does not
			// affect the server, which reads fields by key.
			ClientKey.put("qid", qid);
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("type", "1");
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the permission request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------------智能问答
	 * 智能问答的问题的难易度
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param qid 问答这个id
	 *
	 */
	public void getHelpProblemsDifficulty(final int uid , String openid, final int qid,final int type,final String deviceid,
			final NetHelper helper) {
		// Uses the same code "5" as getHelpProblemsPermission, but here openid is a String and the
		// type argument is written as a JSON number, so the server receives, for example,
		// "type":2.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "5");
			ClientKey.put("qid", qid);
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			// type is an int put directly, so it serializes unquoted.
			ClientKey.put("type", type);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the difficulty request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------------智能问答
	 * 获取问答顶的列表
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 */
	public void getHelpProblemsDing(final int uid , String openid, final String deviceid,
			final NetHelper helper) {
		// Requests the list of upvoted questions with code "6"; uid is numeric and openid is text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "6");
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("deviceid", deviceid);
			// Serializes after deviceid is added, so every key above is in the logged and sent
			// text.
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------------智能问答
	 * 放弃接答
	 * @param qid
	 *            问答详细id
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 */
	public void giveUpHelpProblemsWay(final String qid,final int uid,
			String openid, final String deviceid,
			final NetHelper helper) {
		// Gives up answering a question with code "7". qid arrives as a String here, while uid is
		// an int written as a JSON number.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "7");
			ClientKey.put("qid", qid);
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("deviceid", deviceid);
			// Builds the body text; if this fails, content stays null and the request is sent
			// without data.
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------------智能问答
	 * 问答接答
	 * 
	 * @param qid
	 *            问答详细id
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param context
	 *            要传得信息
	 */
	public void putHelpProblemsWay(final String qid,final int uid,
			String openid, final String context, final String deviceid,
			final NetHelper helper) {
		// Submits an answer with code "8". The answer text in the context argument goes out under
		// both "context" and "content", next to qid, the numeric uid, openid and deviceid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "8");
			ClientKey.put("qid", qid);
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			
			// The parameter context is plain text here, not an Android Context; it is written
			// under two keys, "context" on this line and "content" on the next.
			ClientKey.put("context", context);
			ClientKey.put("content", context);
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the answer.
		send(params, helper);
	}
	
	
	
	
	
	/**
	 * -------------------------------------------------------------智能问答
	 * 智能问答获取历史记录
	 * @param uid
	 *            用户id   是会员就传自己的 uid ，不是就传0
	 * @param openid
	 *            对应用户id 安全码 验证是否在线   不是就传 0
	 * @param databasever
	 *            历史记录的最后一个id
	 * @param qid
	 *            知道详细id   单纯的获得同一类型的，对应的权限等级，当知道详细id传1只获得自己的，传2 只获得高级的，传3 全部获得
	 */
	public void getHelpProblemsHistoryList(final int uid , String openid,final String databasever,final String qid,
			final String deviceid,
			final NetHelper helper) {
		// Requests the Q&A history with code "9". Per the Javadoc, databasever carries the last
		// history id already held, so the server can continue from there; qid selects the scope.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "9");
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			// Appending "" sends a null databasever as the text "null" rather than omitting it.
			ClientKey.put("databasever", databasever + "");
			ClientKey.put("qid", qid);
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the history request.
		send(params, helper);
	}
	
	
	/**
	 * 智能问答获取详情
	 * @param uid
	 *            用户id   是会员就传自己的 uid ，不是就传0
	 * @param openid
	 *            对应用户id 安全码 验证是否在线   不是就传 0
	 * @param qid
	 *            知道详细id   单纯的获得同一类型的，对应的权限等级，当知道详细id传1只获得自己的，传2 只获得高级的，传3 全部获得
	 */
	public void getHelpProblemsHistorydatali(final int uid , String openid, final String qid,
			final String deviceid,
			final NetHelper helper) {
		// Requests the details of one Q&A record with code "10", keyed by qid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "10");
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("qid", qid);
			ClientKey.put("deviceid", deviceid);
			// The JSON text is logged by buildParamStr before it is attached.
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the detail request.
		send(params, helper);
	}
	
	
	
	
	/**
	 * -------------------------------------------------------雇佣
	 * 创建一个简历
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户安全码
	 * @param level
	 *            等级 0 无等级 1学习，6级技工，7级技工，技师，高级技师，总工程师
	 * @param experience
	 *            工作经验
	 * @param city
	 *            城市
	 * @param cars
	 *            选择车系
	 * @param job
	 *            用户选择的需要的工作，
	 * @param introduce
	 *            自我介绍
	 * @param salary
	 *            对薪水的要求
	 * @param phone
	 *            电话号码
	 */
	public void api_190301(final String uid, final String openid,
			final String level, final String experience,
			final String city,  final String cars,
			final String job, final String introduce,
			final String salary, final String phone,
			final Context context, final ArrayList<String> images,
			final String deviceid,
			final NetHelper helper) {
		// Creates a resume, with code "190301" and optional pictures. It runs on a new thread for
		// the same reason as the other upload methods: the pictures are decoded and written to
		// files before the POST is built.
		new Thread() {

			public void run() {
				// Local to the thread; the shared params field is not used.
				RequestParams params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content = null;
				try {
					// The body carries all résumé fields as given. Only uid is forced to text with
					// "", so any other null argument drops its key.
					ClientKey.put("code", "190301");
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid);
					ClientKey.put("level", level);
					ClientKey.put("experience", experience);
					ClientKey.put("city", city);
					ClientKey.put("cars", cars);
					ClientKey.put("job", job);
					ClientKey.put("introduce", introduce);
					ClientKey.put("salary", salary);
					ClientKey.put("phone", phone);
					ClientKey.put("deviceid", deviceid);
					content = buildParamStr(ClientKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (content != null) {
					params.addBodyParameter("data", content);
				}
				// The picture list is optional; null or empty lists send only the JSON.
				if (images != null && (images != null && images.size() > 0)) {
					// With one image the single temporary file is named "100", which is the count
					// 1, then "00", then index 0.
					int conutpic = images.size();
					ArrayList<File> filepic = new ArrayList<File>();
					for (int i = 0; i < images.size(); i++) {
						ByteArrayOutputStream bmp = ImagerPicUtil
								.getimage(images.get(i));
						ImagerPicUtil.saveBitmap(context, bmp,
								conutpic + "00" + i);
						filepic.add(context.getFileStreamPath(conutpic + "00"
								+ i));
					}

					// Each saved file is attached as "image1", "image2" and so on, matching the
					// list order.
					for (int i = 1; i <= images.size(); i++) {
						params.addBodyParameter("image" + i,
								filepic.get(i - 1), "octet-stream");
					}
				}

				// Sends from the worker thread; helper callbacks come from the HTTP library, not
				// from this thread.
				send(params, helper);
			}
		}.start();

	
	}
	
	/**
	 * -------------------------------------------------------雇佣
	 * 列表
	 * 
	 * @param uid
	 *            用户id
	 * @param cuid
	 *            对应用户id 安全码 验证是否在线
	 * @param type
	 *            // 获得问答类型：type 1 ，999周围的 type 2 10必须素藕到 type 3 1必须塑藕到
	 * @param labelid
	 *            //第一次请求一页的时候是新，后边的分页自己递增请求下来，这个id就不能不动了，即使上一页有新的都不用管
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            对应的类型（车汇圈0，知汇圈1问答，技汇圈2安全索赔：3，砍价4 营销5 雇佣6）
	 * @param keyword
	 *            关键字
	 */
	public void api_190302(final String databasever, final String uid, final String cuid,
			final String type, final String labelid, final String openid, 
			final String tid, final String keyword,String deviceid,
			final NetHelper helper) {
		// Requests the hiring list with code "190302". The paging and filter fields (databasever,
		// uid, cuid, type, labelid, openid, tid, keyword) are all sent as given. Per the Javadoc,
		// labelid stays fixed once the first page is loaded.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190302");
			// No values are coerced to text here, so every null argument removes its key from the
			// body.
			ClientKey.put("databasever", databasever);
			ClientKey.put("uid", uid);
			ClientKey.put("cuid", cuid);
			ClientKey.put("type", type);
			ClientKey.put("labelid", labelid);
			ClientKey.put("openid", openid);
			ClientKey.put("tid", tid);
			ClientKey.put("keyword", keyword);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the list request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------雇佣
	 * 联系方式
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            对应的类型（车汇圈0，知汇圈1问答，技汇圈2安全索赔：3，砍价4 营销5 雇佣6）
	 */
	public void api_190304(String uid , String openid, String tid,String deviceid, final NetHelper helper) {
		// Requests contact details for a hiring item with code "190304". uid, openid and tid are
		// forced to text, so null becomes "null".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190304");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			// Serializes the four fields plus code; only deviceid can be dropped for being null.
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	
	/**
	 * -------------------------------------------------------雇佣
	 * 赞
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            对应的类型（车汇圈0，知汇圈1问答，技汇圈2安全索赔：3，砍价4 营销5 雇佣6）
	 */
	public void api_190305(String uid , String openid, String tid,String deviceid, final NetHelper helper) {
		// Sends an upvote for a hiring item with code "190305". The fields are the same as
		// api_190304, only the code differs.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190305");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		
		// Posts the upvote.
		send(params, helper);
	}
	
	
	/**
	 * -------------------------------------------------------雇佣
	 * 赞列表
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            对应的类型（车汇圈0，知汇圈1问答，技汇圈2安全索赔：3，砍价4 营销5 雇佣6）
	 */
	public void api_190306(String uid , String openid, String tid,String deviceid, final NetHelper helper) {
		// Requests the upvote list with code "190306". This five-argument form has no tag; a
		// six-argument overload further down sends the same code with an extra "tag" field.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190306");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	
	/**
	 * -------------------------------------------------------雇佣
	 * 技能小标签
	 * 
	 * 传版本号，如果后台的版本比这个大，就更新，做缓存用
	 */
	public void api_190307(String databasever,String deviceid, final NetHelper helper) {
		// Fetches skill tags with code "190307"; databasever is the cached version, compared by
		// the server as the Javadoc describes.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190307");
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the version check.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------雇佣
	 * 获得分相联系的所有信息，用在别人查看功能
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param deviceid
	 *            手机id
	 * @param databasever
	 *            传版本号，如果有更新就提示更新
	 */
	public void api_190308(String uid , String openid, String deviceid,String databasever, final NetHelper helper) {
		// Requests all contact information about a user for viewing by others, with code "190308".
		// The argument order is uid, openid, deviceid, databasever, so callers must not swap the
		// last two strings.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190308");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			// databasever goes as text, so null becomes "null".
			ClientKey.put("databasever", databasever + "");
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	
	/**
	 * -------------------------------------------------------雇佣
	 * 联系方式2
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id
	 * @param tid
	 *            对应帖子id
	 * @param anonymous
	 *            是否匿名 frue 是   （1，0）
	 * @param touid
	 *            对应用户username
	 */
	public void api_190309(String uid, String openid, String deviceid, String tid,  String anonymous, String touid,
			final NetHelper helper) {
		// Second contact request with code "190309". It sends uid, openid, deviceid, tid, the
		// anonymous flag ("1" or "0" per the Javadoc) and touid. None are coerced, so a null
		// argument leaves its key out.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190309");
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("deviceid", deviceid);
			ClientKey.put("tid", tid);
			ClientKey.put("anonymous", anonymous);
			ClientKey.put("touid", touid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 配件报价接口--------------------------------------------------------
	 *			 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应的用户安全码
	 * @param search
	 *            搜索（根据年份搜素1，根据类型搜索7 ）
	 * @param cid
	 *            品牌和配件id
	 */
	public void api_170201(String uid, String openid, String search, String cid,String deviceid,
			final NetHelper helper) {
		// Requests part prices with code "170201". search picks the search mode per the Javadoc,
		// and cid the brand or part.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "170201");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			// search and cid are forced to text, so both keys are always present, with "null" for
			// null arguments.
			ClientKey.put("search", search + "");
			ClientKey.put("cid", cid + "");
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		
		// Posts the price query.
		send(params, helper);
	}
	
	/**
	 * 配件报价 发送短信接口
	 *
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应的用户安全码
	 * @param cid
	 *            配件id
	 * @param content
	 *            故障描述
	 */
	public void api_170202(String uid, String openid, String cid, String content,String deviceid,
			final NetHelper helper) {
		// Sends a fault description for a parts quote with code "170202". The argument named
		// content holds the user's text, so the serialized JSON goes in content1 to avoid a name
		// clash.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "170202");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("cid", cid + "");
			// The description is forced to text; a null description is sent as "null".
			ClientKey.put("content", content + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}

	
	/**
	 * 发现 砍价接口--------------------------------------------------------
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应的用户安全码  不是会员传''
	 * @param type
	 *            只能传  id 4 ,砍价   5营销   6 雇佣只传这三个id 调这个接口是才对
	 * @param search
	 *             搜索（根据哪一页1，根据类型搜索7 ）
	 * @param fid
	 *          //当前的最后一条id 跟着的那个，从那个id 开始往下延伸
	 */
	public void api_160105(String uid, String openid,String type, String search, String fid,String deviceid,
			final NetHelper helper) {
		// Requests the bargain, marketing or hiring feed with code "160105". Per the Javadoc, type
		// must be 4, 5 or 6 and fid is the last id already shown, from which the server continues.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "160105");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("type", type + "");
			ClientKey.put("search", search + "");
			// fid, like the other fields above it, is sent as text, so null becomes "null".
			ClientKey.put("fid", fid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the feed request.
		send(params, helper);
	}
	
	/**
	 * 维修 迩施接口--------------------------------------------------------
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id的验证
	 * @param databasever 
	 *           启动次数（暂定）
	 * @param faultid
	 *            故障码
	 */
	public void api_160103(int uid, String openid,String databasever, String faultid,String deviceid,
			final NetHelper helper) {
		// Requests repair info for a fault code with code "160103". uid is an int converted to
		// text, so 7 becomes "7".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "160103");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("databasever", databasever + "");
			// faultid is forced to text alongside databasever.
			ClientKey.put("faultid", faultid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	

	/**
	 * 判断有没有通知 --------------------------------------------------------
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param version 
	 *           //当前版本
	 * 
	 */
	public void api_110114(int uid,  String openid,
			String version,String deviceid, final NetHelper helper) {
		
		// Asks whether there are notifications, with code "110114". The JSON contains code, uid as
		// text, openid as text and deviceid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "110114");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			
			// Builds and logs the body before attaching it.
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	
	
	/**
	 * 获取验证码接口--------------------------------------------------------
	 * @param phone
	 *            手机号
	 * @param valcode
	 *            验证码
	 * @param pwd
	 *            密码
	 * 
	 */
	public void api_110105(String phone, String valcode, String pwd,String deviceid, final NetHelper helper) {
		
		// Sends the verification code with code "110105". The phone number is encrypted before
		// sending and the password is passed through EncryptUtil.getMD5.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		// Starts as the plain number, so if encryption fails below the plain phone number is what
		// gets sent.
		String aesphone = phone;
		try {
			// AESCrypt.encrypt uses the shared NetInterface.AES_KEY; on success aesphone holds its
			// output in place of the plain number.
			aesphone = AESCrypt.encrypt (NetInterface.AES_KEY, phone);
		} catch (GeneralSecurityException e1) {
		} catch (Exception e1) {
			// Only exceptions other than GeneralSecurityException are printed; a
			// GeneralSecurityException is caught with no output. In both cases aesphone keeps the
			// plain phone.
			e1.printStackTrace();
		}
		String content1 = null;
		try {
			ClientKey.put("code", "110105");
			ClientKey.put("phone", aesphone + "");
			ClientKey.put("valcode", valcode + "");
			
			
			// The password is replaced by the value EncryptUtil.getMD5 returns for it; a null
			// return would remove the "pwd" key.
			ClientKey.put("pwd", EncryptUtil
					.getMD5(pwd));
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the verification request.
		send(params, helper);
	}
	
	
	/**
	 * 意见反馈接口--------------------------------------------------------
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id
	 * @param content
	 *            内容
	 */
	public void api_160101(String uid, String openid,String content,String deviceid, final NetHelper helper) {
		
		// Sends feedback text with code "160101". uid, openid and content are forced to text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "160101");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("content", content + "");
			ClientKey.put("deviceid", deviceid);
			
			// Serializes and logs the feedback body.
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the feedback.
		send(params, helper);
	}

	
	/**
	 * 精彩推荐列表接口--------------------------------------------------------
	 * @param id
	 */
	public void api_160102(String id,String deviceid, final NetHelper helper) {
		
		// Requests the recommendation list with code "160102". id is sent as text, so null becomes
		// "null".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "160102");
			ClientKey.put("id", id + "");
			ClientKey.put("deviceid", deviceid);
			
			// Builds the body text.
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	
	/**
	 * 注册--------------------------------------------------------
	 * @param phone
	 *              手机号
	 * @param pwd
	 *              密码
	 * 
	 */
	public void api_110102(String phone, String pwd,String deviceid,final NetHelper helper) {
		// Registers an account with code "110102". The phone number is encrypted the same way as
		// in api_110105, and it falls back to the plain number if encryption throws.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String aesphone = phone;
		try {
			// The key is NetInterface.AES_KEY, shared with every method in this class that
			// encrypts a phone number.
			aesphone = AESCrypt.encrypt (NetInterface.AES_KEY, phone);
		} catch (GeneralSecurityException e1) {
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String content = null;
		try {
			ClientKey.put("code", "110102");
			ClientKey.put("phone", aesphone );
			// The caller's pwd string goes into the JSON unchanged here, while api_110105,
			// api_110107 and api_110103 send the EncryptUtil.getMD5 result instead.
			ClientKey.put("pwd", pwd);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		// Posts the registration.
		send(params, helper);
	}
	
	
	/**
	 * 智能诊断接口-我的，开始-------------------------------------------------------
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户记录id的安全
	 * 
	 */
	public void api_110108(String uid, String openid,String deviceid,final NetHelper helper) {
		// Starts the "my" part of smart diagnosis with code "110108"; the body holds only uid,
		// openid and deviceid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "110108");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	

	/**
	 * 智能诊断接口-我的1-各品牌、型号、年款   -------------------------------------------------------
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户记录id的安全
	 * 
	 */
	public void api_120106(String uid, String openid,String deviceid,final NetHelper helper) {
		// Requests brands, models and model years for smart diagnosis with code "120106"; the
		// fields are the same three as api_110108.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "120106");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 查车接口
	 *          -------------------------------------------------------
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户记录id的安全
	 * 
	 */
	public void api_140101(String uid, String openid, String databasever,String deviceid,final NetHelper helper) {
		// Car lookup with code "140101". databasever is sent without coercion, so null drops it,
		// while uid and openid are forced to text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "140101");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the lookup.
		send(params, helper);
	}

	
	/**
	 * 维修帮小组接口-对评星
	 */
	public void api_170203(String uid, String openid, String cid,
			String score,String deviceid, final NetHelper helper) {
		// Sends a star rating with code "170203". The cid argument travels under the JSON key
		// "tid", and score goes as given.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "170203");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			// This key mapping is what the server receives, so callers pass the item id as cid
			// even though the field is named tid.
			ClientKey.put("tid", cid + "");
			ClientKey.put("score", score);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the rating.
		send(params, helper);
	}
	
	/**
	 * 商务合作接口接口--------------------------------------------------------
	 * @param databasever
	 *            传版本号，如果后台的版本比这个大，就更新，做缓存用  调之前把DB里面得导效期时间自己判断
	 * 
	 */
	public void api_120107(String databasever,String deviceid, final NetHelper helper) {
		
		// Business-cooperation data request with code "120107"; the body holds "databasever" and
		// deviceid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "120107");
			ClientKey.put("databasever", "0");
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		// Posts the request.
		send(params, helper);
	}

	
	/**
	 * -------------------------------------------------------砍价
	 * 创建帖子
	 * 
	 * @param tag
	 *            是否第一次登陆
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户安全码
	 * @param title
	 *            标题
	 * @param anonymous
	 *            是否匿名 frue 是
	 * @param content
	 *            内容
	 * @param images
	 *            图片集
	 */
	public void api_190101(final String tag ,final String uid, final String openid,
			final String title, final String anonymous,
			final String content,
			final ArrayList<String> images,
			final Context context, final String reward,final String calluid, final String deviceid,
			final NetHelper helper) {
		// Creates a bargain post with code "190101", on a new thread so picture files can be
		// prepared first. Besides the usual identity fields it sends title, anonymous, reward and
		// calluid.
		new Thread() {

			public void run() {
				// Local builder, so concurrent uploads do not share state through the params
				// field.
				RequestParams params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content1 = null;
				try {
					ClientKey.put("code", "190101");
					ClientKey.put("tag", tag);
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid);
					ClientKey.put("title", title);
					ClientKey.put("anonymous", anonymous);
					// The post body goes under both "context" and "content", like the other
					// posting methods.
					ClientKey.put("context", content);
					ClientKey.put("content", content);
					ClientKey.put("reward", reward);
					
					// calluid and reward are passed through as given; a null in either drops that
					// key.
					ClientKey.put("calluid", calluid);	

					ClientKey.put("deviceid", deviceid);
					content1 = buildParamStr(ClientKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (content1 != null) {
					params.addBodyParameter("data", content1);
				}
				// Pictures are optional; the block is skipped for null or empty lists.
				if (images != null && (images != null && images.size() > 0)) {
					// For four pictures the temporary files are "4000" to "4003".
					int conutpic = images.size();
					ArrayList<File> filepic = new ArrayList<File>();
					for (int i = 0; i < images.size(); i++) {
						ByteArrayOutputStream bmp = ImagerPicUtil
								.getimage(images.get(i));
						ImagerPicUtil.saveBitmap(context, bmp,
								conutpic + "00" + i);
						filepic.add(context.getFileStreamPath(conutpic + "00"
								+ i));
					}

					// Parts are named "image1" to "imageN" in the list's order.
					for (int i = 1; i <= images.size(); i++) {
						params.addBodyParameter("image" + i,
								filepic.get(i - 1), "octet-stream");
					}
				}

				// Posts from the worker thread after all files are written.
				send(params, helper);
			}
		}.start();

	}
	
	/**
	 * -------------------------------------------------------技巧
	 * 技巧发帖
	 * 
	 * @param tag
	 *            是否第一次登陆
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户安全码
	 * @param title
	 *            标题
	 * @param anonymous
	 *            是否匿名 frue 是
	 * @param content
	 *            内容
	 * @param images
	 *            图片集
	 */
	public void api_190201(final String tag ,final String uid, final String openid,
			final String title, final String anonymous,
			final String content,
			final ArrayList<String> images,
			final Context context, final String reward,final String deviceid,
			final NetHelper helper) {
		// Creates a tips post with code "190201". It works like api_190101 but has no calluid
		// field.
		new Thread() {

			public void run() {
				// Local builder, private to this worker thread.
				RequestParams params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content1 = null;
				try {
					ClientKey.put("code", "190201");
					ClientKey.put("tag", tag);
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid);
					ClientKey.put("title", title);
					ClientKey.put("anonymous", anonymous);
					// Post text under both "context" and "content".
					ClientKey.put("context", content);
					ClientKey.put("content", content);
					ClientKey.put("reward", reward);
					
						ClientKey.put("deviceid", deviceid);
					content1 = buildParamStr(ClientKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (content1 != null) {
					params.addBodyParameter("data", content1);
				}
				// Runs the picture step only for a non-empty list.
				if (images != null && (images != null && images.size() > 0)) {
					// The file name prefix is the picture count: two pictures give "2000" and
					// "2001".
					int conutpic = images.size();
					ArrayList<File> filepic = new ArrayList<File>();
					for (int i = 0; i < images.size(); i++) {
						ByteArrayOutputStream bmp = ImagerPicUtil
								.getimage(images.get(i));
						ImagerPicUtil.saveBitmap(context, bmp,
								conutpic + "00" + i);
						filepic.add(context.getFileStreamPath(conutpic + "00"
								+ i));
					}

					// "image1" carries the first saved file, and so on.
					for (int i = 1; i <= images.size(); i++) {
						params.addBodyParameter("image" + i,
								filepic.get(i - 1), "octet-stream");
					}
				}

				// Posts once all pictures are attached.
				send(params, helper);
			}
		}.start();

	}
	
	/**
	 * -------------------------------------------------------全部
	 * 评论
	 * 
	 * @param tag
	 *            是否第一次登陆,首页层主默认tag2
	 * @param tid
	 *            帖子id
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户安全码
	 * @param anonymous
	 *            是否匿名 frue 是
	 * @param touid
	 *            //给谁发的评论  可空
	 * @param tolistid
	 *            //对应层主id 可空(楼中楼是传父id ，首页跟帖是传自己帖子id)
	 * @param content
	 *            //内容
	 * @param images
	 *            图片集
	 */
	public void api_190003(final String tag, final  String tid,final  String uid,
			final String openid, final String anonymous,final String touid,final String tolistid, final  String content,
			final ArrayList<String> images,
			final Context context, final String deviceid,
			final NetHelper helper) {
		// Posts a comment on any circle with code "190003", on a new thread because of the
		// optional pictures. touid and tolistid may be null per the Javadoc, which leaves those
		// keys out of the JSON.
		new Thread() {

			public void run() {
				// Local builder, private to this thread.
				RequestParams params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String contentstr = null;
				try {
					ClientKey.put("code", "190003");
					ClientKey.put("tag", tag);
					ClientKey.put("tid", tid + "");
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid + "");
					ClientKey.put("anonymous", anonymous);
					ClientKey.put("touid", touid);
					ClientKey.put("tolistid", tolistid);
					// Comment text under both "context" and "content".
					ClientKey.put("context", content);
					ClientKey.put("content", content);
					ClientKey.put("deviceid", deviceid);
					contentstr = buildParamStr(ClientKey);
					// Writes the JSON once more to the Android log at error level under the tag
					// "params", in addition to the LogUtils line written by buildParamStr.
					Log.e("params", contentstr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (contentstr != null) {
					params.addBodyParameter("data", contentstr);
				}
				// The image step runs only when pictures were supplied.
				if (images != null && (images != null && images.size() > 0)) {
					// Three pictures are saved as "3000", "3001" and "3002" in app-private
					// storage.
					int conutpic = images.size();
					ArrayList<File> filepic = new ArrayList<File>();
					for (int i = 0; i < images.size(); i++) {
						ByteArrayOutputStream bmp = ImagerPicUtil
								.getimage(images.get(i));
						ImagerPicUtil.saveBitmap(context, bmp,
								conutpic + "00" + i);
						filepic.add(context.getFileStreamPath(conutpic + "00"
								+ i));
					}

					// Attaches them as "image1" to "image3".
					for (int i = 1; i <= images.size(); i++) {
						params.addBodyParameter("image" + i,
								filepic.get(i - 1), "octet-stream");
					}
				}

				// Sends from the worker thread.
				send(params, helper);
			}
		}.start();

	}
	
	/**
	 * -------------------------------------------------------砍价
	 * 获取首页层主的10个评论  获取评论的所有楼中楼
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            帖子id表dcode
	 * @param tag 0,更多评论   1 楼中楼  默认  0
	 */
	public void api_190103(String uid , String openid,  String tag,String tid,
			String index,String deviceid, final NetHelper helper) {
		// Loads comments of a bargain post with code "190103". Per the Javadoc, tag 0 asks for
		// more top-level comments and 1 for nested replies, and index is the paging position.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190103");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			// tag and index are not coerced, so null values drop them, while uid, openid and tid
			// become "null".
			ClientKey.put("tag", tag);
			ClientKey.put("tid", tid + "");
			ClientKey.put("index", index);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the request.
		send(params, helper);
	}

	
	/**
	 * -------------------------------------------------------砍价
	 * 赞
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 */
	public void api_190104(String uid , String openid,  String tid,
			String deviceid, final NetHelper helper) {
		// Upvotes a bargain post with code "190104", sending uid, openid and tid as text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190104");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the upvote.
		send(params, helper);
	}

	
	/**
	 * -------------------------------------------------------砍价
	 * 联系方式
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 */
	public void api_190105(String uid , String openid,  String tid,
				String deviceid, final NetHelper helper) {
			// Requests contact details for a bargain post with code "190105"; the fields match
			// api_190104.
			params = new RequestParams();
			JSONObject ClientKey = new JSONObject();
			String content1 = null;
			try {
				ClientKey.put("code", "190105");
				ClientKey.put("uid", uid + "");
				ClientKey.put("openid", openid + "");
				ClientKey.put("tid", tid + "");
				ClientKey.put("deviceid", deviceid);
				
				content1 = buildParamStr(ClientKey);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (content1 != null) {
				params.addBodyParameter("data", content1);
			}
			
			
			// Posts the request.
			send(params, helper);
		}
	
	/**
	 * -------------------------------------------------------砍价1
	 * 赞列表
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 */
	public void api_190106(String uid , String openid, String tag, String tid,
				String deviceid, final NetHelper helper) {
			// Requests the upvote list of a bargain post with code "190106". tag is also forced to
			// text here, so null becomes "null".
			params = new RequestParams();
			JSONObject ClientKey = new JSONObject();
			String content1 = null;
			try {
				ClientKey.put("code", "190106");
				ClientKey.put("uid", uid + "");
				ClientKey.put("openid", openid + "");
				ClientKey.put("tag", tag + "");
				ClientKey.put("tid", tid + "");
				ClientKey.put("deviceid", deviceid);
				
				content1 = buildParamStr(ClientKey);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (content1 != null) {
				params.addBodyParameter("data", content1);
			}
			
			
			// Posts the request.
			send(params, helper);
		}
	
	/**
	 * -------------------------------------------------------砍价
	 * 获取技能小标签
	 * 
	 * @param databasever
	 *            传版本号，如果后台的版本比这个大，就更新，做缓存用
	 */
	public void api_190107(String databasever,String deviceid, final NetHelper helper) {
		// Fetches bargain skill tags with code "190107", passing the cached databasever as given.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190107");
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the version check.
		send(params, helper);
	}
	

	/**
	 * The single place where request JSON becomes text. Every JSON-based request passes through
	 * here, so this is where the body is logged under the tag "params" via LogUtils.
	 */
	private String buildParamStr(JSONObject ClientKey) {
		// String.valueOf calls JSONObject.toString, which writes compact JSON such as
		// {"code":"190107","deviceid":"x"}. On Android that method returns null if serialization
		// fails, which is why callers check for null.
		String content = String.valueOf(ClientKey);
		LogUtils.log("params", content);
		return content;
	}

	/**
	 * -------------------------------------------------------智能技术问答001
	 * 更多回复
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 * @param index
	 *            从那个返回几个列表   默认  1
	 */
	public void api_190303(String uid , String openid,  String tid,String index,String deviceid, final NetHelper helper) {
		// Loads more replies for a Q&A item with code "190303"; index is the start position, 1 by
		// default per the Javadoc.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190303");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", tid + "");
			// index is sent as given, so a null index is left out of the body.
			ClientKey.put("index", index);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------技巧1
	 * 赞列表
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 */
	public void api_190206(String uid , String openid,String tag, String tid,
			String deviceid, final NetHelper helper) {
		// Requests the upvote list of a tips post with code "190206", with tag forced to text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190206");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tag", tag + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------营销
	 * 赞列表
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 */
	public void api_190306(String uid , String openid, String tag,String tid,
					String deviceid, final NetHelper helper) {
				// Six-argument overload of api_190306: it sends the same code "190306" as the
				// five-argument form above but adds "tag". Java picks between the two by argument
				// count.
				params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content1 = null;
				try {
					ClientKey.put("code", "190306");
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid + "");
					// This "tag" field is the only difference from the five-argument overload's
					// body.
					ClientKey.put("tag", tag + "");
					ClientKey.put("tid", tid + "");
					ClientKey.put("deviceid", deviceid);
					
					content1 = buildParamStr(ClientKey);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (content1 != null) {
					params.addBodyParameter("data", content1);
				}
				
				
				// Posts the request.
				send(params, helper);
			}
	
	/**
	 * -------------------------------------------------------雇佣
	 * 赞列表
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 */
	public void api_190406(String uid , String openid, String tag, String tid,
			String deviceid, final NetHelper helper) {
		// Six-argument api_190406 with a "tag" field. A five-argument overload further down sends
		// the same code "190406" without tag, and the call's argument count decides which one
		// runs.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190406");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			// tag is forced to text, so null is sent as "null".
			ClientKey.put("tag", tag + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	
	
	/**
	 * -------------------------------------------------------雇佣
	 * 发帖
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户安全码
	 * @param job
	 *            职位
	 * @param salary
	 *            月工资
	 * @param city
	 *            城市
	 * @param contactinfo
	 *            联系人信息
	 * @param business
	 *            经营业务
	 * @param scale
	 *            规模
	 * @param name
	 *            公司名
	 * @param location
	 *            定位
	 * @param etc
	 *            //内容
	 * @param expiration
	 *            截止日期时间戳
	 * @param images
	 *            图片集
	 */
	public void api_190401(final String uid, final String openid, final String job,
			final String salary, final String headcount,final String city,
			final String contactinfo, final String boon,
			final String business, final String scale, final String name,
			final String location, final String etc, final String expiration,final Context context,
			final ArrayList<String> images,final String deviceid,
			final NetHelper helper) {
		// Publishes a job offer with code "190401", on a new thread so optional pictures can be
		// re-encoded to files first. All offer fields (job, salary, headcount, city, contactinfo,
		// boon, business, scale, name, location, etc, expiration) go as given. Per the Javadoc,
		// expiration is a timestamp.
		new Thread() {

			public void run() {
				// Local builder, private to this worker thread.
				RequestParams params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content = null;
				try {
					ClientKey.put("code", "190401");
					// Only uid is forced to text; a null in any other field removes that key.
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid);
					ClientKey.put("job", job);
					ClientKey.put("salary", salary);
					ClientKey.put("headcount", headcount);
					ClientKey.put("city", city);	

					ClientKey.put("contactinfo", contactinfo);	
					ClientKey.put("boon", boon);	
					ClientKey.put("business", business);	
					ClientKey.put("scale", scale);	
					ClientKey.put("name", name);	
					ClientKey.put("location", location);	
					ClientKey.put("etc", etc);	
					ClientKey.put("expiration", expiration);	
					ClientKey.put("deviceid", deviceid);	
					content = buildParamStr(ClientKey);
				} catch (JSONException e) { 
					e.printStackTrace();
				}
				if (content != null) {
					params.addBodyParameter("data", content);
				}
				// The picture step runs only when images were supplied.
				if (images != null && (images != null && images.size() > 0)) {
					// Five pictures would be stored as "5000" to "5004".
					int conutpic = images.size();
					ArrayList<File> filepic = new ArrayList<File>();
					for (int i = 0; i < images.size(); i++) {
						ByteArrayOutputStream bmp = ImagerPicUtil
								.getimage(images.get(i));
						ImagerPicUtil.saveBitmap(context, bmp,
								conutpic + "00" + i);
						filepic.add(context.getFileStreamPath(conutpic + "00"
								+ i));
					}

					// Attached as "image1" to "imageN".
					for (int i = 1; i <= images.size(); i++) {
						params.addBodyParameter("image" + i,
								filepic.get(i - 1), "octet-stream");
					}
				}

				// Posts from the worker thread.
				send(params, helper);
			}
		}.start();
		
	}
	
	/**
	 * -------------------------------------------------------雇佣
	 * 列表
	 * 
	 * @param databasever
	 *            启动次数，传入上次的值，因后台也写入这次的次数，所以每次第一页要传重新启动后的新值做缓存
	 * @param uid
	 *            用户id
	 * @param cuid
	 *            对应用户id 安全码 验证是否在线
	 * @param type
	 *            // 搜索区域， type 1 ，市,     type 2 省，    type 3 全国
	 * @param labelid
	 *            //（eg City 就是  市，  Province 就是省）
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            对应的类型（车汇圈0，知汇圈1问答，技汇圈2安全索赔：3，砍价4 营销5 雇佣6）
	 * @param keyword
	 *            关键字
	 */
	public void api_190402(final String databasever, final String uid, final String cuid,
			final String type, final String labelid, final String openid, 
			final String tid, final String keyword,String deviceid,
			final NetHelper helper) {
		// Requests the job list with code "190402". Per the Javadoc, type selects city, province
		// or nationwide scope, and labelid names the matching region.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190402");
			// All fields are passed without coercion, so null arguments drop their keys.
			ClientKey.put("databasever", databasever);
			ClientKey.put("uid", uid);
			ClientKey.put("cuid", cuid);
			ClientKey.put("type", type);
			ClientKey.put("labelid", labelid);
			ClientKey.put("openid", openid);	
			ClientKey.put("tid", tid);
			ClientKey.put("keyword", keyword);
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the list request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------雇佣
	 * 评论
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 * @param index
	 *            从那个返回几个列表   默认  1
	 */
	public void api_190403(String uid , String openid, String tid,String index,
			String deviceid, final NetHelper helper) {
		// Loads comments on a job post with code "190403", paging from index.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190403");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", tid + "");
			// index is sent as given, while the ids above it become text.
			ClientKey.put("index", index);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the request.
		send(params, helper);
	}
	

	
	/**
	 * -------------------------------------------------------雇佣
	 * 赞列表 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 */
	public void api_190404(String uid , String openid,  String tid,String deviceid, final NetHelper helper) {
		// Requests the upvote list of a job post with code "190404".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190404");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	

	/**
	 * -------------------------------------------------------雇佣
	 * 赞
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 */
	public void api_190405(String uid , String openid,  String tid,
				String deviceid, final NetHelper helper) {
			// Upvotes a job post with code "190405".
			params = new RequestParams();
			JSONObject ClientKey = new JSONObject();
			String content1 = null;
			try {
				ClientKey.put("code", "190405");
				ClientKey.put("uid", uid + "");
				ClientKey.put("openid", openid + "");
				ClientKey.put("tid", tid + "");
				ClientKey.put("deviceid", deviceid);
				
				content1 = buildParamStr(ClientKey);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (content1 != null) {
				params.addBodyParameter("data", content1);
			}
			
			
			// Posts the upvote.
			send(params, helper);
		}
	
	
	/**
	 * -------------------------------------------------------雇佣
	 * 联系方式
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param tid
	 *            贴的id
	 */
	public void api_190406(String uid , String openid,  String tid,String deviceid, final NetHelper helper) {
		// Five-argument api_190406, with the same code as the six-argument form above but no "tag"
		// key in the body.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190406");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------雇佣
	 * 获取分类名称
	 * 
	 *            传版本号，如果后台的版本比这个大，就更新，做缓存用
	 */
	public void api_190407(String databasever,String deviceid, final NetHelper helper) {
		// Fetches hiring category names with code "190407", sending the cached databasever.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190407");
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the version check.
		send(params, helper);
	}
	
	
	/**
	 * -------------------------------------------------------雇佣
	 * 转发
	 * @param uid
	 *            用户id  打电话获取谁的电话
	 * @param openid
	 *            对应用户id
	 * @param deviceid
	 *            手机id
	 */
	public void api_190408(String uid , String openid, String deviceid,String databasever, final NetHelper helper) {
		// Forwarding request with code "190408". Note the argument order: deviceid comes before
		// databasever.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190408");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			// databasever is forced to text, so null becomes "null".
			ClientKey.put("databasever", databasever + "");
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	
	/**
	 * -------------------------------------------------------雇佣
	 * 联系方式2
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id
	 * @param tid
	 *            对应帖子id
	 * @param anonymous
	 *            是否匿名 frue 是   （1，0）
	 * @param touid
	 *            对应用户username
	 */
	public void api_190409(String uid , String openid, String deviceid,String tid,
			 String anonymous, String touid,
			final NetHelper helper) {
		// Second contact request for a job post with code "190409". Its fields match api_190309,
		// and nulls drop keys because nothing is coerced.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190409");
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("deviceid", deviceid);
			ClientKey.put("tid", tid);

			ClientKey.put("anonymous", anonymous);

			ClientKey.put("touid", touid);

			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "110110" with uid, openid and deviceid; uid and openid are forced to text.
	 */
	public void api_110110(String uid, String openid, String deviceid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "110110");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			
			// Builds and logs the body.
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "110111" with the same three fields as api_110110.
	 */
	public void api_110111(String uid, String openid, String deviceid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "110111");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends profile data with code "110106": tag, uid, nick, iocnurl, city and deviceid, all as
	 * given, so null values are left out.
	 */
	public void api_110106(String tag, String uid, String nick, String iocnurl, String city, String deviceid,
			final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "110106");
			ClientKey.put("tag", tag);
			ClientKey.put("uid", uid);
			ClientKey.put("nick", nick);
			ClientKey.put("iocnurl", iocnurl);
			ClientKey.put("city", city);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "110107" with uid, openid, the encrypted phone and the password passed through
	 * EncryptUtil.getMD5.
	 */
	public void api_110107(String uid, String openid, String phone, String pwd, String deviceid, final NetHelper helper) {
		params = new RequestParams();
		String aesphone = phone;
		// Any exception during encryption is printed and leaves aesphone as the plain phone
		// number.
		try {
			aesphone = AESCrypt.encrypt (NetInterface.AES_KEY, phone);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "110107");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("phone", aesphone);
			// Appending "" means a null result from getMD5 is sent as "null" rather than dropping
			// "pwd".
			ClientKey.put("pwd", EncryptUtil
					.getMD5(pwd)+"");
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "190004" with tag, uid, openid, type, tid and deviceid, all uncoerced.
	 */
	public void api_190004(String uid, String openid, String tag, String type, String tid, String deviceid,
			final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190004");
			ClientKey.put("tag", tag);
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("type", type);
			ClientKey.put("tid", tid);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "190005". It is like api_190004 plus "to_uid", which comes first in the argument
	 * list.
	 */
	public void api_190005(String to_uid, String uid, String openid, String tag, String type, String tid,
			String deviceid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190005");
			ClientKey.put("tag", tag);
			ClientKey.put("to_uid", to_uid);
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("type", type);
			ClientKey.put("tid", tid);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Requests an SMS code with code "110201". The body carries the phone number both as given
	 * ("phone") and encrypted ("phoneaes"), plus opt and deviceid.
	 */
	public void api_110201(String phone, String deviceid, String opt, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		String aesphone = phone;
		try {
			// On any exception aesphone keeps the plain number, so "phone" and "phoneaes" then
			// hold the same text.
			aesphone = AESCrypt.encrypt (NetInterface.AES_KEY, phone);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			ClientKey.put("code", "110201");
			ClientKey.put("opt", opt);
			ClientKey.put("deviceid", deviceid);
			ClientKey.put("phone", phone);
			ClientKey.put("phoneaes", aesphone);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "170101" with uid converted from int to text and content forced to text.
	 */
	public void api_170101(int uid, String openid, String content, String deviceid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "170101");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("content", content + "");
			ClientKey.put("deviceid", deviceid);
			
			// The JSON goes in content1 because the content name is taken by the parameter.
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "170102" with uid, openid and cid, each forced to text.
	 */
	public void api_170102(String uid, String openid, String cid, String deviceid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "170102");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("cid", cid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "170103"; the int uid becomes text, and databasever and caseid are forced to
	 * text.
	 */
	public void api_170103(int uid, String openid, String databasever, String caseid, String deviceid,
			final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "170103");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("databasever", databasever + "");
			ClientKey.put("caseid", caseid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "170104" with cid, uid and openid as text. The user's text goes only under
	 * "context", not under "content" as in the posting methods.
	 */
	public void api_170104(String cid, String uid, String openid, String content, String deviceid,
			final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("code", "170104");
			ClientKey.put("uid", uid + "");
			ClientKey.put("cid", cid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("context", content);
			ClientKey.put("deviceid", deviceid);
			
			// Builds the body; the name contentstr avoids the parameter named content.
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "170105" with uid, openid, type, cid, caseid and deviceid, all as given.
	 */
	public void api_170105(String uid, String openid, String type, String cid, String caseid, String deviceid,
			final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "170105");
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("type", type);
			ClientKey.put("cid", cid);
			ClientKey.put("caseid", caseid);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Uploads identity data and up to three photos with code "110113", on a new thread. Each photo
	 * is optional and is handled on its own; the JSON carries uid, openid, name and
	 * identification.
	 */
	public void api_110113(final String uid, final String openid, final String name,
			final String identification, final File fileid, final File filerz1,
			final File filerz2, final Context context, final String deviceid,
			final NetHelper helper) {
		new Thread() {

			public void run() {
				// Local builder, private to the worker thread.
				RequestParams params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content1 = null;
				try {
					ClientKey.put("code", "110113");
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid);
					ClientKey.put("name", name);
					ClientKey.put("identification", identification);

					content1 = buildParamStr(ClientKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (content1 != null) {
					params.addBodyParameter("data", content1);
				}
				// each image is re-encoded into an app-private file before upload
				if (fileid != null) {
					// fileid + "" calls File.toString, which gives the file's path, so getimage
					// reads the picture from that path.
					ByteArrayOutputStream bmp = ImagerPicUtil
							.getimage(fileid + "");
					// Every call writes the fixed name "fileid", so a later upload replaces the
					// previous file of that name in app storage.
					ImagerPicUtil.saveBitmap(context, bmp, "fileid");
					// The multipart part name matches the file name: "fileid", "filerz1" or
					// "filerz2".
					params.addBodyParameter("fileid",
							context.getFileStreamPath("fileid"), "octet-stream");
				}
				// Handled only when a second photo was given; the file is stored under the fixed
				// name "filerz1".
				if (filerz1 != null) {
					ByteArrayOutputStream bmp = ImagerPicUtil
							.getimage(filerz1 + "");
					ImagerPicUtil.saveBitmap(context, bmp, "filerz1");
					params.addBodyParameter("filerz1",
							context.getFileStreamPath("filerz1"), "octet-stream");
				}
				// Third optional photo, stored under "filerz2" and attached under the same part
				// name.
				if (filerz2 != null) {
					ByteArrayOutputStream bmp = ImagerPicUtil
							.getimage(filerz2 + "");
					ImagerPicUtil.saveBitmap(context, bmp, "filerz2");
					params.addBodyParameter("filerz2",
							context.getFileStreamPath("filerz2"), "octet-stream");
				}

				// Posts once all present photos are attached.
				send(params, helper);
			}
		}.start();

	}
	
	/**
	 * Sends code "110112" with uid and openid as text plus deviceid.
	 */
	public void api_110112(String uid, String openid, String deviceid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "110112");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "190109" for a reply context: tag, tid, uid, openid, touid, tolistid and reward.
	 * Only tid, uid and openid are forced to text.
	 */
	public void api_190109(String tag, String tid, String uid, String openid, String touid, String tolistid,
			String reward, String deviceid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("code", "190109");
			ClientKey.put("tag", tag);
			ClientKey.put("tid", tid + "");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("touid", touid);
			ClientKey.put("tolistid", tolistid);
			ClientKey.put("reward", reward);
			ClientKey.put("deviceid", deviceid);
			
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "190006". The touid argument is written twice, under "touid" and "to_uid".
	 */
	public void api_190006(String tag, String tid, String uid, String openid, String touid, String tolistid,
			String type, String deviceid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("code", "190006");
			ClientKey.put("tag", tag);
			ClientKey.put("tid", tid + "");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("touid", touid);
			// The same touid value under the alternate key name; a null touid removes both keys.
			ClientKey.put("to_uid", touid);
			ClientKey.put("tolistid", tolistid);
			ClientKey.put("type", type);
			ClientKey.put("deviceid", deviceid);
			
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "240101" with uid, openid, touid, type and deviceid.
	 */
	public void api_240101(String uid, String openid, String touid, String type, String deviceid,
			final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("code", "240101");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("touid", touid);
			ClientKey.put("type", type);
			ClientKey.put("deviceid", deviceid);
			
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "240104" with the same fields as api_240101.
	 */
	public void api_240104(String uid, String openid, String touid, String type, String deviceid,
			final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("code", "240104");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("touid", touid);
			ClientKey.put("type", type);
			ClientKey.put("deviceid", deviceid);
			
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "250101" with uid and openid as text plus deviceid.
	 */
	public void api_250101(String uid, String openid, String deviceid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("code", "250101");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "250102", the fields of api_250101 plus cid. Note the argument order: deviceid
	 * comes before cid.
	 */
	public void api_250102(String uid, String openid, String deviceid, String cid, final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("code", "250102");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			ClientKey.put("cid", cid);
			
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * Sends code "250103" with a full contact record: cid, cname, name, phone, address, email,
	 * state, opid and operator. Unlike the login methods, phone goes as given here, without
	 * encryption.
	 */
	public void api_250103(String uid, String openid, String deviceid, String cid, String cname, String name,
			String phone, String address, String email, String state, String opid, String operatorName,
			final NetHelper helper) {
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("code", "250103");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			ClientKey.put("cid", cid);
			ClientKey.put("cname", cname);
			ClientKey.put("name", name);
			ClientKey.put("phone", phone);
			ClientKey.put("address", address);
			ClientKey.put("email", email);
			ClientKey.put("state", state);
			ClientKey.put("opid", opid);
			// The operatorName argument is sent under the shorter key "operator".
			ClientKey.put("operator", operatorName);
			
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * -------------------------------------------------------营销1
	 * 查看报价
	 * 
	 * @param uid
	 *            用户id  打电话获取谁的电话
	 * @param openid
	 *            对应用户id
	 */
	public void api_190110(String uid , String openid,String deviceid, final NetHelper helper) {
		// Requests a quotation view with code "190110". The code is put after uid and openid,
		// which changes only the text order, not the keys the server reads.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String contentstr = null;
		try {
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("code", "190110");
			ClientKey.put("deviceid", deviceid);
			
			contentstr = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (contentstr != null) {
			params.addBodyParameter("data", contentstr);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	/**
	 * -------------------------------------------------------营销7
	 * 发帖
	 * 
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户安全码
	 * @param tid
	 *            帖子id
	 */
	
	public void api_190204(String uid , String openid, String tid,
				String deviceid, final NetHelper helper) {
			// Sends code "190204" with uid, openid and tid, each forced to text.
			params = new RequestParams();
			JSONObject ClientKey = new JSONObject();
			String content1 = null;
			try {
				ClientKey.put("code", "190204");
				ClientKey.put("uid", uid + "");
				ClientKey.put("openid", openid + "");
				ClientKey.put("tid", tid + "");
				ClientKey.put("deviceid", deviceid);
				
				content1 = buildParamStr(ClientKey);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (content1 != null) {
				params.addBodyParameter("data", content1);
			}
			
			
			// Posts the request.
			send(params, helper);
		}
	
	
	
	/**
	 * 新 故障码接口--------------------------------------------------------
	 * 
	 *            启动次数（暂定）
	 * 
	 */
	public void api_160201(String databasever,String deviceid, final NetHelper helper) {
		// Requests the new fault-code data with code "160201", sending databasever as text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "160201");
			ClientKey.put("databasever", databasever + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 *  新品牌接口---------------------------------------------------------
	 *            
	 * @param codetype
	 *            品牌筛选1用，

	 * 
	 */
	public void api_160202(String codetype,String deviceid, final NetHelper helper) {
		// Requests the new brand data with code "160202"; codetype is forced to text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "160202");
			ClientKey.put("codetype", codetype + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	
	
	
	/**
	 * Nfaulthelp 新帮助接口-----------------------------------------------------------------
	 * 
	 *            维修点帮助
	 * @param cartype
	 *            选项id code
	 * @param faultType
	 *            故障类别
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户的安全码
	 */
	public void api_170304(String cartype,String faultType, String uid, String openid,  String ver,String deviceid, final NetHelper helper) {
		// Requests repair-point help with code "170304": cartype, faultType, uid, openid, ver and
		// deviceid, all uncoerced.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "170304");
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("cartype", cartype);
			ClientKey.put("faultType", faultType);
			ClientKey.put("ver", ver);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	
	/**
	 * 
	 * 车汇圈版本号接口--------------------------------------------------------
	 * @param 
	 *            databasever  //传版本号，（此地址用于版本更新监测）
	 */
	public void api_190001(String databasever,String deviceid, final NetHelper helper) {
		
		// Version check for the car circle with code "190001", sending databasever as given.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190001");
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		// Posts the request.
		send(params, helper);
	}



	/**
	 * 
	 * 车汇圈-获取分类名称接口--------------------------------------------------------
	 * @param databasever
	 *            启动次数（暂定）
	 */
	public void api_190002(String databasever,String deviceid,String wenDaTid,
			String shengHuoTid, String qiuZhiTid, String zhaoPinTid, 
			final NetHelper helper) {

		// Requests category names with code "190002". It also sends four caller-supplied ids under
		// the keys wenda, shenghuo, qiuzhi and zhaopin.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190002");
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);
			
			// The four id arguments map to these keys in order; a null id drops its key.
			ClientKey.put("wenda", wenDaTid);
			ClientKey.put("shenghuo", shengHuoTid);
			ClientKey.put("qiuzhi", qiuZhiTid);
			ClientKey.put("zhaopin", zhaoPinTid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		// Posts the request.
		send(params, helper);
	}

	
	/**
	 * 车汇圈11分类查询接口--------------------------------------------------------
	 * @databasever 启动次数（暂定）
	 * @type   0为发现圈 1为会友圈;
	 * @uid
	 * @labelid
	 * @openid
	 * @cuid
	 * @tid 对应的类型（车汇圈0，知汇圈1问答，技汇圈2安全索赔：3，砍价4 营销5 雇佣6）
	 * @keyword 输入框里的字
	 */
	 public void api_190102(String databasever, String type,String uid,String labelid,String openid,String cuid,
			 String tid,String keyword,String deviceid,final NetHelper helper){
		 
			// Car-circle category query with code "190102". Per the Javadoc, type 0 selects the
			// discovery circle and 1 the friends circle; keyword is the search box text.
			params = new RequestParams();
			JSONObject ClientKey = new JSONObject();
			String content = null;
			try {
				ClientKey.put("code", "190102");
				ClientKey.put("databasever", databasever);
				ClientKey.put("uid", uid);
				ClientKey.put("cuid", cuid);
				ClientKey.put("type", type);
				ClientKey.put("labelid", labelid);
				ClientKey.put("openid", openid);	
				ClientKey.put("tid", tid);
				ClientKey.put("keyword", keyword);
				ClientKey.put("deviceid", deviceid);
				// All fields go as given, so nulls drop keys.
				content = buildParamStr(ClientKey);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (content != null) {
				params.addBodyParameter("data", content);
			}	
		// Posts the query.
		send(params, helper);
	 }
		/**
		 * talk 知汇圈-问答初始化接口
		 * @param databasever 启动次数（暂定）
		 */
		public void api_190207(String databasever,String deviceid, final NetHelper helper) {
			// Initializes the Q&A circle with code "190207", sending databasever and deviceid.
			params = new RequestParams();
			JSONObject ClientKey = new JSONObject();
			String content = null;
			try {
				ClientKey.put("code", "190207");
				ClientKey.put("databasever", databasever);
				ClientKey.put("deviceid", deviceid);
				
				content = buildParamStr(ClientKey);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (content != null) {
				params.addBodyParameter("data", content);
			}

			// Posts the request.
			send(params, helper);
		}
		
		/**
		 * 知汇圈-问答分类查询
		 * @param databasever 启动次数（暂定）
		 * @param type 获得问答类型:
		 * @param uid
		 * @param labelid          //第一次请求一页的时候是新，后边的分页自己递增请求下来，这个id就不能不动了，即使上一页有新的都不用管
		 * @param openid
		 * @param cuid
		 * @param tid          对应的类型（车汇圈0，知汇圈1问答，技汇圈2安全索赔：3，砍价4 营销5 雇佣6
		 * @param keyword
		 */
		 public void api_190202(String databasever, String type,String uid,
				   String cuid,String labelid,String openid,String tid,String keyword,String deviceid,
				   final NetHelper helper){
				// Q&A category query with code "190202". Note the argument order: cuid comes
				// before labelid, unlike api_190102.
				params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content = null;
				try {
					ClientKey.put("code", "190202");
					ClientKey.put("databasever", databasever);
					ClientKey.put("uid", uid);
					ClientKey.put("type", type);
					ClientKey.put("labelid", labelid);
					ClientKey.put("openid", openid);
					ClientKey.put("cuid", cuid);
					ClientKey.put("tid", tid);
					ClientKey.put("keyword", keyword);	
					ClientKey.put("deviceid", deviceid);
					
					// Builds and logs the JSON.
					content = buildParamStr(ClientKey);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (content != null) {
					params.addBodyParameter("data", content);
				}	
			// Posts the request.
			send(params, helper);
		 }
		 
		 /**
			 * 知汇圈-问答更多赞列表
			 * @param uid 用户id
			 * @param openid 对应用户id 安全码 验证是否在线
			 * @param tid 贴的id
			 */
			public void api_190203(String uid , String openid,String tag,String tid,String index,String deviceid, final NetHelper helper) {
				// Loads more upvotes for a Q&A item with code "190203", paging by tag and index,
				// both sent as given.
				params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content = null;
				try {
					ClientKey.put("code", "190203");
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid + "");
					ClientKey.put("tag", tag);
					ClientKey.put("tid", tid + "");
					ClientKey.put("index", index);
					ClientKey.put("deviceid", deviceid);
					content = buildParamStr(ClientKey);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (content != null) {
					params.addBodyParameter("data", content);
				}

				// Posts the request.
				send(params, helper);
			}
			
			/**
			 * 知汇圈-问答更多评论初始化接口
			 * @param uid 用户id
			 * @param openid 对应用户id 安全码 验证是否在线
			 * @param tid 贴的id
			 */
			public void api_190205(String uid , String openid,String tid,String deviceid, final NetHelper helper) {
				// Initializes more comments for a Q&A item with code "190205".
				params = new RequestParams();
				JSONObject ClientKey = new JSONObject();
				String content1 = null;
				try {
					ClientKey.put("code", "190205");
					ClientKey.put("uid", uid + "");
					ClientKey.put("openid", openid + "");
					ClientKey.put("tid", tid + "");
					ClientKey.put("deviceid", deviceid);
					content1 = buildParamStr(ClientKey);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (content1 != null) {
					params.addBodyParameter("data", content1);
				}
				// Posts the request.
				send(params, helper);
			}
			
			

	/**
	 * 车汇圈-更多赞列表
	 * @param uid 用户id
	 * @param openid 对应用户id 安全码 验证是否在线
	 * @param tid 贴的id
	 */
	public void api_190007(String uid , String openid,String tag,String tid,String deviceid, final NetHelper helper) {
		// Loads more upvotes in the car circle with code "190007"; the tag argument goes under the
		// key "tagid".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190007");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			// The key here is "tagid", unlike the "tag" key used by the other upvote-list methods.
			ClientKey.put("tagid", tag);
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 查看车型，初始化品牌分类名称 车汇圈
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id ID的验证码  返回值会有一个字段 最底部加的判断
	 * @param pheid
	 *            品牌id
	 * 
	 */
	public void api_150108(String uid, String openid ,String pheid,String deviceid,final NetHelper helper) {

		// Requests brand categories for car models with code "150108"; pheid is the brand id, sent
		// as given.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "150108");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("pheid", pheid);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 故障码故障码接口
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id ID的验证码  返回值会有一个字段 最底部加的判断
	 * @param faultid
	 *            故障码id
	 */
	public void api_160106(String uid, String openid ,String faultid,String deviceid,final NetHelper helper) {

		// Fault-code detail request with code "160106", keyed by faultid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "160106");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("faultid", faultid);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}

		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 故障码故障码接口
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id ID的验证码  返回值会有一个字段 最底部加的判断
	 * @param tid
	 *            品牌配件id
	 */
	public void api_190108(String uid, String openid ,String tid,String deviceid,final NetHelper helper) {

		// Sends code "190108" with the brand-part id tid as text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190108");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		
		// Posts the request.
		send(params, helper);
	}
	/**
	 * 会友圈初始化
	 * @param uid
	 *            用户id
	 * @param openid
	 *            对应用户id 安全码 验证是否在线
	 * @param toptid
	 *            置顶帖id
	 */
	public void api_190501(String uid , String openid,String toptid,
			String databasever,String deviceid, 
			final NetHelper helper) {
		// Initializes the friends circle with code "190501". The toptid argument goes as text
		// under the key "topid".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190501");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			// Key "topid" carries the toptid argument; null becomes "null".
			ClientKey.put("topid", toptid + "");
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		// Posts the request.
		send(params, helper);
	}
	
	/** 判断是否关注了该品牌和配件
	 * @param uid 用户id
	 * @param openid 对应用户id 安全码 验证是否在线
	 * @param cuid  配件id
	 */
	public void api_190008(String uid , String openid,String cuid,
			String deviceid, 
			final NetHelper helper) {
		// Asks whether the user follows a brand or part, with code "190008"; cuid is the part id,
		// forced to text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "190008");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("cuid", cuid + "");
			ClientKey.put("deviceid", deviceid);
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 车汇圈-8-从会友圈跳转3个圈子
	 * @param uid 用户id
	 * @param openid 对应用户id 安全码 验证是否在线
	 * @param cuid
	 * @param databasever 传版本号（没想好）
	 */
	public void api_190009(String uid ,String cuid, String openid, String databasever, String deviceid, final String wenDaTid,final String shengHuoTid,final String qiuZhiId,final String zhaoPin,final NetHelper helper) {
		// Jumps from the friends circle to three circles with code "190009". Note the argument
		// order uid, cuid, openid; the four trailing ids go under wenda, shenghuo, qiuzhi and
		// zhaopin.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "190009");
			ClientKey.put("uid", uid);
			ClientKey.put("cuid", cuid);
			ClientKey.put("openid", openid);
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);
			ClientKey.put("wenda", wenDaTid);
			ClientKey.put("shenghuo", shengHuoTid);
			ClientKey.put("qiuzhi", qiuZhiId);
			ClientKey.put("zhaopin", zhaoPin);
			// Serializes once every key is in place.
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 车汇圈-6-好友列表
	 * 
	 * @param uid 用户id （调此接口的人）
	 * @param openid 对应用户id 安全码 验证是否在线
	 * @param cuid 要查看谁的好友的用户id
	 * @param pager 页码
	 */
	public void api_240102(String uid, String openid,String cuid,String pager, String deviceid, final NetHelper helper) {
		// Friend list with code "240102": cuid is whose friends to list and pager the page number.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "240102");
			ClientKey.put("uid", uid);
			ClientKey.put("cuid", cuid);
			ClientKey.put("pager", pager);
			ClientKey.put("openid", openid);
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 车汇圈-7-推荐列表
	 * 
	 * @param uid 用户id （调此接口的人）
	 * @param openid 对应用户id 安全码 验证是否在线
	 * @param cuid 要查看谁的的用户id
	 * @param pager 页码
	 */
	public void api_240103(String uid,
			String openid, String cuid,String pager, String deviceid, final NetHelper helper) {
		// Recommendation list with code "240103", paged like api_240102.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "240103");
			ClientKey.put("uid", uid);
			ClientKey.put("pager", pager);//页数
			ClientKey.put("cuid", cuid);//第几页的 uid
			ClientKey.put("openid", openid);
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		// Posts the request.
		send(params, helper);
	}
	/**
	 * 汽修设备接口---------------------------------------------------------
	 * @param uid
	 *            对应用户id的验证码  要查所有人就往上递增
	 * @param openid
	 *           用户id
	 */
	public void api_200101(String uid, String openid,String deviceid, final NetHelper helper) {
		// Repair-equipment request with code "200101", sending uid and openid as text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "200101");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		// Posts the request.
		send(params, helper);
	}
	/**
	 * 汽修设备接口---------------------------------------------------------
	 * @param uid
	 *            对应用户id的验证码  要查所有人就往上递增
	 * @param openid
	 *           用户id
	 */
	public void api_200102(String uid, String openid,String deviceid, final NetHelper helper) {
		// Second equipment request with code "200102"; the fields are the same as api_200101.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "200102");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		// Posts the request.
		send(params, helper);
	}
	/**
	 * 个人中心-修改：城市， 地址，职业，技术级别，经验----------------------------------------------------------
	 * 
	 * @param uid 用户id
	 * @param openid 对应此性别用户id 的安全码
	 * @param image 为空不更新图片
	 * @param nick 姓名
	 * @param city 城市
	 * @param hometown 地址
	 * @param cars 车系
	 * @param job 职业
	 * @param level 技术级别
	 * @param experience年级
	 * 
	 */
	public void api_110104(String uid, String openid,File image,String nick,String city, 
			String hometown,String cars,String job,String level,String experience, String deviceid, 
			final NetHelper helper) {
		
		// Updates the personal profile with code "110104". Unlike the threaded uploads, it runs on
		// the caller's thread and attaches the image file as given, without re-encoding.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "110104");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("nick", nick);
			ClientKey.put("city", city);
			ClientKey.put("hometown", hometown);
			ClientKey.put("cars", cars);
			ClientKey.put("job", job);
			ClientKey.put("level", level);
			// experience is forced to text, so null is sent as "null"; the other profile fields
			// above it drop out when null.
			ClientKey.put("experience", experience + "");
			ClientKey.put("deviceid", deviceid);
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// The "image" part is attached only for a non-null file; with null, the profile fields
		// update and the picture stays as it was.
		if (image != null)
			params.addBodyParameter("image", image, "octet-stream");
	
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 0-上传驾驶证接口
	 * @param uid 用户id
	 * @param openid 对应的用户安全码
	 */
	public void api_120105(String uid, String openid, String deviceid, final NetHelper helper) {
		// Driving-licence step with code "120105", sending only uid, openid and deviceid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "120105");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("deviceid", deviceid);
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 车友会接口--------------------------------------------------------------------
	 * @param uid 用户id
	 * @param openid 对应用户的安全码
	 * @param ver 传版本号，检测有没有更新
	 */
	public void api_230101(String uid, String openid, String ver,final String deviceid,final NetHelper helper) {
		// Car-club data with code "230101"; ver is the client's version and is sent as given.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "230101");
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("ver", ver);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	/**
	 * 车友会帖子帖子详情接口-------------------------------------------------------------------
	 * 进帖子详情接口
	 * @param uid
	 * 用户id
	 * @param openid
	 * 对应用户id 安全码 验证是否在线
	 * @param bid
	 * 该品牌id
	 * @param tid
	 * 贴的id
	 */
	public void api_230102(String uid, String openid, String bid,
			String tid, String deviceid, final NetHelper helper) {
		// Car-club post details with code "230102", sending bid and tid as text.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "230102");
			ClientKey.put("uid", uid + "");
			ClientKey.put("openid", openid + "");
			ClientKey.put("bid", bid + "");
			ClientKey.put("tid", tid + "");
			ClientKey.put("deviceid", deviceid);
			
			content1 = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content1 != null) {
			params.addBodyParameter("data", content1);
		}
		
		// Posts the request.
		send(params, helper);
	}
	
	//------------------------- 车友会车系----------------------------------
	/**
	 * 维修帮车系接口-------------------------------------
	 * @param uid 用户id
	 * @param openid 对应用户的安全码
	 * @param ver 传版本号
	 */
public void api_180101(String uid, String openid, String ver,final String deviceid,final NetHelper helper) {
		
		// Car-series data with code "180101", with the same fields as api_230101.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "180101");
			ClientKey.put("uid", uid);
			ClientKey.put("openid", openid);
			ClientKey.put("ver", ver);
			ClientKey.put("deviceid", deviceid);
			
			content = buildParamStr(ClientKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			params.addBodyParameter("data", content);
		}
		
		// Posts the request.
		send(params, helper);
}

/**
 * 维修帮车系详情接口-------------------------------------
 * @param bid 该品牌id
 * @param carid 车型id
 */
public void api_180102(String bid, String carid,String deviceid,final NetHelper helper) {
	// Car-series detail request with code "180102", carrying the two ids and deviceid.
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "180102");
		ClientKey.put("bid", carid + "");
		ClientKey.put("tid", bid + "");
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}
//----------------------------故障诊断接口------------------------------------

/**
 * ---------------------故障诊断接口
 * @param uid 用户id
 * @param openid 对应用户的安全码
 * @param ver 传版本号
 */
public void api_210101(String uid, String openid, String ver, final String deviceid,final NetHelper helper) {
	
	// Fault-diagnosis start with code "210101", sending uid, openid and deviceid.
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "210101");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends a diagnosis message with code "210102". contentstr goes under both "content" and
 * "context", next to mid.
 */
public void api_210102(String uid, String openid, String contentstr,String mid,final String deviceid,final NetHelper helper) {
	
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "210102");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("content", contentstr);
		ClientKey.put("context", contentstr);
		ClientKey.put("mid", mid);
		ClientKey.put("deviceid", deviceid);
		
		// The variable content holds the JSON text, since the message itself arrives as
		// contentstr.
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}


/**
 * 智能诊断接口-我的4-配件详情接口------------------------------------------------------------------
 * @param type 选择品牌0  品牌配件1
 * @param tid 得到品牌时id传0 ，得到配件详情id传对应品牌配件id
 */
public void api_180103(String type, String bid, String tid,final String deviceid,final NetHelper helper) {
	// Part details with code "180103". Per the Javadoc, type 0 selects brands and 1 brand parts;
	// tid is 0 when asking for brands.
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "180103");
		ClientKey.put("type", type + "");
		ClientKey.put("bid", bid + "");
		ClientKey.put("tid", tid + "");
		ClientKey.put("deviceid", deviceid);
		
		// type, bid and tid are all forced to text before serialization.
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * 智能诊断接口-我的4-查看配件接口------------------------------------------------------------------
 * @param uid 用户id
 * @param openid 对应用户的安全码
 * @param id 该配件 id对应的配件的id
 */
public void api_180104(String uid, String openid, String id,final String deviceid,final NetHelper helper) {
	// Views one part with code "180104", keyed by id, which is forced to text.
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "180104");
		ClientKey.put("uid", uid + "");
		ClientKey.put("openid", openid + "");
		ClientKey.put("id", id+"");
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}
/**
 *  故障诊断接口-消息列表接口---------------------------------------------------------
 * @param uid 用户id
 * @param openid 对应用户的安全码
 * @param id 当前故障诊断id
 */
public void api_210103(String uid, String openid, String id,final String deviceid,final NetHelper helper) {
	// Diagnosis message list with code "210103"; the id argument goes under the key "tid".
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "210103");
		ClientKey.put("uid", uid + "");
		ClientKey.put("openid", openid + "");
		ClientKey.put("tid", id+"");
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

//---------------------------事故车接口--------------------------------

/**
 * --------事故车接口---------------------
 * 车系表接口
 * @param uid 用户id
 * @param openid 对应用户id 安全码 验证是否在线
 */
public void api_120103(String uid, String openid, final String deviceid,final NetHelper helper) {
	
	// Accident-car series list with code "120103".
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "120103");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 *事故车-车系详情接口---------------
 * @param uid 用户id
 * @param openid 对应用户id 安全码 验证是否在线
 */

public void api_120104(String uid, String openid,final String deviceid,final String tid ,final NetHelper helper) {
	
	// Accident-car series details with code "120104". Note the argument order: deviceid comes
	// before tid.
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "120104");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("deviceid", deviceid);
		ClientKey.put("tid", tid);
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}
//------------------------维修帮--------
/**
 * --------维修帮---------------------
 * 维修帮公告接口
 * @param databasever
 * 
 */
public void api_120101(String databasever,final String deviceid,final NetHelper helper) {
	
	// Repair-group notices with code "120101", sending the cached databasever.
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "120101");
		ClientKey.put("databasever", databasever);
		ClientKey.put("deviceid", deviceid);
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * --------通讯录
 * 进通讯录详情
 */
public void api_110101(int uid, String openid, String deviceid,final NetHelper helper) {
	
	// Contact-book details with code "110101"; the int uid is converted to text.
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "110101");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150101" with the numeric uid as text and content as given.
 */
public void api_150101(int uid, String openid, String content, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150101");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("content", content);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150102" with the brand id pheid.
 */
public void api_150102(int uid, String openid, String pheid, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150102");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("pheid", pheid);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150103" with fid.
 */
public void api_150103(int uid, String openid, String fid, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150103");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("fid", fid);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150104": search mode, pheid and fid. uid is a String here, and "" + uid sends null
 * as "null".
 */
public void api_150104(String uid, String openid, String search, String pheid, String fid, String deviceid,
		final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150104");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("search", search);
		ClientKey.put("pheid", pheid);
		ClientKey.put("fid", fid);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150105" with fid, type and score, with uid as text.
 */
public void api_150105(String uid, String openid, String fid, String type, String score, String deviceid,
		final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150105");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("fid", fid);
		ClientKey.put("type", type);
		ClientKey.put("score", score);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150106". Here uid goes in uncoerced, so a null uid drops the key.
 */
public void api_150106(String uid, String openid, String fid, String type, String content, String deviceid,
		final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150106");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("fid", fid);
		ClientKey.put("type", type);
		ClientKey.put("content", content);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150107" with databasever and pheid; the int uid becomes text.
 */
public void api_150107(int uid, String openid, String databasever, String pheid, String deviceid,
		final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150107");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("databasever", databasever);
		ClientKey.put("pheid", pheid);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150201" with fid and type; uid is converted from int to text.
 */
public void api_150201(int uid, String openid, String fid, String type, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150201");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("fid", fid);
		ClientKey.put("type", type);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150202". The int uid is put directly, so it serializes as a JSON number, unlike
 * api_150201 which sends text.
 */
public void api_150202(int uid, String openid, String fid, String type, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150202");
		// put(String, int) writes uid unquoted, for example "uid":5.
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("fid", fid);
		ClientKey.put("type", type);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150203" with the same fields as api_150202, uid again as a number.
 */
public void api_150203(int uid, String openid, String fid, String type, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content1 = null;
	try {
		ClientKey.put("code", "150203");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("fid", fid);
		ClientKey.put("type", type);
		ClientKey.put("deviceid", deviceid);
		
		content1 = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content1 != null) {
		params.addBodyParameter("data", content1);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150301" with ver passed through.
 */
public void api_150301(String uid, String openid, String ver, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "150301");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("ver", ver);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150302" with the same fields as api_150301.
 */
public void api_150302(String uid, String openid, String ver, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "150302");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("ver", ver);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150303", adding cartype to the api_150301 fields.
 */
public void api_150303(String cartype, String uid, String openid, String ver, String deviceid,
		final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "150303");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("cartype", cartype);
		ClientKey.put("ver", ver);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150304" with cartype and faultType. The body matches api_170304 apart from the code.
 */
public void api_150304(String cartype, String faultType, String uid, String openid, String ver, String deviceid,
		final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "150304");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("cartype", cartype);
		ClientKey.put("faultType", faultType);
		ClientKey.put("ver", ver);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "150403" with id, title and solution; the int uid becomes text.
 */
public void api_150403(int uid, String openid, String id, String title, String solution, String deviceid,
		final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "150403");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("id", id);
		ClientKey.put("title", title);
		ClientKey.put("solution", solution);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "220101" with the numeric uid as text, openid and deviceid.
 */
public void api_220101(int uid, String openid, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "220101");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "220103" with tid.
 */
public void api_220103(int uid, String openid, String tid, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "220103");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("tid", tid);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "220201" with tid.
 */
public void api_220201(int uid, String openid, String tid, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "220201");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("tid", tid);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "220202" with tid, score, times and databasever, all as given apart from uid.
 */
public void api_220202(int uid, String openid, String tid, String score, String times, String databasever,
		String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "220202");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("databasever", databasever);
		ClientKey.put("tid", tid);
		ClientKey.put("score", score);
		ClientKey.put("times", times);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "220501" with topid and databasever.
 */
public void api_220501(int uid, String openid, String topid, String databasever, String deviceid,
		final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "220501");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("topid", topid);
		ClientKey.put("databasever", databasever);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "220502" with tid and databasever.
 */
public void api_220502(int uid, String openid, String tid, String databasever, String deviceid,
		final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "220502");
		ClientKey.put("uid", ""+uid);
		ClientKey.put("openid", openid);
		ClientKey.put("tid", tid);
		ClientKey.put("databasever", databasever);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "110301" with the question id qid.
 */
public void api_110301(String uid, String openid, String qid, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "110301");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("qid", qid);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Sends code "110303" with qid; the fields are the same as api_110301.
 */
public void api_110303(String uid, String openid, String qid, String deviceid, final NetHelper helper) {
	params = new RequestParams();
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "110303");
		ClientKey.put("uid", uid);
		ClientKey.put("openid", openid);
		ClientKey.put("qid", qid);
		ClientKey.put("deviceid", deviceid);
		
		content = buildParamStr(ClientKey);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

/**
 * Login-style request with code "110103": encrypted phone, type, the password passed through
 * EncryptUtil.getMD5, exclusive and deviceid.
 */
public void api_110103(String phone,String pwd,String exclusive,final String deviceid,final String type,final NetHelper helper) {
	params = new RequestParams();
	String aesphone = phone;
	try {
		// On any exception aesphone stays the plain number, so the request still goes out with it.
		aesphone = AESCrypt.encrypt (NetInterface.AES_KEY, phone);
	} catch (Exception e1) {
		e1.printStackTrace();
	}
	JSONObject ClientKey = new JSONObject();
	String content = null;
	try {
		ClientKey.put("code", "110103");
		ClientKey.put("phone", aesphone);
		ClientKey.put("type", type);
		// A null getMD5 result becomes the text "null" because of the appended "".
		ClientKey.put("pwd", EncryptUtil
				.getMD5(pwd)+"");
		ClientKey.put("exclusive", exclusive);
		ClientKey.put("deviceid", deviceid);
		content = buildParamStr(ClientKey);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	if (content != null) {
		params.addBodyParameter("data", content);
	}
	
	// Posts the request.
	send(params, helper);
}

	/**
	 * 发送bug
	 * @param uid
	 * @param content
	 */
	public void sendBug(int uid, String content) {
		// Does not use the JSON "data" wrapper: code "16", uid and content are added as three
		// separate form fields.
		params = new RequestParams();
		
		params.addBodyParameter("code", "16");
		params.addBodyParameter("uid", ""+uid );
		params.addBodyParameter("content", content);
		// Passes a null helper, so send's null checks skip every callback and the outcome is only
		// logged.
		send(params, null);
	}

	/**
	 * Every request in this class ends here. It POSTs the given builder to NetInterface.SERVER_URL
	 * and forwards the outcome to helper when one is given.
	 */
	private void send(RequestParams params, final NetHelper helper) {
		// Runs before every POST and overrides the 15000 ms expiry set in the constructor with 3 *
		// 1000 = 3000 ms.
		utils.configCurrentHttpCacheExpiry(3*1000);
		// The request is asynchronous: send returns right away, and the result arrives later
		// through one of the two callbacks below.
		utils.send(HttpRequest.HttpMethod.POST, NetInterface.SERVER_URL, params,
				
				

				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Logs the library's message before the null check, so failures are logged
						// even when no helper was given.
						Log.i("******", "请求不成功！" + msg);

						// helper may be null (sendBug passes null), so it is checked before use.
						if (helper != null){
							helper.onFail(error, msg);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Logs the raw response text under the tag "data" through LogUtils.
						LogUtils.log("data", responseInfo.result);
						// The response is handed over as a string without parsing; callers decode
						// the server's reply themselves.
						if (helper != null)
							helper.onSuccess(responseInfo.result);
						Log.i("******", "请求成功l！");
					}

				});
	}

	/**
	 * 下载文件
	 * @param url
	 * @param target
	 * @param helper
	 */
	public void downloadFile(String url, String target, final NetHelper helper) {
		// Downloads url to the target path. The two false arguments turn off xUtils' resume of
		// partial downloads and its automatic renaming, so the file is saved at target. helper
		// must not be null, since all three callbacks call it directly.
		utils.download(url, target, false, false,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(
							ResponseInfo<File> responseInfo) {
						// Reports the absolute path of the saved file as the success text, not its
						// contents.
						helper.onSuccess(responseInfo.result.getAbsolutePath());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						helper.onFail(error, msg);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Forwards progress as total and current byte counts plus the upload flag
						// from the library.
						helper.onLoadding(total, current, isUploading);
					}
				});
	}

}
