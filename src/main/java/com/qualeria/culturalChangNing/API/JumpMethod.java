/*
 * Starts NativeWebViewActivity on an H5 address; jumpEventDetail builds the event-detail address
 * from the language preference and hands it to jumpWebView.
 */
package com.qualeria.culturalChangNing.API;

import android.content.Context;
import android.content.Intent;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.customView.webView.NativeWebViewActivity;

/**
 * Opens H5 pages in the web container.
 */
public class JumpMethod {

    public static void jumpWebView(Context context, String url) {
        Intent intent = new Intent(context, NativeWebViewActivity.class);
        // The address travels as the "url" string extra of the intent.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The event-detail page of the current language.
     */
    public static void jumpEventDetail(Context context, String activityId) {
        String h5Url;
        // An unset preference counts as "cn", and any other value gets the English pages. Example:
        // "en" and activityId "12" open H5_EN_IP + "/activity/detail.html?activityId=12", with the
        // id appended as it is.
        if (MyApplication.sharepref.getString("language_type", "cn").equals("cn")) {
            h5Url = GlobalConsts.H5_CN_IP;
        } else {
            h5Url = GlobalConsts.H5_EN_IP;
        }
        jumpWebView(context, h5Url + "/activity/detail.html?activityId=" + activityId);
    }
}
