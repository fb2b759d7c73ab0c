// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (obfuscated name a.f): the view shown when the
// content is pulled up.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface f {

    View getView();
}
