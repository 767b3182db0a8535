// Stand-in for a SmartRefreshLayout type (the refresh listener): nothing here calls a member of it,
// so it stays empty.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshListener {
}
