package com.pritanix.gov.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {

    //使用传入的上下文,资源id初始化

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);

    }

    /**
     * @param canvas  文本所在的画布
     * @param text    文本,包括spanned的全文
     * @param start   图片相对整个文本的起始位置
     * @param end     图片相对整个文本的结束位置
     * @param x       spanned的横坐标
     * @param top     当前行顶部坐标
     * @param y       基线
     * @param bottom  当前行底部坐标
     * @param paint   使用的画笔
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the drawable on the glyph box, taking the baseline for both top and bottom, so
        // only the font's ascent and descent count and line spacing is ignored. For example,
        // y=100, ascent=-40, descent=10 and bounds bottom 30 give (200-30)/2 - 15 = 70, so the
        // image covers 70..100.
        int transY = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Save and restore keep the translate from shifting whatever is drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }


}
