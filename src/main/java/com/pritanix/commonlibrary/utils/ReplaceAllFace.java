package com.pritanix.commonlibrary.utils;

import android.content.Context;

/**
 * Description: 去掉文字中的表情符号，MyEditText粘贴时使用
 */
public class ReplaceAllFace {

    /**
     * Drops emoji: the emoji blocks of the supplementary plane, the symbol and dingbat blocks, and
     * the joiner and variation selectors that build emoji sequences.
     */
    public static String getreplaceface(Context context, String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if ((codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || codePoint == 0x200D || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)) {
                continue;
            }
            builder.appendCodePoint(codePoint);
        }
        return builder.toString();
    }
}
