// Stand-in for the RongCloud IMKit 2.x input providers (io.rong.imkit.widget.provider.InputProvider):
// in-process replacement, not the vendor's code. Plain classes naming the extra inputs a
// conversation offers; the conversation screen offers a location button for LocationInputProvider.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    private final RongContext context;

    protected InputProvider(RongContext context) { this.context = context; }

    public RongContext getContext() { return context; }

    public abstract static class ExtendProvider extends InputProvider {
        protected ExtendProvider(RongContext context) { super(context); }
    }
}
