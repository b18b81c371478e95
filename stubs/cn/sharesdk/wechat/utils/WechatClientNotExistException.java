/* Stand-in for ShareSDK's WechatClientNotExistException (sign-in and share service; the SDK is not served). */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {

    public WechatClientNotExistException(String message) {
        super(message);
    }
}
