// Stand-in for a SmartRefreshLayout type (the load-more listener): nothing here calls a member of
// it, so it stays empty.
package com.scwang.smartrefresh.layout.listener;

public interface OnLoadMoreListener {
}
