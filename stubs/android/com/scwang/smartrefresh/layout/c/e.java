// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (obfuscated name c.e).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface e {

    /** The content was pulled down past the header: refresh. */
    void a(j refreshLayout);

    /** The content was pulled up past the footer: load more. */
    void b(j refreshLayout);
}
