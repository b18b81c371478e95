/* Stand-in for ShareSDK's OnekeyShare (sign-in and share service; the SDK is not served). */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * Collects one share and hands it to the platform. Without ShareSDK.completeNextShare the
 * platform client is missing and the callback gets WechatClientNotExistException in onError.
 */
public class OnekeyShare {

    private final HashMap<String, Object> fields = new HashMap<>();
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        fields.put("platform", platform);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        String name = (String) fields.get("platform");
        Platform platform = ShareSDK.getPlatform(name);
        boolean complete = ShareSDK.share(new HashMap<String, Object>(fields));
        if (callback == null) {
            return;
        }
        if (complete) {
            callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        } else {
            callback.onError(platform, Platform.ACTION_SHARE,
                    new WechatClientNotExistException(name + " client is not installed"));
        }
    }
}
