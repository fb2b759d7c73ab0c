// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: a progress drawable and a line of text
// under the content.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Shows one fixed line of text, where the library's footer changes its text and arrow as loading
 * goes on.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar progress;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(dp(20), dp(20)));
        TextView title = new TextView(context);
        title.setText("上拉加载更多");
        addView(title);
    }

    /** Sets the size of the progress drawable in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        progress.getLayoutParams().width = progress.getLayoutParams().height = dp(size);
        progress.requestLayout();
        return this;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }
}
