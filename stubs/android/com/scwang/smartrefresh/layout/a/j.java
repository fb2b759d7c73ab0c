// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (obfuscated name a.j), implemented by
// SmartRefreshLayout.
package com.scwang.smartrefresh.layout.a;

public interface j {
}
