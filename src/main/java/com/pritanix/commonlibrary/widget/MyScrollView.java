/*
 * A NestedScrollView whose touch scrolling can be switched off with setScroll, and which forwards
 * each scroll position change to one optional listener.
 */
package com.pritanix.commonlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 可禁止滚动，并提供滚动变化回调
 */
public class MyScrollView extends NestedScrollView {

    private OnScrollChangedListener scrollListener;
    /**
     * Defaults to true; when false, onTouchEvent consumes touches without passing them to the
     * scroll logic.
     */
    private boolean scrollEnabled=true;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setScroll(boolean  scrollEnabled){
        this.scrollEnabled=scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (scrollEnabled){
            return super.onTouchEvent(ev);
        }
        // Returning true claims the event so it goes no further, but scrolls made from code still
        // happen and still reach the listener.
        return true;
    }

    /**
     * 设置回调监听
     * @param onScrollChanged
     */
    public void setOnScrollChanged(OnScrollChangedListener onScrollChanged){
        this.scrollListener =onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener !=null){
            // l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
            // previous ones.
            scrollListener.onScrolled(l,t,oldl,oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
