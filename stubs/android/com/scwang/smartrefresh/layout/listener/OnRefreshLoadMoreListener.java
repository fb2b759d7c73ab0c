// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    /** The content was pulled down past the header: refresh. */
    void onRefresh(RefreshLayout refreshLayout);

    /** The content was pulled up past the footer: load more. */
    void onLoadMore(RefreshLayout refreshLayout);
}
