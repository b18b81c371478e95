/* Stand-in for ShareSDK's PlatformDb (sign-in and share service; the SDK is not served). */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * The signed-in user's values of one platform. Keys read by the getters: "userId", "userName",
 * "userIcon", "userGender" ("m" or "f"); any other key (e.g. "unionid") is read with get.
 */
public class PlatformDb {

    private final String platformName;
    private final HashMap<String, String> values = new HashMap<>();

    public PlatformDb() {
        this(null);
    }

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userId");
    }

    public String getUserName() {
        return values.get("userName");
    }

    public String getUserIcon() {
        return values.get("userIcon");
    }

    public String getUserGender() {
        return values.get("userGender");
    }

    public String getPlatformNname() {
        return platformName;
    }

    HashMap<String, String> values() {
        return values;
    }

    PlatformDb copyFor(String platformName) {
        PlatformDb copy = new PlatformDb(platformName);
        copy.values.putAll(values);
        return copy;
    }
}
