// Stand-in for the BQMM emoji SDK's IFetchEmojisByCodeListCallback: the answer to BQMM.fetchSmallEmojiByCodeList.
package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IFetchEmojisByCodeListCallback {

	void onSuccess(List<Emoji> emojis);

	void onError(Throwable error);
}
