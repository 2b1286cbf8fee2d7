// Stand-in for the BQMM emoji SDK's com.ixdetec.bqmmsdk.IMessageParser: splits a message into text and emojis (the tree's EmojiMessageParser implements it).
package com.ixdetec.bqmmsdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IMessageParser {

	List<Object> parse(String message, List<Emoji> emojis);
}
