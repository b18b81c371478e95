/*
 * Startup screen that checks permissions, asks the server whether this app version must be
 * updated, and then moves on to the home screen. initialized starts the chain: when
 * checkPermissions passes, setData sends the version request, otherwise the permission result or
 * the missing-permission dialog leads back to setData. loadDataSuccess or loadDataError routes the
 * version reply, or a failed request, to a forced-update dialog, an optional-update dialog, or
 * doNext. One dialog field holds whichever update dialog is showing, and fromSettings carries
 * state across a trip to the system settings.
 */
package com.qualeria.culturalChangNing.mvc.view.Main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;
import com.qualeria.culturalChangNing.entity.AppVersionBean;
import com.qualeria.culturalChangNing.mvc.model.Sample.CheckVersionModel;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.PermissionUtil;

import java.util.Arrays;

public class FirstPageActivity extends BaseMvcActivity {

    private ImageView mFirstPageIv;

    private CheckVersionModel checkVersionModel;

    /**
     * Holds the current update dialog, so a new one replaces it rather than stacking on top of it.
     */
    private CustomDialog dialog;

    /** Set when the missing-permission dialog opens the system settings. */
    private boolean fromSettings;

    /**
     * Passed to checkPermissions in initialized. A true result there lets setData run at once.
     */
    String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE
    };

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_firstpage;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mFirstPageIv = (ImageView) findViewById(R.id.first_page_iv);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initialized() {
        // Built before the permission check because setData needs it, whether it is reached from
        // here or later from the permission callbacks.
        checkVersionModel = new CheckVersionModel();

        if (checkPermissions(permissions)) {
            setData();
        }
    }


    /**
     * Sends "2" and the version name prefixed with "v", so version 1.2.0 is sent as "v1.2.0".
     * The reply (or its failure) decides what follows; home is opened through doNext.
     */
    public void setData() {
        //获取版本消息
        requestNetWorkData(checkVersionModel.post("2", "v" + MyApplication.getVersion()), checkVersionModel.TAG);
    }

    public void gotoAdverPage() {


    }


    /**
     * 处理请求网络获取的数据
     *
     * @param result 请求设置后返回的model
     * @param tag    model的标志位，防止加载时tag的混乱
     */
    @Override
    public void loadDataSuccess(Object result, String tag) {
        if (checkVersionModel.TAG.equals(tag)) {
            final AppVersionBean bean = (AppVersionBean) result;
            // Status "200" with update type "2" forces an update, and type "1" offers one. Any
            // other type, like any non-200 status, continues startup. Example: status "200" with
            // type "1" shows the optional dialog, and home opens only if the user declines.
            if ("200".equals(bean.getStatus())) {
                if ("2".equals(bean.getUpdateType())) { //强制更新
                    doForceVersionUpdate(bean);
                } else if ("1".equals(bean.getUpdateType())) { //普通更新
                    doNewVersionUpdate(bean);
                } else { //无更新
                    doNext();
                }
            } else {
                doNext();
            }
        }
    }

    public void doNext() {
        // Home is opened, after a one-second delay on the main thread, only while
        // MyApplication.isFirstStart is true. Otherwise nothing further happens here.
        if (MyApplication.isFirstStart) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoHome();
                }
            }, 1000L);
        }
    }

    @Override
    public void loadDataError(Throwable e, String TAG) {
        // Runs the base error handling first, then continues as if no update were needed, so a
        // failed version check does not hold up startup.
        super.loadDataError(e, TAG);
        doNext();
    }

    public void gotoHome() {
        Intent intent = new Intent(FirstPageActivity.this, HomeActivity.class);

        startActivityHasAnim(intent);
        // Removes this screen so it does not stay under the home screen on the back stack.
        finish();
    }

    /**
     * 强制版本升级
     */
    protected void doForceVersionUpdate(final AppVersionBean bean) {
        // Any dialog still showing is dismissed first, because the field is about to be
        // overwritten.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(FirstPageActivity.this)
                .setTitle(getString(R.string.upgrade_app))
                .setMessage(bean.getUpdateDescription())
                .setPositiveButton(getString(R.string.upgrade_now), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons finish the activity, so a forced update never reaches
                        // doNext. This button opens the update link first.
                        dialog.dismiss();
                        toUpdataApp(bean);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.exit), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).create();
        dialog.show();
        // Neither outside taps nor Back can close it, so only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    private void toUpdataApp(final AppVersionBean bean) {
        // Nothing is opened when the link is null or empty, yet the callers still finish the
        // activity.
        if (bean.getUpdateLink() != null && bean.getUpdateLink().length() > 0) { //打开网页，下载安装包
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // ACTION_VIEW hands the URI to whichever app handles it, for example a browser for an
            // http link.
            Uri uri = Uri.parse(bean.getUpdateLink());
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * 普通版本升级
     */
    protected void doNewVersionUpdate(final AppVersionBean bean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(FirstPageActivity.this)
                .setTitle(getString(R.string.discovery_versions))
                .setMessage(bean.getUpdateDescription())
                .setPositiveButton(getString(R.string.upgrade_now), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toUpdataApp(bean);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.no_upgrade), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Declining an optional update continues startup as if no update had been
                        // offered.
                        doNext();
                    }
                }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.makeLog("权限", requestCode + "\n" + Arrays.toString(permissions) + "\n" + Arrays.toString(grantResults));
        //grantResults[0]=0是允许;grantResults[0]=-1是不允许
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //已授权
            setData();
        } else { //不允许
            showMissingPermissionDialog();
        }
    }

    /**
     * Cancel still calls setData, so startup continues without the permission. The settings button
     * opens the app's system settings, and onRestart goes on from there. The dialog cannot be
     * cancelled with Back.
     */
    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        builder.setMessage("长宁文化云缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限，以便为您提供更好的文化服务。");
        builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                setData();
            }
        });
        builder.setPositiveButton(getString(R.string.setting), new android.content.DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Set before leaving, so onRestart knows the return is from settings and runs
                // initialized again.
                fromSettings = true;
                PermissionUtil.startAppSettings(FirstPageActivity.this);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Back from the app's system settings: the permissions are checked again and startup goes on.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (fromSettings) {
            // Cleared first so that later restarts from other screens do not repeat the permission
            // check.
            fromSettings = false;
            initialized();
        }
    }
}
