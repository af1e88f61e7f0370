// Stand-in for ShareSDK 2.x's WeChat message (cn.sharesdk.wechat.utils.WXMediaMessage): plain stand-in, not the vendor's code.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;

    public WXMediaMessage(Object mediaObject) { this.mediaObject = mediaObject; }
}
