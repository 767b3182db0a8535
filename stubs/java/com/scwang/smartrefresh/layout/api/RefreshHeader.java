// Stand-in for a SmartRefreshLayout type (the refresh header): nothing here calls a member of it,
// so it stays empty.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
