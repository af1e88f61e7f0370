// Stand-in for the RongCloud IMKit 2.x image input (io.rong.imkit.widget.provider.ImageInputProvider):
// in-process replacement, not the vendor's code; a plain class.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) { super(context); }
}
