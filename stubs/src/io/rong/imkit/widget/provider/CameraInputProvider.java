// Stand-in for the RongCloud IMKit 2.x camera input (io.rong.imkit.widget.provider.CameraInputProvider):
// in-process replacement, not the vendor's code; a plain class.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {

    public CameraInputProvider(RongContext context) { super(context); }
}
