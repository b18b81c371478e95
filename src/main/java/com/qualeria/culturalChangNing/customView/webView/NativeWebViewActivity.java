/*
 * Hosts a WebView that loads the page named by the "url" extra and turns app-scheme links into
 * native screens. shouldOverrideUrlLoading first offers each URL to WebViewUtil.getUrltoDo, then
 * sends APP_SCHEME links to openAppLink, and lets the WebView load everything else itself. The
 * static instance field is set in setupViews and cleared in onDestroy only while it still points
 * to this activity. onResume is where results come back: an address JSON left in
 * MyApplication.staticBean is passed to the page once, and either update flag triggers a reload.
 * The back key and the header back button share goBackOrClose, which walks the page history before
 * closing.
 */
package com.qualeria.culturalChangNing.customView.webView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.application.StaticBean;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.entity.ShareInfoBean;
import com.qualeria.culturalChangNing.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalChangNing.mvc.view.Comment.ReleaseCommentActivity;
import com.qualeria.culturalChangNing.mvc.view.Main.ShareActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.ReciverAddressListActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.SettingActivity;
import com.qualeria.culturalChangNing.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * H5容器，显示Intent extra "url" 的页面。
 * 页面内的 ykqnl.com:// 链接打开原生界面，参数用 WebViewUtil.splitStr 读取（值需URL编码）：
 * ykqnl.com://login?url=&originType=&originUrl=&closeIfNotLogin=   登录（参数均可省略）
 * ykqnl.com://share?title=&desc=&link=&imageUri=&addIntegral=     分享
 * ykqnl.com://comment?type=(int)&id=                              发表评论
 * ykqnl.com://address?id=&type=(int, 默认0)                        选择收件地址
 * ykqnl.com://setting                                             设置
 * 选中的地址（type 0）在回到本页时以 receiveAddress(json) 交给页面。
 */
public class NativeWebViewActivity extends BaseMvcActivity {

    private static final String APP_SCHEME = "ykqnl.com://";

    /**
     * The living container, null when none exists. Login screens load or reload its page.
     */
    public static NativeWebViewActivity instance;

    public WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_webview;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Assigned first in setupViews, so the static reference is live as soon as the views
        // exist; a container created later replaces an earlier one here.
        instance = this;
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        webview = (WebView) findViewById(R.id.native_webview);
        WebSettings settings = webview.getSettings();
        // JavaScript must be on for the receiveAddress call in onResume to run; DOM storage lets
        // pages keep data in localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // getUrltoDo gets the first chance at every URL; true means it handled the URL
                    // and the WebView must not load it.
                    if (WebViewUtil.getUrltoDo(NativeWebViewActivity.this, url)) {
                        return true;
                    }
                    // Only app-scheme links reach openAppLink; returning false for all other URLs
                    // lets the WebView navigate normally.
                    if (url.startsWith(APP_SCHEME)) {
                        openAppLink(url);
                        return true;
                    }
                } catch (UnsupportedEncodingException | NumberFormatException e) {
                    // Reached on a bad encoding or a non-numeric type parameter; the link is
                    // logged and still consumed (true), so the WebView never tries to load the
                    // custom scheme.
                    LogUtil.makeLog("webview链接", url + " " + e);
                    return true;
                }
                return false;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header title follows the page's title each time the page reports one.
                titleTv.setText(title);
            }
        });
    }

    @Override
    protected void initialized() {
        // Only the first page comes from the Intent; later pages load through the WebView's own
        // navigation.
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                goBackOrClose();
            }
        });
    }

    /**
     * 打开 ykqnl.com:// 链接对应的原生界面，动作是 scheme 与 '?' 之间的文字
     */
    private void openAppLink(String url) throws UnsupportedEncodingException {
        String action = url.substring(APP_SCHEME.length()).split("[?]")[0];
        // Parsed once and shared by every branch; map.get returns null for any key the link left
        // out.
        HashMap<String, String> map = WebViewUtil.splitStr(url);
        Intent intent;
        if ("login".equals(action)) {
            intent = new Intent(this, LoginPswActivity.class);
            // Only keys present in the link are copied, so the login screen sees a missing
            // parameter as an absent extra, not as a null string.
            String[] keys = {"url", "originType", "originUrl", "closeIfNotLogin"};
            for (String key : keys) {
                if (map.containsKey(key)) {
                    intent.putExtra(key, map.get(key));
                }
            }
            startActivityHasAnim(intent);
        } else if ("share".equals(action)) {
            // Share parameters missing from the link stay null in the bean.
            ShareInfoBean bean = new ShareInfoBean();
            bean.setTitle(map.get("title"));
            bean.setDesc(map.get("desc"));
            bean.setLink(map.get("link"));
            bean.setImageUri(map.get("imageUri"));
            bean.setAddIntegral(map.get("addIntegral"));
            intent = new Intent(this, ShareActivity.class);
            intent.putExtra("bean", bean);
            startActivity(intent);
        } else if ("comment".equals(action)) {
            intent = new Intent(this, ReleaseCommentActivity.class);
            // type is required: when it is absent, parseInt(null) throws NumberFormatException,
            // which the WebViewClient catch logs.
            intent.putExtra("type", Integer.parseInt(map.get("type")));
            intent.putExtra("id", map.get("id"));
            startActivityHasAnim(intent);
        } else if ("address".equals(action)) {
            // An "id" extra puts the list into pick mode, so it is always sent.
            intent = new Intent(this, ReciverAddressListActivity.class);
            intent.putExtra("id", map.containsKey("id") ? map.get("id") : "");
            // type defaults to 0 when absent; a present but non-numeric value throws
            // NumberFormatException.
            intent.putExtra("type", map.containsKey("type") ? Integer.parseInt(map.get("type")) : 0);
            startActivityHasAnim(intent);
        } else if ("setting".equals(action)) {
            startActivityHasAnim(new Intent(this, SettingActivity.class));
        } else {
            // Unknown actions are only logged; the caller still returns true, so the link is
            // consumed.
            LogUtil.makeLog("webview链接", "未知链接 " + url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The JSON becomes the literal argument of receiveAddress and is then cleared, so each
        // selection reaches the page once.
        if (MyApplication.staticBean.addressJson != null) {
            webview.evaluateJavascript("receiveAddress(" + MyApplication.staticBean.addressJson + ")", null);
            MyApplication.staticBean.addressJson = null;
        }
        // Either flag causes a single reload; both are cleared so the next resume does not reload
        // again.
        if (isReadyUpdata || StaticBean.isNeedUpdata_comment) {
            isReadyUpdata = false;
            StaticBean.isNeedUpdata_comment = false;
            webview.reload();
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrClose();
    }

    /**
     * With history, goes one page back; on the first page, closes the screen with animation.
     */
    private void goBackOrClose() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finishHasAnim();
        }
    }

    /**
     * No request is started in this class, so the callback has nothing to handle.
     */
    @Override
    public void loadDataSuccess(Object data, String TAG) {
    }

    @Override
    public void onDestroy() {
        // The check keeps a newer container's reference when an older one is destroyed later.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
