// Stand-in for a SmartRefreshLayout type (the refresh footer): nothing here calls a member of it,
// so it stays empty.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
