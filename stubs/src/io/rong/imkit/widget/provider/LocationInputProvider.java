// Stand-in for the RongCloud IMKit 2.x location input (io.rong.imkit.widget.provider.LocationInputProvider):
// in-process replacement, not the vendor's code; a plain class.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class LocationInputProvider extends InputProvider.ExtendProvider {

    public LocationInputProvider(RongContext context) { super(context); }
}
