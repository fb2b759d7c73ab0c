/*
 * A ListView that measures itself at the full height of all its items, for use inside a scrolling
 * parent.
 */
package com.pritanix.commonlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //以最大可用高度测量，使列表在外部Scrollview中完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size inside the 30 bits a MeasureSpec leaves beside its
        // two mode bits, and AT_MOST lets ListView measure every row and take their summed height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
