/*
 * Settings screen that shows the size of the app's external cache and lets the user clear it,
 * change the password, open the profile screen or log out. setupViews binds the rows and sets the
 * title. onResume refreshes the cache size and decides whether the password row is shown.
 * setListeners wires each row to its action. Logging out wipes the stored preferences, announces
 * the logout by broadcast, then swaps this screen for the password login screen.
 */
package com.qualeria.culturalChangNing.mvc.view.Me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;
import com.qualeria.culturalChangNing.mvc.view.Account.FixPswActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalChangNing.util.DataCleanManager;

/**
 * 设置
 */
public class SettingActivity extends BaseMvcActivity {

    /**
     * Clickable row for clearing the cache; its size label is the TextView below.
     */
    private RelativeLayout mMeClearRl;
    private TextView mMeClearTv;
    /**
     * Row that opens the password change screen; onResume can hide it.
     */
    private RelativeLayout mMeFixpswRl;
    private TextView mMeFixpswTv;
    private RelativeLayout mMeQuitRl;


    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mMeClearRl = (RelativeLayout) findViewById(R.id.me_claer_rl);
        mMeClearTv = (TextView) findViewById(R.id.me_claer_tv);
        mMeFixpswRl = (RelativeLayout) findViewById(R.id.me_fixpsw_rl);
        mMeFixpswTv = (TextView) findViewById(R.id.me_fixpsw_tv);
        mMeQuitRl = (RelativeLayout) findViewById(R.id.me_quit_rl);
        setToolBarImageBack(getString(R.string.setting));
    }

    @Override
    protected void initialized() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown as the size when getCacheSize throws, so the label never stays on stale or empty
        // text after a failure.
        String cacheSize = "0";
        try {
            cacheSize = DataCleanManager.getCacheSize(getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMeClearTv.setText(cacheSize);
        // The check only runs for a logged-in user; nothing here makes the row visible again, so
        // once GONE it stays hidden while this activity lives.
        if (MyApplication.islogin()) {
            String registerOrigin = MyApplication.getUserinfo().getRegisterOrigin();
            // 注册来源不是 "1" 时隐藏修改密码入口
            if (!"1".equals(registerOrigin)) {
                mMeFixpswRl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        // 登出
        mMeQuitRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog.Builder(SettingActivity.this).setTitle(getString(R.string.log_out))
                        .setMessage(getString(R.string.log_out_of_your_account))
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored preferences are wiped first, so the state is already
                                // logged out when the broadcast goes out and the login screen
                                // starts.
                                MyApplication.clearPref();
                                Intent intent = new Intent("hasQuit");
                                // Plain broadcast with the action "hasQuit"; any receiver
                                // registered for that action is told the user left.
                                SettingActivity.this.sendBroadcast(intent);
                                Intent intent_login = new Intent(SettingActivity.this,
                                        LoginPswActivity.class);
                                startActivityHasAnim(intent_login);
                                // Finishing after starting the login screen removes settings from
                                // the back stack, so Back from login does not return here.
                                finishHasAnim();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });


        // 清除缓存
        mMeClearRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read again after cleaning rather than set to zero, so the label
                // shows whatever the cleaner left behind.
                DataCleanManager.cleanExternalCache(SettingActivity.this);
                String cacheSize = "0";
                try {
                    cacheSize = DataCleanManager.getCacheSize(getExternalCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMeClearTv.setText(cacheSize);
            }
        });

        // 修改密码
        mMeFixpswRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FixPswActivity.class);
                startActivityHasAnim(intent);
            }
        });
        //跳转到个人信息
        findViewById(R.id.me_userinfo_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses plain startActivity, so unlike the other rows this move has no custom
                // transition.
                startActivity(new Intent(SettingActivity.this,UserInfoActivity.class));
            }
        });
    }

    @Override
    public void loadDataSuccess(Object tClass, String TAG) {

    }
}
