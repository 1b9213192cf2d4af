// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): RefreshLayout, the layout that the refresh
// and load-more listeners are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
