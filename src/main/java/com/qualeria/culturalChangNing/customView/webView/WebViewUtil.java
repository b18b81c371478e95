/*
 * Decides what to do with a link tapped in the app's web page. A link containing the custom map
 * marker is claimed and nothing more is done with it here. A mailto: or tel: link is claimed and
 * shown in a confirm dialog that opens it on confirm. Any other link is left to the caller.
 * splitStr separately turns a link's query part into decoded key/value pairs.
 */
package com.qualeria.culturalChangNing.customView.webView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Description 解析webview 链接工具类
 */
public class WebViewUtil {

    /**
     * Holds the dialog built by the latest showDialog call; each call replaces it.
     */
    private static CustomDialog dialog;

    /**
     * Returns true when the link is taken here and false when the caller should deal with it. The
     * map test is a substring check, so the marker may sit anywhere in the url. A null url throws.
     */
    public static boolean getUrltoDo(NativeWebViewActivity activity,final String url) throws UnsupportedEncodingException {
        if (url.contains("ykqnl.com://tomap?")) {
            return true;
        } else if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            showDialog(url, activity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 得到对应键值对的hashmap
     */
    public static HashMap<String, String> splitStr(String url) throws UnsupportedEncodingException {
        // Parses only the text between the first and second '?'; with no '?' the map is empty.
        // Pairs without a value are skipped, and a later duplicate key overwrites an earlier one.
        // A value keeps any '=' after the first one.
        // Example: "x?id=5&n=a%20b" gives {id=5, n="a b"}.
        HashMap<String, String> params = new HashMap<>();
        String[] stringUrl = url.split("[?]");
        if (stringUrl.length > 1) {
            String[] str = stringUrl[1].split("&");
            for (int i = 0; i < str.length; i++) {
                String[] temp = str[i].split("=", 2);
                if (temp.length > 1)
                    params.put(temp[0], URLDecoder.decode(temp[1], "UTF-8"));
            }
        }
        return params;
    }

    protected static void showDialog(final String url, final Context context) {
        // Only the text between the first and second colon becomes the message, so "tel:123" shows
        // "123". A bare "tel:" splits into one element, so str[1] throws.
        String[] str = url.split(":");
        dialog = new CustomDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage(str[1])
                .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The whole original url, scheme included, goes to the system, which picks
                        // a dialer or mail app for ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
}
