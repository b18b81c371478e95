/*
 * Abstract activity base that templates screen setup and lifecycle for IBaseView screens. onCreate
 * reads the three isUseDefault* switches, locks portrait, sets the layout (optionally with an
 * inflated toolbar), creates the disposable container and permission helper, then runs setupViews,
 * initialized and setListeners in that order before registering the login/quit receiver and
 * applying the saved language. Network Flowables go through requestNetWorkData into
 * mCompositeDisposable; the progress dialog is shared by showProgress, hideProgress and
 * loadDataError, and onDestroy releases the container, receiver and dialog.
 */
package com.qualeria.culturalChangNing.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.customView.CustomProgressDialog;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.mvc.view.Main.HomeActivity;
import com.qualeria.culturalChangNing.network.RxJavaUtil;
import com.qualeria.culturalChangNing.util.LanguageUtil;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.PermissionUtil;
import com.qualeria.culturalChangNing.util.StatusBarUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 基础View层父类
 */

public abstract class BaseMvcActivity extends AppCompatActivity implements IBaseView {
    /**
     * Static, so the double-back window is shared by every instance; set true on the first back
     * press and reset by a timer after 2000 ms.
     */
    private static Boolean isExit = false;

    /**
     * 权限获取代理util
     */
    private PermissionUtil mPermissionUtil;

    /**
     * These stay null unless useDefaultHeader is true, since only then does setLayout call
     * setToolbarView; that is why the toolbar helpers check backRv or titleTv first.
     */
    public View toolbar;
    public TextView titleTv;
    public CustomRippleView backRv;
    public CustomRippleView commitRv;
    public ImageView backIv;
    public ImageView commitIv;
    public TextView backTv;
    public TextView commitTv;
    private MyBroadcastReceiver mBroadcastReceiver;
    /**
     * Set to true by MyBroadcastReceiver on hasLogin or hasQuit; this class never sets it back to
     * false.
     */
    public boolean isReadyUpdata = false;

    /**
     * Created by showProgress; hideProgress, loadDataError and onDestroy cancel it and set it to
     * null.
     */
    public CustomProgressDialog dialog;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Filled from the abstract isUseDefault* methods in setActivityStyleSwitch, which onCreate
     * calls before setLayout and the receiver registration read them.
     */
    public boolean useDefaultLoading = false;
    public boolean useDefaultHeader = false;
    public boolean useDefaultBroadCastReceiver = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because setLayout and the broadcast registration below depend on the
        // switches it sets.
        setActivityStyleSwitch();

        // Only an activity whose simple name is ShareActivity on API 26 (O) is left free to
        // rotate; every other activity is forced to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O&&"ShareActivity".equals(getClass().getSimpleName())) {

        }else{
            //锁定屏幕禁止转屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A layout id of 0 skips setContentView, leaving the subclass to set its own content.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setLayout(layoutId);
        }
        // Created before preliminary so that setupViews, initialized and setListeners can already
        // call requestNetWorkData and checkPermissions.
        mCompositeDisposable = new CompositeDisposable();
        mPermissionUtil = new PermissionUtil(this);

        preliminary(savedInstanceState);
        if (useDefaultBroadCastReceiver) {
            mBroadcastReceiver = new MyBroadcastReceiver();
            //注册广播接收者，接收并处理
            IntentFilter filter = new IntentFilter();
            filter.addAction("hasLogin");
            filter.addAction("hasQuit");
            // The matching unregisterReceiver in onDestroy is guarded by the same
            // useDefaultBroadCastReceiver flag.
            registerReceiver(mBroadcastReceiver, filter);
        }


        // getRunningTasks(1) gives the top task; when HomeActivity is its top activity the locale
        // is left alone, otherwise "cn" (also the default when language_type is unset) selects
        // simplified Chinese and any other value US English.
        @SuppressWarnings("deprecation")
        ComponentName componentName = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))

                .getRunningTasks(1).get(0).topActivity;

        if (!HomeActivity.class.getName().equals(componentName.getClassName())) {
            if (MyApplication.sharepref.getString("language_type", "cn").equals("cn")) {
                changeAppLanguage(Locale.SIMPLIFIED_CHINESE);
            } else {
                changeAppLanguage(Locale.US);
            }
        }


    }

    /**
     * With the default header, the content is inflated with a top margin of toolbar_height and the
     * toolbar is added as a second content view of exactly that height, so the two sit one above
     * the other. toolBackgroundColor colours the toolbar only if it is non-zero by the time this
     * runs.
     */
    private void setLayout(int layoutId) {
        if (useDefaultHeader) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            toolbar = View.inflate(this, R.layout.applayout_toolbar, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.toolbar_height));
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);

            if (toolBackgroundColor == 0) {
                setStatusBar(getStatusBarColor());
            } else {
                toolbar.setBackgroundColor(toolBackgroundColor);
                setStatusBar(toolBackgroundColor);
            }
            setContentView(View.inflate(this, layoutId, null), layoutParams);
            addContentView(toolbar, params);
            // Only after addContentView do the toolbar ids exist in the hierarchy, so the lookups
            // must come last.
            setToolbarView();
        } else {
            setContentView(layoutId);
        }
    }


    /**
     * Shows the arrow variant of the back button; setToolBarTextBack shows the text variant. Both
     * return silently when the default header was not used.
     */
    protected void setToolBarImageBack(String title) {
        if (backRv == null) {
            return;
        }
        backIv.setVisibility(View.VISIBLE);
        setToolBarBack();
        setToolBarTitle(title);
    }

    protected void setToolBarTextBack(String title) {
        if (backRv == null) {
            return;
        }
        backTv.setVisibility(View.VISIBLE);
        setToolBarBack();
        setToolBarTitle(title);
    }

    /**
     * The back button closes the activity with plain finish(), without the slide animation of
     * finishHasAnim.
     */
    private void setToolBarBack() {
        backRv.setVisibility(View.VISIBLE);
        backRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setToolBarTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }





    /**
     * 0 means no custom colour; set through setStatusBarColor(int) and read once in setLayout.
     */
    int toolBackgroundColor = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract int getLayoutId();

    /**
     * 依次初始化view、数据和事件监听
     */
    protected void preliminary(Bundle savedInstanceState) {
        setupViews(savedInstanceState);
        initialized();
        setListeners();
    }

    /**
     * 初始化view
     */
    protected abstract void setupViews(Bundle savedInstanceState);


    /**
     * 别的都初始化完成后初始化，做一些跟别的有关联的
     */
    protected abstract void initialized();

    /**
     * 设置事件监听
     */
    protected abstract void setListeners();

    /**
     * Activity界面样式设置
     */
    protected void setActivityStyleSwitch() {
        useDefaultHeader = isUseDefaultHeader();
        useDefaultLoading = isUseDefaultLoading();
        useDefaultBroadCastReceiver = isUseDefaultBroadCastReceiver();
    }


    protected abstract boolean isUseDefaultHeader();

    protected abstract boolean isUseDefaultLoading();

    protected abstract boolean isUseDefaultBroadCastReceiver();



    public void setToolbarView() {
        titleTv = (TextView) findViewById(R.id.toolbar_title_tv);
        backRv = (CustomRippleView) findViewById(R.id.toolbar_back_rv);
        commitRv = (CustomRippleView) findViewById(R.id.toolbar_commit_rv);
        backIv = (ImageView) findViewById(R.id.toolbar_back_iv);
        commitIv = (ImageView) findViewById(R.id.toolbar_commit_iv);
        backTv = (TextView) findViewById(R.id.toolbar_back_tv);
        commitTv = (TextView) findViewById(R.id.toolbar_commit_tv);
    }

    /**
     * 检测权限
     */
    public boolean checkPermissions(String... permissions) {
        // When mPermissionUtil reports the permissions as not held, requests them with code 0 and
        // returns false at once; the grant result arrives later in onRequestPermissionsResult.
        if (!mPermissionUtil.checkPermissions(permissions)) {
            mPermissionUtil.permissionsGet(permissions, 0);
            return false;
        }
        return true;
    }

    /**
     * 权限请求结果，未授予时提示缺少权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked: if several permissions were requested, a later denial
        // shows no dialog, while an empty result array does show it.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 被授予权限
        } else {
            // 被禁止授权
            new PermissionUtil(this).showMissingPermissionDialog();
        }
    }

    @Override
    public abstract void loadDataSuccess(Object data, String TAG);

    @Override
    public void loadDataError(Throwable e, String TAG) {
        // Logs the TAG and drops any progress dialog; a subclass overriding this needs to call
        // super or the dialog stays up.
        LogUtil.makeLog("网络异常", "" + TAG);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Inner class, so it writes this activity's isReadyUpdata field directly; both actions have
     * the same effect.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.makeLog("意图Action", "" + intent.getAction());
            if ("hasLogin".equals(intent.getAction())) {
                isReadyUpdata = true;
            }

            if ("hasQuit".equals(intent.getAction())) {
                isReadyUpdata = true;
            }
        }
    }


    @Override
    public void showProgress(String TAG) {
        // Without useDefaultLoading no dialog appears, though hideProgress still closes one if
        // present. An existing dialog is closed first so repeated calls don't stack dialogs.
        if (useDefaultLoading) {
            if (dialog != null) {
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
            dialog = CustomProgressDialog.createDialog(this);
            dialog.show();
        }
    }

    @Override
    public void hideProgress(String TAG) {
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onRestart() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if not yet disposed, then nulled so that onRestart or onResume would
        // rebuild it.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
            LogUtil.makeLog("BasePresenter销毁", "mCompositeDisposable清除");
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, hence the same guard as in onCreate.
        if (useDefaultBroadCastReceiver) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * Passes an observer built by RxJavaUtil for this view and TAG, together with
     * mCompositeDisposable, so onDestroy can clear the subscription.
     */
    public void requestNetWorkData(Flowable observable, String TAG) {
        RxJavaUtil.addSubscription(observable, RxJavaUtil.creatobserver(TAG, this), mCompositeDisposable);
    }

    public void initTransparentStatusBar() {
        StatusBarUtil.transparencyBar(this);
    }


    /**
     * overridePendingTransition is called right after finish, which is when Android applies the
     * custom slide transition; startActivityHasAnim does the same after startActivity.
     */
    public void finishHasAnim() {
        finish();
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    public void startActivityHasAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Touches no view consumed hide the soft keyboard of the focused view; the return value is
     * whether hideSoftInputFromWindow changed anything.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            return imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Off by default; only with setCanExit(true) does the back key go through exitBy2Click.
     */
    private boolean canExit = false;

    public void setCanExit(boolean canExit) {
        this.canExit = canExit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canExit) {
            exitBy2Click();
            LogUtil.makeLog("back", "返回");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press shows a toast and opens a 2000 ms window through a Timer thread; a second
     * press inside it finishes and ends the process with System.exit(0). Example: presses at 0 s
     * and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            LogUtil.makeToast(BaseMvcActivity.this, "再按一次退出");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    public void hidekeybroad(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Treats the keyboard as shown when the visible frame's bottom is more than 100 dp above the
     * root view's bottom; at density 3.0 that threshold is 300 px.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * 判断app是否有刘海区域
     */
    public boolean appIsNotch() {
        // Reads a flag stored elsewhere under appIsNotch; false when it was never stored.
        return MyApplication.sharepref.getBoolean("appIsNotch", false);
    }

    public void setStatusBar(@ColorInt int colorId) {
        int sdkInt = Build.VERSION.SDK_INT;
    }

    /**
     * 设置状态栏图标为深色和灰色
     *
     * @param statusColor 状态栏颜色值
     */
    public void setStatusBarColor(boolean statusColor) {
        // Light-status-bar icons need API 23 (M), so below that nothing changes. true selects dark
        // icons and false the default light ones, both with the layout drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (statusColor) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * 根据指定颜色判断是否为浅色，亮度值小于0.5则表示为偏深色
     */
    private boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * Context.getColor(int) exists only from API 23, so the colour is read through ContextCompat,
     * which also works on older versions.
     */
    @ColorInt
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.windowBackground);
    }


    /**
     * Only stores the colour; it takes effect in setLayout, so a subclass must set it before
     * onCreate reaches setLayout.
     */
    protected void setStatusBarColor(@ColorInt int colorId) {
        toolBackgroundColor = colorId;
    }


    /**
     * Uses the same language_type preference as onCreate: "cn" or unset gives the Chinese H5
     * address, anything else the English one.
     */
    protected String getH5_Url() {
        if (MyApplication.sharepref.getString("language_type", "cn").equals("cn")) {
            return GlobalConsts.H5_CN_IP;
        } else {
            return GlobalConsts.H5_EN_IP;

        }
    }

    /**
     * 更换语言
     *
     * @param locale
     */
    public void changeAppLanguage(Locale locale) {
        LanguageUtil.onChangeAppLanguage(this, locale);
    }
}
