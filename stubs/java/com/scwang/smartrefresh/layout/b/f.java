// Stand-in for a SmartRefreshLayout type (the load-more listener) under its obfuscated name: nothing here
// calls a member of it, so it stays empty.
package com.scwang.smartrefresh.layout.b;

public interface f {
}
