// Stand-in for a SmartRefreshLayout type (the refresh state): nothing here calls a member of it,
// so it stays empty.
package com.scwang.smartrefresh.layout.constant;

public class RefreshState {
}
