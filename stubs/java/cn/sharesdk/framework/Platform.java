// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves. The share and sign-in
// services can't be had, so each call reports at once, on the calling thread, to the PlatformActionListener
// it was given:
// - share(params): onError if params hold no title, text or url; else as the system property
//   "sharesdk.share.result" says: "complete" (the default), "error" or "cancel".
// - authorize(): with the system property "sharesdk.user.id" (and optional "sharesdk.user.name") set, the
//   account is stored in getDb() and onComplete is called; without it onError (no account to sign in with).
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    /** What to share: a title, a text, a link and an image address. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private ShareParams lastShared;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The params of the last share that was reported complete (a hook for tests), else null. */
    public ShareParams getLastShared() {
        return lastShared;
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        if (params == null || (isEmpty(params.title) && isEmpty(params.text) && isEmpty(params.url))) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
            return;
        }
        String result = System.getProperty("sharesdk.share.result", "complete");
        if ("error".equals(result)) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " share failed"));
        } else if ("cancel".equals(result)) {
            listener.onCancel(this, ACTION_SHARE);
        } else {
            lastShared = params;
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public void authorize() {
        if (listener == null) {
            return;
        }
        String userId = System.getProperty("sharesdk.user.id");
        if (isEmpty(userId)) {
            listener.onError(this, ACTION_AUTHORIZING,
                    new IllegalStateException("no " + name + " account (set -Dsharesdk.user.id)"));
            return;
        }
        String userName = System.getProperty("sharesdk.user.name", userId);
        db.setUser(userId, userName);
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("userId", userId);
        result.put("userName", userName);
        listener.onComplete(this, ACTION_AUTHORIZING, result);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
