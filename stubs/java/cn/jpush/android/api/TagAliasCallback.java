package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's alias/tags callback: told the result code (0 set, 6002 timed out) with the alias and
 * tags that were asked for.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
