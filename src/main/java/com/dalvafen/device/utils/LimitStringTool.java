/*
 * Trims newly entered text so that a string fits a weighted length, where each character that
 * takes more than one byte in the default encoding counts 2 and every other character counts 1.
 * limitByteCount checks whether the new span sits at the end, the start or the middle of the
 * string. It keeps the text outside that span and cuts the span from its front with geLimitString.
 * The result holds the trimmed string and a cursor position just after the kept span, or is null
 * when no trim is needed.
 */
package com.dalvafen.device.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class LimitStringTool {

    /**
     * Acts only when oldLenght is 0 and the string is longer than a quarter of limitCount, since a
     * shorter string fits even if every character weighs 2. newLength is the length of the span
     * that begins at start. Returns null in every other case.
     */
    public static LimitString limitByteCount(String originString, int start, int oldLenght, int newLength, int limitCount) {
        if (oldLenght == 0 && originString.length() > limitCount / 4) {
            try {
                return getUTFLimitString(originString, start, newLength, limitCount);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static LimitString getUTFLimitString(String nick, int start, int oldLenght, int limitCount) throws UnsupportedEncodingException {
        LimitString limitString = null;
        if (convertToByteCount(nick) > limitCount) {
            // The end case is tested first, so new text that fills the whole string (start 0) is
            // handled as an end insertion.
            if (start == nick.length() - oldLenght) {
                limitString = getUFTLimitStringFromEnd(nick, start, oldLenght, limitCount);
            } else if (start == 0) {
                limitString = getUFTLimitStringFromStart(nick, oldLenght, limitCount);
            } else {
                limitString = getUFTLimitStringFromMiddle(nick, start, oldLenght, limitCount);
            }
        }
        return limitString;
    }

    //截取头部字符，保留后面部分
    private static LimitString getUFTLimitStringFromStart(String nick, int oldLenght, int limitCount) {
        String starStr = nick.substring(0, oldLenght);
        String endStr = nick.substring(oldLenght);
        starStr = geLimitString(starStr, limitCount - convertToByteCount(endStr)).toString();
        nick = starStr + endStr;
        return new LimitString(nick, starStr.length());
    }

    //截取中间部分字符，保留前后
    private static LimitString getUFTLimitStringFromMiddle(String nick, int start, int oldLenght, int limitCount) {
        String starStr = nick.substring(0, start);
        String midStr = nick.substring(start, start + oldLenght);
        String endStr = nick.substring(start + oldLenght);
        midStr = geLimitString(midStr, limitCount - convertToByteCount(starStr) - convertToByteCount(endStr)).toString();
        nick = starStr + midStr + endStr;
        return new LimitString(nick, starStr.length() + midStr.length());
    }

    //截取尾部字符
    private static LimitString getUFTLimitStringFromEnd(String nick, int start, int oldLenght, int limitCount) {
        // E.g. "abc中文" with start 3 and limit 5: the prefix weighs 3, which leaves 2, so only "中"
        // is kept and the cursor goes to 4.
        String endtStr = nick.substring(0, start);
        endtStr += geLimitString(nick.substring(start), limitCount - convertToByteCount(endtStr)).toString();
        nick = endtStr;
        return new LimitString(nick, nick.length());
    }

    //从头部截取字符
    private static LimitString geLimitString(String nick, int limitCount) {
        int nicLength = nick.length();
        String formatNick = "";
        String curChar;
        int nicCount = 0;
        int cutLength;
        // Walks the string from its head and drops each consumed character from nick. A high
        // surrogate takes two chars when the remaining text contains a surrogate, and one
        // otherwise. The loop stops at the first character that would pass limitCount, e.g. "ab中文"
        // with limit 4 keeps "ab中" (1+1+2, and the next step would reach 6).
        for (int i = 0; i < nicLength; i += cutLength) {
            cutLength = Character.isHighSurrogate(nick.charAt(0)) ? 2 : 1;
            curChar = cutLength == nick.length() ? nick : nick.substring(0, cutLength);
            if (cutLength == 2) {
                if (!NickHandleTool.isContainEmoji(nick)) {
                    cutLength = 1;
                    curChar = nick.substring(0, cutLength);
                }
            }
            //每个英文记为一个字符，每个汉字记为两个字符
            nicCount += (curChar.getBytes().length > 1) ? 2 : 1;
            if (nicCount <= limitCount) {
                formatNick += curChar;
                if (nick.length() > cutLength) {
                    nick = nick.substring(cutLength);
                }
            } else {
                break;
            }
        }
        return new LimitString(formatNick, formatNick.length());
    }

    //判断字符长度是否大于限制值
    public static boolean isMoreThanLimitCount(String content, int maxLength) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return convertToByteCount(content) > maxLength;
    }

    /**
     * Weighs each char on its own: more than one byte in the default encoding adds 2, anything
     * else adds 1, so "a中" gives 3.
     */
    private static int convertToByteCount(String content) {
        int chinesCount = 0;
        int englishCount = 0;
        for (int i = 0; i < content.length(); i++) {
            String target = content.substring(i, i + 1);
            if (target.getBytes().length > 1) {
                chinesCount++;
            } else {
                englishCount++;
            }
        }
        return englishCount + chinesCount * 2;
    }

    public static class LimitString {
        private String str;
        private int selectPosition;

        private LimitString(String str, int selectPosition) {
            this.str = str;
            this.selectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        @Override
        public String toString() {
            return str;
        }
    }
}
