// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): OnLoadmoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    /** The list was pulled up at its end: load the next page, then call finishLoadmore. */
    void onLoadmore(RefreshLayout refreshlayout);
}
