// Stand-in for SmartRefreshLayout 1.x's RefreshLayout, implemented by SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
