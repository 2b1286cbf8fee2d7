// Stand-in for the BQMM emoji SDK's IBqmmSendMessageListener: receives what the send button sends.
package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {

	void onSendFace(Emoji emoji);

	void onSendMixedMessage(List<Object> objects, boolean hasEmoji);
}
