/*
 * Logs the user in with a phone number and an SMS code. A send request that returns status "1"
 * stores the number in checkTel and starts a 60-second countdown, which the handler applies to the
 * send button. Login then posts that number with the code, originType and originUrl. A successful
 * login triggers a user-detail request. A valid detail reply stores the user, starts a daily-score
 * request, broadcasts "hasLogin", refreshes any open NativeWebViewActivity page and closes the
 * screen. Every reply arrives in loadDataSuccess and is routed by comparing the TAG of each model.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.application.StaticBean;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CommitRippleView;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalChangNing.entity.LoginBean;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.model.Account.LoginCheckMsgModel;
import com.qualeria.culturalChangNing.mvc.model.Account.SendCheckMsgLoginModel;
import com.qualeria.culturalChangNing.mvc.model.Me.UserDetailModel;
import com.qualeria.culturalChangNing.mvc.model.User.AddScoreCheckDayModel;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginCheckNumActivity extends BaseMvcActivity {

    //model
    private LoginCheckMsgModel loginCheckNumModel;
    /**
     * One model for each request. Their TAG values are what loadDataSuccess and loadDataError
     * compare to tell the replies apart.
     */
    private UserDetailModel mUserDetailModel;
    private SendCheckMsgLoginModel sendCheckNumModel;
    private AddScoreCheckDayModel scoreCheckDayModel;

    //view
    private EditText telEt, msgEt;
    private CustomRippleView sendMsgRv;
    private CommitRippleView toCommitRv;

    //data
    public static boolean ispost;
    private String checkTel;
    private String phoneNum;
    /**
     * originUrl and originType go unchanged into the login request. url is the page the open web
     * view loads after login.
     */
    private String originUrl;
    private String originType;
    private String url;
    private TextView timeTv;

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login_checknum;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // url stays null when the extra is absent. The back handler and the web view step both
        // test it with StringUtils.isNotEmpty before using it.
        if(getIntent().hasExtra("url")) {
            url = getIntent().getExtras().getString("url");
        }
        // originType comes first from StaticBean.originType, then from the "originType" extra, and
        // otherwise falls back to "1". So any non-null value in StaticBean overrides what the
        // caller passed.
        if (StaticBean.originType!=null) {
        	originType=StaticBean.originType ;
        } else {
        	if(getIntent().hasExtra("originType")) {
        		originType = getIntent().getStringExtra("originType");
        	}else{
        		originType = "1";
        	}
        }
        // originUrl defaults to the empty string rather than null, so the login request always
        // gets a non-null value.
        if(getIntent().hasExtra("originUrl")) {
            originUrl = getIntent().getStringExtra("originUrl");
        }else{
        	originUrl = "";
        }
        setToolBarImageBack(getString(R.string.mobile_dynamic_login));
        telEt = (EditText) findViewById(R.id.et1);
        msgEt = (EditText) findViewById(R.id.et2);
        sendMsgRv = (CustomRippleView) findViewById(R.id.send_msg_rv);
        timeTv = (TextView) findViewById(R.id.send_time_tv);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);

        sendCheckNumModel = new SendCheckMsgLoginModel();
        loginCheckNumModel = new LoginCheckMsgModel();
        scoreCheckDayModel = new AddScoreCheckDayModel();
        mUserDetailModel = new UserDetailModel();
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Back opens the password login screen instead of just closing this one, and
                // passes url along only when it is non-empty.
                Intent it = new Intent(LoginCheckNumActivity.this, LoginPswActivity.class);
                if (StringUtils.isNotEmpty(url)) {
                    it.putExtra("url", url);
                }
                startActivityHasAnim(it);
                finishHasAnim();
            }
        });

        //获取验证码
        sendMsgRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                phoneNum = telEt.getText().toString();
                if (phoneNum == null || phoneNum.length() == 0) {
                    LogUtil.makeToast(LoginCheckNumActivity.this, getString(R.string.pleas_phone_number));
                } else {
                    // Same 11-digit rule as the forgotten-password screen: a leading 1 followed by
                    // a second digit from 3 to 9.
                    Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$");
                    Matcher matcher = pattern.matcher(phoneNum);
                    if (matcher.matches()) {
                        ispost = true;
                        //发送验证码
                        requestNetWorkData(sendCheckNumModel.post(phoneNum), sendCheckNumModel.TAG);
                    } else {
                        LogUtil.makeToast(LoginCheckNumActivity.this, getString(R.string.please_phone));
                    }
                }
            }
        });

        //登录
        toCommitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                phoneNum = telEt.getText().toString();
                String code = msgEt.getText().toString();
                if (phoneNum == null || phoneNum.length() == 0) {
                    LogUtil.makeToast(LoginCheckNumActivity.this, getString(R.string.pleas_phone_number));
                } else if (checkTel != null && checkTel.equals(phoneNum)) {
                    if (code.length() == 0) {
                        LogUtil.makeToast(LoginCheckNumActivity.this, getString(R.string.please_verification_code));
                    } else {
                        //登录
                        requestNetWorkData(loginCheckNumModel.post(checkTel, code, originType, originUrl), loginCheckNumModel.TAG);
                    }
                } else {
                    LogUtil.makeToast(LoginCheckNumActivity.this, getString(R.string.not_authentication_code));
                }
            }
        });
    }

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object obj, String TAG) {
        if (sendCheckNumModel.TAG.equals(TAG)) {
            ResultBean resultBean = (ResultBean) obj;
            // For this send reply, status "1" means success, unlike the "0" checked on the
            // forgotten-password screen.
            if ("1".equals(resultBean.getStatus())) {
                LogUtil.makeToast(this, getString(R.string.sms_please_check));
                // checkTel copies the phoneNum from the last click, so login must use that same
                // number.
                checkTel = phoneNum;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.makeLog("ispost", "" + ispost);
                        // Same countdown: one-second steps from 60 to 0, with 0 re-enabling the
                        // button. When ispost turns false, the remaining passes do nothing.
                        for (int i = 60; i >= 0; i--) {
                            if (ispost) {
                                try {
                                    Thread.sleep(1000);
                                    // Messages go through the activity's main-thread handler, so
                                    // the view changes happen on the UI thread rather than on this
                                    // worker thread.
                                    Message message = LoginCheckNumActivity.this.handler.obtainMessage();
                                    message.arg1 = i;
                                    handler.sendMessage(message);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            } else {
                LogUtil.makeToast(this, resultBean.getData().toString());
            }
        } else if (TAG.equals(loginCheckNumModel.TAG)) {
            LoginBean loginBean = (LoginBean) obj;
            // Success needs two levels: the outer status "1" and an inner getData().getStatus() of
            // "success". An inner failure shows the inner error message, and an outer status other
            // than "1" shows nothing.
            if ("1".equals(loginBean.getStatus())) {
                // On success, the user id from the login reply is used to fetch the full user
                // details, with an empty string as the second argument.
                if ("success".equals(loginBean.getData().getStatus())) {
                    //获取用户信息
                    requestNetWorkData(mUserDetailModel.post(loginBean.getData().getUserId(), ""), mUserDetailModel.TAG);
                } else {
                    LogUtil.makeToast(this, loginBean.getData().getErrorMsg());
                }
            }
        } else if (TAG.equals(mUserDetailModel.TAG)) {
            ResultBean resultUserBean = (ResultBean) obj;
            // The detail reply needs status "200" and non-null data. Otherwise login_failure is
            // shown, nothing is stored and the screen stays open.
            if (!"200".equals(resultUserBean.getStatus()) || resultUserBean.getData() == null){
                LogUtil.makeToast(this, getString(R.string.login_failure));
                return;
            }
            // The data is cast to UserBean and stored. The next line takes the user id for the
            // daily-score request from MyApplication.getUserinfo() after that store.
            MyApplication.putPref((UserBean) resultUserBean.getData());
            // loadDataSuccess has no branch for the score reply, and the screen finishes right
            // after, so its result is never shown here.
            requestNetWorkData(scoreCheckDayModel.post(MyApplication.getUserinfo().getUserId()), scoreCheckDayModel.TAG);
            LogUtil.makeToast(this, getString(R.string.successful_login));
            // "hasLogin" is a plain broadcast action string. Receivers registered for that action
            // learn that the login happened.
            sendBroadcast(new Intent("hasLogin"));
            // Runs only when a NativeWebViewActivity instance with a web view exists. The web view
            // loads url when one was given and otherwise reloads its current page.
            if (NativeWebViewActivity.instance != null && NativeWebViewActivity.instance.webview != null) {
                if (StringUtils.isNotEmpty(url)) {
                    NativeWebViewActivity.instance.webview.loadUrl(url);
                } else {
                    NativeWebViewActivity.instance.webview.reload();
                }
            }
            finishHasAnim();
        }
    }

    @Override
    public void loadDataError(Throwable throwable, String TAG) {
        super.loadDataError(throwable, TAG);
        // The base error handling runs first. A failed login request also shows login_failure,
        // while failed send, detail or score requests get only the base handling.
        if (TAG.equals(loginCheckNumModel.TAG)) {
            LogUtil.makeToast(this, getString(R.string.login_failure));
        }
    }

    /**
     * Bound to the main looper like the forgotten-password handler. A non-zero count such as 42
     * shows "42s" on a grey, disabled button, and 0 re-enables it with the send_code text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.arg1 != 0) {
                String time = message.arg1 + "s";
                sendMsgRv.setEnabled(false);
                sendMsgRv.setBackgroundResource(R.drawable.corner_gray_4dp_bt);
                timeTv.setText(time);
                timeTv.setTextColor(getResources().getColor(R.color.text_dark));
            } else {
                sendMsgRv.setEnabled(true);
                sendMsgRv.setBackgroundResource(R.drawable.corner_system_4dp_bt);
                timeTv.setText(getString(R.string.send_code));
                timeTv.setTextColor(getResources().getColor(R.color.google_white));
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the countdown thread, so it doesn't run on after the screen is gone.
        ispost = false;
    }
}
