/* Stand-in for ShareSDK's Platform (sign-in and share service; the SDK is not served). */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * One sign-in/share platform. No platform client exists on this machine unless a test signs a
 * user in through {@link ShareSDK#signIn(String, PlatformDb)}; otherwise showUser reports
 * WechatClientNotExistException to the listener's onError.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(getName());

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /**
     * True once showUser has signed a user in on this instance.
     */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb(getName());
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    /**
     * Reports the signed-in user (the values a test gave to ShareSDK.signIn) to onComplete, or
     * the missing client to onError. The account argument is not used.
     */
    public void showUser(String account) {
        PlatformDb signedIn = ShareSDK.signedInUser(getName());
        if (signedIn == null) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, ShareSDK.clientMissing(getName()));
            }
            return;
        }
        db = signedIn.copyFor(getName());
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(db.values()));
        }
    }
}
