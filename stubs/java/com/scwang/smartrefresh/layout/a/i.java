// Stand-in for a SmartRefreshLayout type (the refresh state) under its obfuscated name: nothing here
// calls a member of it, so it stays empty.
package com.scwang.smartrefresh.layout.a;

public class i {
}
