// Stand-in for the RongCloud IM SDK 2.x location message (io.rong.message.LocationMessage):
// in-process replacement, not the vendor's code.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {

    private final double lat;
    private final double lng;
    private final String poi;
    private final Uri imgUri;

    private LocationMessage(double lat, double lng, String poi, Uri imgUri) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
        this.imgUri = imgUri;
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) { return new LocationMessage(lat, lng, poi, imgUri); }

    public double getLat() { return lat; }

    public double getLng() { return lng; }

    public String getPoi() { return poi; }

    public Uri getImgUri() { return imgUri; }

    @Override
    public String toString() { return "[\u4f4d\u7f6e] " + poi; }
}
