// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): the type the refresh and
// load-more listeners receive. Implemented by SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
