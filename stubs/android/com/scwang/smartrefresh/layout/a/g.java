// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (obfuscated name a.g): the view shown when the
// content is pulled down.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface g {

    View getView();
}
