/*
 * Runtime permission helpers bound to one activity. checkPermissions tests what is already
 * granted, and permissionsGet asks the system for permissions. showMissingPermissionDialog
 * explains a refusal and offers a jump to the app's settings page through startAppSettings. The
 * calls are independent, so the order of check, request, then dialog on denial is left to the
 * caller.
 */
package com.qualeria.culturalChangNing.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.qualeria.culturalChangNing.R;

public class PermissionUtil {

    private Activity mActivity;

    public PermissionUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * True when every permission is granted.
     */
    public boolean checkPermissions(String... permissions) {
        // An empty list counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult.
     */
    public void permissionsGet(String[] permissions, int requestCode) {
        // requestCode comes back with the result, so the activity can tell its requests apart.
        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    }

    public void showMissingPermissionDialog() {
        new AlertDialog.Builder(mActivity)
                .setMessage(mActivity.getString(R.string.missing_permission_message))
                .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(mActivity.getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No dismiss is needed here; an AlertDialog closes itself when a button is
                        // clicked.
                        startAppSettings(mActivity);
                    }
                })
                .show();
    }

    /**
     * Opens the system settings page of this app.
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's details page.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
