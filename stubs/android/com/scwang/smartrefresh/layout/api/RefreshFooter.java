// Stand-in for SmartRefreshLayout 1.x's RefreshFooter: the view shown when the content is pulled
// up.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();
}
