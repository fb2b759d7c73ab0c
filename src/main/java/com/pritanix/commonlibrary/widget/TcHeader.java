/*
 * Refresh header that centres a 30dp CircleView, with half that size as top and bottom padding.
 * The spinner runs only while the header is attached to a window.
 */
package com.pritanix.commonlibrary.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Refresh header: a turning CircleView, animated while the header is attached.
 */
public class TcHeader extends FrameLayout implements RefreshHeader {
    private final CircleView circleView;

    public TcHeader(Context context) {
        super(context);
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setPadding(0, size / 2, 0, size / 2);
        circleView = new CircleView(context);
        addView(circleView, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting on attach and stopping on detach keeps the endlessly repeating animator from
        // running while the header is detached.
        circleView.startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        circleView.stopAnim();
    }

    @Override
    public View getView() {
        return this;
    }
}
