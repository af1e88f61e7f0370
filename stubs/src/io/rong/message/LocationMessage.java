// Stand-in for the RongCloud IM SDK 2.x location message (io.rong.message.LocationMessage):
// in-process replacement, not the vendor's code.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {

    private final String poi;

    private LocationMessage(String poi) {
        this.poi = poi;
    }

    /**
     * lat, lng and imgUri are dropped in this stub; the SDK's message keeps them.
     */
    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) { return new LocationMessage(poi); }

    @Override
    public String toString() { return "[\u4f4d\u7f6e] " + poi; }
}
