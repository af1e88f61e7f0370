// Stand-in for the RongCloud IM SDK 2.x message body base (io.rong.imlib.model.MessageContent):
// in-process replacement, not the vendor's code. A body's toString() is the text a screen shows.
package io.rong.imlib.model;

public abstract class MessageContent {
}
