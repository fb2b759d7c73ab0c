// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), whose 1.x package no
// registry serves: a layout holding its content, with the header and footer behind it. Pulling the
// content down (or up) past the header (footer) calls the listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library, which holds the header open in a refreshing state until finishRefresh is
 * called, this stub springs the content back at once on release and then calls the listener, with
 * no refreshing state and no animation.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private OnRefreshLoadMoreListener listener;
    private View content;
    private View header;
    private View footer;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    /** Enables pulling down to refresh. */
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /** Enables pulling up to load more. */
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edges come only from the static default creators; the library also takes a header or
        // footer set on the layout or placed in its XML.
        if (header == null && headerCreator != null) header = addEdge(headerCreator.createRefreshHeader(getContext(), this).getView(), Gravity.TOP);
        if (footer == null && footerCreator != null) footer = addEdge(footerCreator.createRefreshFooter(getContext(), this).getView(), Gravity.BOTTOM);
    }

    private View addEdge(View view, int gravity) {
        view.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && canPull(header, enableRefresh) && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && canPull(footer, enableLoadMore) && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - downY) / 2;
                if (offset > 0 && !canPull(header, enableRefresh)) offset = 0;
                if (offset < 0 && !canPull(footer, enableLoadMore)) offset = 0;
                content.setTranslationY(offset);
                if (header != null) header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
                if (footer != null) footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = content.getTranslationY();
                content.setTranslationY(0);
                if (header != null) header.setVisibility(INVISIBLE);
                if (footer != null) footer.setVisibility(INVISIBLE);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    if (pulled > 0 && pulled >= header.getHeight()) listener.onRefresh(this);
                    else if (pulled < 0 && -pulled >= footer.getHeight()) listener.onLoadMore(this);
                }
                return true;
        }
        return false;
    }

    private static boolean canPull(View edge, boolean enabled) {
        return enabled && edge != null;
    }
}
