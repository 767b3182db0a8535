// Stand-in for a SmartRefreshLayout type (the refresh header) under its obfuscated name: nothing here
// calls a member of it, so it stays empty.
package com.scwang.smartrefresh.layout.a;

public interface e {
}
