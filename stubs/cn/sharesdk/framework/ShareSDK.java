/* Stand-in for ShareSDK's ShareSDK entry class (sign-in and share service; the SDK is not served). */
package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * Gives out the platforms. By default no platform client is installed, so sign-in and sharing end
 * in onError. The test hooks signIn, completeNextShare and reset change that; the app never calls
 * them.
 */
public class ShareSDK {

    private static final HashMap<String, PlatformDb> signedIn = new HashMap<>();
    private static boolean completeNextShare;
    private static HashMap<String, Object> lastShare;

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    /**
     * Test hook: the platform's next showUser reports a signed-in user with these values.
     */
    public static void signIn(String platformName, PlatformDb values) {
        signedIn.put(platformName, values);
    }

    /**
     * Test hook: the next OnekeyShare.show reports onComplete instead of the missing client.
     */
    public static void completeNextShare() {
        completeNextShare = true;
    }

    /**
     * Test hook: the fields of the last OnekeyShare.show (platform, title, titleUrl, text,
     * imagePath, url), or null.
     */
    public static HashMap<String, Object> getLastShare() {
        return lastShare;
    }

    /**
     * Test hook: back to the default, no client installed.
     */
    public static void reset() {
        signedIn.clear();
        completeNextShare = false;
        lastShare = null;
    }

    static PlatformDb signedInUser(String platformName) {
        return signedIn.get(platformName);
    }

    static Throwable clientMissing(String platformName) {
        return new WechatClientNotExistException(platformName + " client is not installed");
    }

    /**
     * Used by OnekeyShare: records the share and tells whether it completes.
     */
    public static boolean share(HashMap<String, Object> fields) {
        lastShare = fields;
        boolean complete = completeNextShare;
        completeNextShare = false;
        return complete;
    }
}
