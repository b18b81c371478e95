/*
 * Sets up the process-wide SharedPreferences in onCreate and keeps the logged-in user in it as
 * Gson JSON under "userinfo". Every static helper reads sharepref or context, so they work only
 * after onCreate has run. putPref and clearPref write and remove the user, getUserinfo and islogin
 * read it back, and isloginAndToLogin sends a user who is not logged in to the login screen.
 */
package com.qualeria.culturalChangNing.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.view.Account.LoginPswActivity;

public class MyApplication extends Application {

    public static SharedPreferences sharepref;
    public static StaticBean staticBean = new StaticBean();
    public static boolean isDebug = false;
    /**
     * True for the first launch screen of this process.
     */
    public static boolean isFirstStart = true;

    private static final String PREF_USER = "userinfo";
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sharepref = getSharedPreferences("culturalChangNing", Context.MODE_PRIVATE);
        // The screen width in pixels is stored under "windowWidth" on every process start; commit
        // writes it synchronously before onCreate returns.
        sharepref.edit().putInt("windowWidth", getResources().getDisplayMetrics().widthPixels).commit();
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string stands for an unknown version rather than null.
            return "";
        }
    }

    public static boolean islogin() {
        return getUserinfo() != null;
    }

    public static UserBean getUserinfo() {
        String json = sharepref.getString(PREF_USER, "");
        // Nothing stored, or a user removed by clearPref, reads as not logged in.
        if (json.length() == 0) {
            return null;
        }
        return new Gson().fromJson(json, UserBean.class);
    }

    public static void putPref(UserBean userBean) {
        // The user id is also kept on its own under "userid", so clearPref removes both keys.
        sharepref.edit()
                .putString(PREF_USER, new Gson().toJson(userBean))
                .putString("userid", userBean.getUserId())
                .commit();
    }

    public static void clearPref() {
        sharepref.edit().remove(PREF_USER).remove("userid").commit();
    }

    /**
     * Opens the login screen when nobody is logged in.
     */
    public static boolean isloginAndToLogin(Context context, String originType, String originUrl) {
        // Returns true at once when logged in; otherwise starts login with originType and
        // originUrl as extras and returns false, so the caller should stop its action.
        if (islogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginPswActivity.class);
        intent.putExtra("originType", originType);
        intent.putExtra("originUrl", originUrl);
        context.startActivity(intent);
        return false;
    }
}
