// Stand-in for ShareSDK 2.x (cn.sharesdk.framework.Platform): plain stand-in, not the vendor's code.
// A share keeps its parameters (getShareParams) and reports back through the listener's onComplete
// on the main looper; nothing leaves the device.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private ShareParams shareParams;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) { this.listener = listener; }

    /** The parameters of the last share. */
    public ShareParams getShareParams() { return shareParams; }

    /**
     * Always reports success here, unlike ShareSDK, which may call onError or onCancel.
     */
    public void share(ShareParams params) {
        shareParams = params;
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>()));
        }
    }

    public static class ShareParams {
        public int shareType;
        public String imageUrl;
        public String url;
        private String title;
        private String text;

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getText() { return text; }

        public void setText(String text) { this.text = text; }
    }
}
