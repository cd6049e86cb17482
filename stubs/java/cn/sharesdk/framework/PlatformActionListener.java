// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), which no registry serves: how a
// share or a third-party sign-in reports back. The int is the action (Platform.ACTION_*).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
