// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** The list was pulled down (or autoRefresh was called): load it anew, then call finishRefresh. */
    void onRefresh(RefreshLayout refreshlayout);
}
