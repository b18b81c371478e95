/* Stand-in for ShareSDK's WechatTimelineNotSupportedException (sign-in and share service; the SDK is not served). */
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Throwable {

    public WechatTimelineNotSupportedException(String message) {
        super(message);
    }
}
