// Stand-in for ShareSDK 2.x's WeChat app payload (cn.sharesdk.wechat.utils.WXAppExtendObject): plain stand-in, not the vendor's code.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;

    public WXAppExtendObject(String extInfo) { this.extInfo = extInfo; }
}
