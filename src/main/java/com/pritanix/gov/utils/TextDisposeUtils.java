/*
 * Inserts text at the cursor of an EditText. addImageSpan inserts a tag string and draws a
 * drawable over it, addAT inserts a tag as plain text, and both then move the cursor to just after
 * the inserted text.
 */
package com.pritanix.gov.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

public class TextDisposeUtils {
    /**
     * The tag text stays in the field under the image, so getText still contains imgTag. setText
     * replaces the whole content with a copy that carries the new span.
     */
    public static void addImageSpan(Activity mContext, EditText mText, int resId,String imgTag) {
        SpannableString ss = null;
        int index = mText.getSelectionStart();
        Editable et = mText.getEditableText();
        // 往Editable中插入文本
        et.insert(index, imgTag);
        // 以指定的Editable对象创建一个SpannableString对象
        ss = new SpannableString(et);
        Drawable drawable = mContext.getResources().getDrawable(resId);
        // A drawable needs bounds before it can be drawn; here they match its intrinsic size.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        // 创建ImageSpan
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // 用ImageSpan替换指定的drawable文字
        // 利用setSpan设置style
        ss.setSpan(span, index, index + imgTag.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文本
        mText.setText(ss);
        // 替换后将光标处于最后
        mText.setSelection(index+imgTag.length());

    }

    /**
     * For example, with the cursor at 3 and atTag "@", the text is inserted at 3 and the cursor
     * ends at 4.
     */
    public static void addAT(Activity mContext, EditText mText,String atTag) {
        int index = mText.getSelectionStart();
        Editable et = mText.getEditableText();
        // 往Editable中插入文本
        et.insert(index, atTag);
        // 替换后将光标处于最后
        mText.setSelection(index+atTag.length());

    }

}
