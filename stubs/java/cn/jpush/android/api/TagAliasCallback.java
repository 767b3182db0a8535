// Stand-in for the JPush push service SDK (a push service, not rebuilt): the alias/tags callback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
