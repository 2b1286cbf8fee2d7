/*
 * Manages an emoji keyboard alongside the system soft keyboard, and turns emoji codes in text into
 * images. initbqmmsdk connects the SDK to the edit view, emoji keyboard and send button. It sizes
 * the keyboard from a height saved in the activity's preferences and adds a pre-draw listener that
 * keeps the two keyboards from showing at once. Soft keyboard visibility is inferred from how far
 * the bottom layout sits above mScreenHeight, so setmScreenHeight must be called before those
 * checks mean anything. Sent messages become "[code]" strings, and received ones are turned back
 * into image spans after the SDK fetches the matching emoji.
 */
package com.solbeto.haohaoxiuchesf.common.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.ixdetec.baseframe.bitmap.BitmapCreate;
import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.ixdetec.bqmmsdk.sdk.IFetchEmojisByCodeListCallback;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.AnimatedGifDrawable;
import com.ixdetec.bqmmsdk.widget.AnimatedImageSpan;
import com.ixdetec.bqmmsdk.widget.BQMMEditView;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;
import com.ixdetec.bqmmsdk.widget.UpdateListener;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class EmojiFaceManager {

	private static EmojiFaceManager instance;
	private BQMM bqmmsdk;
	/**
	 * Set when the emoji keyboard was requested while the soft keyboard was still open; the
	 * pre-draw listener shows the emoji keyboard once the soft keyboard is gone, then clears it.
	 */
	public boolean mPendingShowPlaceHolder;
	/**
	 * Screen height in pixels, used as the reference bottom. While it is 0, every gap is zero or
	 * negative, so the soft keyboard always reads as hidden.
	 */
	private int mScreenHeight;

	private EmojiFaceManager() {

	}

	public static EmojiFaceManager getInstance() {
		if (instance == null) {
			instance = new EmojiFaceManager();
		}
		return instance;

	}

	public int getmScreenHeight() {
		return mScreenHeight;
	}

	public void setmScreenHeight(int mScreenHeight) {
		this.mScreenHeight = mScreenHeight;
	}

	public void destroy() {

		if (bqmmsdk != null)
			bqmmsdk.destory();
	}

	/**
	 * ctx must be an Activity, because it is cast for preferences and the UI thread. The
	 * keyboard's starting height is the saved value or 250dp.
	 */
	public void initbqmmsdk(final Context ctx,
			final BQMMKeyboard bqmmKeyboard,
			BQMMSendButton bqmmSendButton, BQMMEditView bqmmEditText, final View rl_bottom,final SendCallbackInterface callback) {
		bqmmsdk = BQMM.getInstance();
		bqmmsdk.setEditView(bqmmEditText);
		bqmmEditText.setBQMMEditViewEmojiSize(1,
				DensityUtils.dip2px(ctx, FACESIZXE));
		bqmmsdk.setKeyboard(bqmmKeyboard);
		bqmmsdk.setSendButton(bqmmSendButton);
		bqmmsdk.load();

		// Large emoji are refused with a toast. Mixed messages go to callback as one flattened
		// string.
		bqmmsdk.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
			@Override

			public void onSendFace(Emoji emoji) {
				// 发送表情
				ToastUtil.showToast(ctx, "暂时不支持大表情");
				hideBqmmKeyboard(bqmmKeyboard);
			}

			@Override
			public void onSendMixedMessage(List<Object> objects,
					boolean hasEmoji) {

				if (objects != null && !objects.isEmpty()) {
					LogUtils.log("send", objects.get(0).toString());
					// send message
					// 获取编码
					getMixedMessageCodes(objects);

					// 获取文本
					// hasEmoji 标志是否含有emoji,如果没有emoji,则可以直接取text发送,不需要取编码

					if (callback !=null) {
						// Emoji become "[code]" and other parts use toString, e.g. text "hi"
						// followed by an emoji with code "smile" gives "hi[smile]".
						String sss =getMixedMessageString(objects);
						callback.getText(sss);
					}

				}


			}
		});

		final int defaultHeight = DensityUtils.dip2px(ctx,250);
		// Mode 0 is the activity's private preferences; the pre-draw listener rewrites this value
		// whenever it measures a new soft keyboard height.
		final int height = ((Activity) ctx).getPreferences(0).getInt(LAST_KEYBOARD_HEIGHT,defaultHeight);
		android.util.Log.e("keyboardHeight1",height+"");

		//使用保存的键盘高度
		ViewGroup.LayoutParams params = bqmmKeyboard.getLayoutParams();
		// When the keyboard has no layout params yet, the saved height is not applied here.
		if (params != null) {
			params.height = height;
			bqmmKeyboard.setLayoutParams(params);
		}

		//可以替换成手动点击的对于rootview的监听器  假如生成该界面时又输入框立即弹出 因此此时应该不给button padding 然后进行监听 一旦出现变化 就重新进行else中的逻辑判断
		bqmmEditText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (mPendingShowPlaceHolder) {
					// While the soft keyboard is still up, the emoji keyboard takes its measured
					// height and this frame is skipped. This repeats on each frame until the soft
					// keyboard closes.
					if (isKeyboardVisible(bqmmKeyboard,rl_bottom)) {
						//输入法仍在显示时，按其高度调整表情键盘的高度
						ViewGroup.LayoutParams params = bqmmKeyboard.getLayoutParams();
						int distance = getDistanceFromInputToBottom(rl_bottom);
						// Gaps at or below DISTANCE_SLOP count as no keyboard. An unchanged height
						// skips both the relayout and the preference write, e.g. a gap of 700 with
						// params.height 655 sets and saves 700.
						if (distance > DISTANCE_SLOP && distance != params.height) {
							params.height = distance;
							bqmmKeyboard.setLayoutParams(params);
							//更新键盘高度配置
							((Activity) ctx).getPreferences(0).edit().putInt(LAST_KEYBOARD_HEIGHT, distance).apply();
						}
						// Returning false cancels this draw, so the half-switched layout is not
						// shown.
						return false;
					}
					//这里逻辑发生在自动弹出输入法的时候 因为是监听outparent的变化 因此我们在已经弹出输入法时 可以使用自己的键盘 键盘本来应该就是一样高 因此不用更新 只有在手动切换的时候才会触发
					showBqmmKeyboard(ctx, bqmmKeyboard);
					mPendingShowPlaceHolder = false;
					return false;
				}
				//初次进入执行逻辑：当选择表情时直接隐藏输入图标 当输入法可见的时候直接隐藏osk
				if (isBqmmKeyboardVisible(bqmmKeyboard)) {
					if (isKeyboardVisible(bqmmKeyboard,rl_bottom)) {
						hideBqmmKeyboard(bqmmKeyboard);
						return false;
					}
				}
				return true;
			}
		});
	}



	//根据输入部分的se的上下坐标来判断是否弹出了输入法
	public boolean isKeyboardVisible(BQMMKeyboard bqmmKeyboard,View rl_bottom) {
		// With the emoji keyboard hidden, any gap over DISTANCE_SLOP means the soft keyboard is
		// up. With it shown, the gap must exceed its height plus the slop: with a 700px emoji
		// keyboard, a gap of 750 reads as closed and 800 as open.
		if ((getDistanceFromInputToBottom(rl_bottom) > DISTANCE_SLOP && !isBqmmKeyboardVisible(bqmmKeyboard))
				|| (getDistanceFromInputToBottom(rl_bottom) > bqmmKeyboard.getHeight() +DISTANCE_SLOP && isBqmmKeyboardVisible(bqmmKeyboard))) {
			return true;
		}
		return false;
	}

	//点击表情图标设置不同状态
	public void toggleClickOpenBroad(Context ctx,BQMMKeyboard bqmmKeyboard,BQMMEditView bqmmEditText,View rl_bottom,boolean isShown) {
		if (isShown) {
			showBqmmKeyboard(ctx, bqmmKeyboard);
		} else {
			hideBqmmKeyboard(bqmmKeyboard);
		}
		// Reached after the show or hide above; a hide hands input over to the system keyboard.
		if (!isShown) {
			//点击图标的时候能够弹出对键盘也能弹出软键盘 但是互斥 因此会成为两次点击事件
			showSoftInput(ctx, bqmmEditText);
		} else {
			// If the soft keyboard still seems open, the pending flag lets the pre-draw listener
			// finish the switch after it closes; otherwise the emoji keyboard is shown directly.
			if (isKeyboardVisible(bqmmKeyboard,rl_bottom)) {
				mPendingShowPlaceHolder = true;
				hideSoftInput(ctx, bqmmEditText);
			} else {
				showBqmmKeyboard(ctx,bqmmKeyboard);
			}
		}
	}

	/**
	 * Null or empty input leaves the view as it was. Text holding both brackets goes through emoji
	 * lookup, which first blanks the view while the fetch runs.
	 */
	public void setEmojiText(Context ctx,String dataS,TextView tv){
		if (dataS!=null && !dataS.equals("")) {
			if (dataS.contains("[") && dataS.contains("]")) {
				tv.setText("");
				showTextInfoFromStr(ctx, tv, dataS);
			} else {
				tv.setText(EngineUtil.getKeyStrForum(ctx, dataS));
			}
		}

	}

	public String parseEmojiData(String str){
		StringBuffer sendMsg = new StringBuffer();
		String atStr = "";
		if (str.contains("[") && str.contains("]") && str.contains("@")) {
			atStr = str.substring(0, str.indexOf(":") + 1);
			str = str.substring(str.indexOf(":") + 1);
		}
		return atStr + sendMsg.toString();
	}


	private void showSoftInput(Context ctx,View view){
		// Focus comes first so the input method has a focused view to attach to.
		view.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager)
				ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, 0);
	}

	public void hideSoftInput(Context ctx,View view){
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the window token is used, so any view in the window works; showBqmmKeyboard passes
		// the keyboard itself.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	/**
	 * Emoji edge length in dp, converted to pixels for the edit view and for drawn thumbnails.
	 */
	private static final int FACESIZXE = 30;

	private List<String> findEmojiByMsgStr(String message) {
		List<String> emoji_list = new ArrayList<String>();
		// 定义规则，即中括号包含一个或多个除中括号之外的其他字符，提取中间的字符作为表情名
		String rule = "\\[([^\\[\\]]+)\\]";
		Pattern pattern1 = Pattern.compile(rule, Pattern.CASE_INSENSITIVE);
		// 注意pattern.matcher(data)的data不能为null，否则会抛空指针异常
		Matcher matcher = pattern1.matcher(message);
		while (matcher.find()) {
			String group = matcher.group(1);
			emoji_list.add(group);
		}
		return emoji_list;
	}

	// 利用表情名称获取对应的表情图片信息，最终显示表情的方法入口（1）
	private void showTextInfoFromStr(final Context ctx,
			final TextView tv_chatcontent,  final  String  messagecontent) {

		List<String> emojis = findEmojiByMsgStr(messagecontent);
		// Text with no bracketed code is shown as is, with no SDK call.
		if (emojis.size() <= 0) {
			tv_chatcontent.setText(messagecontent);
		} else {
			BQMM.getInstance().fetchSmallEmojiByCodeList(ctx,
					findEmojiByMsgStr(messagecontent),
					new IFetchEmojisByCodeListCallback() {
						public void onSuccess(final List<Emoji> emojis) {
							// 成功获取到emoji以后在主线程显示
							((Activity) ctx).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (emojis == null) {
										tv_chatcontent.setText(messagecontent);
									} else {
										// The parser splits the message into Emoji objects and
										// plain text pieces, which showTextInfo draws in order.
										showTextInfo(ctx, tv_chatcontent,BQMM
												.getInstance()
												.getMessageParser()
												.parse(messagecontent, emojis));

									}

								}
							});
						}

						// On failure, as on a null result, the raw text with its bracket codes is
						// shown.
						public void onError(Throwable arg0) {
							((Activity) ctx).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									tv_chatcontent.setText(messagecontent);
								}
							});
						}
					});
		}
	}

	/**
	 * Each Emoji appends its "[code]" text and then spans exactly those characters, so the
	 * underlying text still holds the codes. An emoji whose guid is null or "null" stays plain
	 * text.
	 */
	private void showTextInfo(Context ctx, TextView tv_chatcontent,
			List<Object> emojis) {

		SpannableStringBuilder sb = new SpannableStringBuilder();
		for (int j = 0; j < emojis.size(); j++) {
			if (emojis.get(j).getClass().equals(Emoji.class)) {
				Emoji item = (Emoji) emojis.get(j);
				String tempText = "[" + item.getEmoCode() + "]";
				sb.append(tempText);
				if (item.getGuid() != null && !item.getGuid().equals("null")) {
					// .png thumbnails become static spans of FACESIZXE dp. Other emoji are read as
					// animated GIFs, falling back to the thumbnail if opening or decoding throws.
					if (item.getThumbail().endsWith(".png")) {
						Bitmap bit = null;
						try {
							bit = BitmapCreate.bitmapFromFile(
									item.getPathofThumb(),
									DensityUtils.dip2px(ctx, FACESIZXE),
									DensityUtils.dip2px(ctx, FACESIZXE));
							sb.setSpan(new ImageSpan(ctx, bit), sb.length()
									- tempText.length(), sb.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							InputStream is = new FileInputStream(
									item.getPathofImage());
							if (is != null) {
								sb.setSpan(
										new AnimatedImageSpan(
												new AnimatedGifDrawable(
														is,
														item.getPathofImage(),
														new UpdateListener() {
															@Override
															public void update() {
																// Each GIF frame update invalidates the text view so
																// the span redraws; postInvalidate works from any
																// thread.
																tv_chatcontent
																		.postInvalidate();
															}
														})), sb.length()
												- tempText.length(),
										sb.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								is.close();
							}
						} catch (Exception e) {
							Bitmap bit = null;
							bit = BitmapCreate.bitmapFromFile(
									item.getPathofThumb(),
									DensityUtils.dip2px(ctx, FACESIZXE),
									DensityUtils.dip2px(ctx, FACESIZXE));
							sb.setSpan(new ImageSpan(ctx, bit), sb.length()
									- tempText.length(), sb.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							e.printStackTrace();
						}
					}
				}
			} else {
				sb.append(emojis.get(j).toString());
				String str = emojis.get(j).toString();
				// A plain piece starting with "@" is colored from index 0 of the builder through
				// its first ":", e.g. "@user:hi" as the first piece colors "@user:".
				if (str != null && str.length() > 1
						&& str.substring(0, 1).equals("@")) {
					int end = str.indexOf(":");
					sb.setSpan(
							new ForegroundColorSpan(ctx.getResources().getColor(
									R.color.self_blue)), 0, end + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
		}
		// The built text replaces the view's content in one call, after all spans are attached.
		tv_chatcontent.setText(sb);

	}


	public void showBqmmKeyboard(Context ctx,BQMMKeyboard bqmmKeyboard) {
		// The soft keyboard is dismissed before the emoji keyboard appears, so both are not shown
		// together.
		hideSoftInput(ctx,bqmmKeyboard);
		// Only GONE is switched to VISIBLE; an INVISIBLE keyboard stays invisible.
		if (bqmmKeyboard.getVisibility() == View.GONE) {
			bqmmKeyboard.setVisibility(View.VISIBLE);
		}
	}

	public void hideBqmmKeyboard(BQMMKeyboard bqmmKeyboard) {
		if (bqmmKeyboard.getVisibility() != View.GONE) {
			bqmmKeyboard.setVisibility(View.GONE);
		}
	}

	public boolean isBqmmKeyboardVisible(BQMMKeyboard bqmmKeyboard) {
		// Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
		return bqmmKeyboard.getVisibility() == View.VISIBLE;
	}


	/**
	 * Each part becomes a pair, [code, "1"] for emoji or [text, "0"] for text, e.g. "hi" then
	 * emoji "smile" gives [["hi","0"],["smile","1"]].
	 */
	public JSONArray getMixedMessageCodes(List<Object> objs) {
		List<JSONArray> msgCodeList = new ArrayList<JSONArray>();
		for (int i = 0; i < objs.size(); i++) {
			JSONArray codeList = new JSONArray();
			if (objs.get(i) instanceof Emoji) {
				codeList.put(((Emoji) objs.get(i)).getEmoCode());
				codeList.put("1");
			} else {
				codeList.put(objs.get(i).toString());
				codeList.put("0");
			}
			msgCodeList.add(codeList);
		}
		JSONArray jsonArray = new JSONArray(msgCodeList);
		return jsonArray;
	}

	public String getMixedMessageString(List<Object> objs) {
		StringBuffer sendMsg = new StringBuffer();
		for (int i = 0; i < objs.size(); i++) {
			if (objs.get(i) instanceof Emoji) {
				sendMsg.append("[" + ((Emoji) objs.get(i)).getEmoCode() + "]");
			} else {
				sendMsg.append(objs.get(i).toString());
			}
		}
		Log.i("strEmoji", objs.toString());
		return sendMsg.toString();
	}

	public String parseCopyData(String str){

		return str;
	}


	/**
	 * Preference key for the last measured soft keyboard height in pixels.
	 */
	private final String LAST_KEYBOARD_HEIGHT = "last_keyboard_height";

	// 判定键盘弹出关闭的距离
	private int DISTANCE_SLOP = 80;

	/**
	 * Scratch rectangle shared by every measurement, including each pre-draw pass, to avoid
	 * allocating.
	 */
	private Rect tmp = new Rect();

	// Bottom layout distance from the screen bottom.
	private int getDistanceFromInputToBottom(View rl_bottom) {
		// E.g. a screen height of 1920 with the layout bottom at 1200 gives 720.
		return mScreenHeight - getInputBottom(rl_bottom);
	}

	// Bottom layout lower edge.
	private int getInputBottom(View rl_bottom) {
		// The visible rectangle is in screen coordinates, matching mScreenHeight.
		rl_bottom.getGlobalVisibleRect(tmp);
		return tmp.bottom;
	}
}
