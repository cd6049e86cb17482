// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api), which no registry serves: the answer to
// JPushInterface.setAlias. responseCode 0 means the alias was set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
