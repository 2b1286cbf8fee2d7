/*
 * Implements IMessageParser by walking each bracketed match in order and emitting text and Emoji
 * items; empty text between adjacent emojis is skipped, and an empty message yields an empty list.
 */
package com.ixdetec.bqmmsdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiMessageParser
  implements IMessageParser
{
  // Splits the message into plain text segments and the emojis whose codes appear in [brackets]
  @Override
  public final List<Object> parse(String message, List<Emoji> emojis)
  {
    List<Object> result = new ArrayList<Object>();
    Matcher matcher = Pattern.compile("\\[([^\\[\\]]+)\\]", 2).matcher(message);
    // i marks where the next text segment starts; an unmatched bracket does not move it, so "hi
    // [x] [ok]" with only ok listed yields "hi [x] " then ok's Emoji.
    int i = 0;
    while (matcher.find())
    {
      for (int j = 0; j < emojis.size(); j++)
      {
        if (matcher.group(1).equals(emojis.get(j).getEmoCode()))
        {
          if (!message.substring(i, matcher.start()).equals("")) {
            result.add(message.substring(i, matcher.start()));
          }
          result.add(emojis.get(j));
          i = matcher.end();
          break;
        }
      }
    }
    if (i < message.length()) {
      result.add(message.substring(i));
    }
    return result;
  }
}
