/*
 * First step of password recovery: the user enters a phone number, asks for an SMS code, and is
 * then sent to ResetPswActivity with the number and the typed code. A successful send (status "0")
 * copies the number into checkTel. It also starts a background thread that counts down 60 seconds
 * and passes each remaining second to the handler, which greys out and relabels the send button on
 * the UI thread. The next step is only allowed while the field still holds the number the code was
 * sent to. The static ispost flag controls the countdown thread and is cleared in onDestroy.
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
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CommitRippleView;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.mvc.model.Account.SendCheckMsgForgetModel;
import com.qualeria.culturalChangNing.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPswActivity extends BaseMvcActivity {

    //model
    private SendCheckMsgForgetModel sendCheckNumModel;

    //view
    private EditText telEt, msgEt;
    /**
     * sendMsgRv is the send-code button that the countdown disables, and timeTv is the label that
     * shows the seconds left.
     */
    private CustomRippleView sendMsgRv;
    private CommitRippleView toCommitRv;

    //data
    private String checkTel;
    /**
     * phoneNum is read again from the field on every click, but checkTel copies it only when a
     * send succeeds. The two therefore differ if the number is edited after sending.
     */
    private String phoneNum;
    private TextView timeTv;
    /**
     * Static, so every instance of this activity shares it. It is set true on each send request
     * and false in onDestroy, and the countdown loop only sleeps and posts while it is true.
     */
    public static boolean ispost;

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
        return R.layout.activity_account_forget;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setToolBarImageBack(getString(R.string.forget_the_password));

        telEt = (EditText) findViewById(R.id.et1);
        msgEt = (EditText) findViewById(R.id.et2);
        sendMsgRv = (CustomRippleView) findViewById(R.id.send_msg_rv);
        timeTv = (TextView) findViewById(R.id.send_time_tv);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);

        sendCheckNumModel = new SendCheckMsgForgetModel();
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
//        发送验证码
        sendMsgRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                phoneNum = telEt.getText().toString();
                if (phoneNum != null && phoneNum.length() != 0) {
                    // Accepts exactly 11 digits, starting with 1 and with a second digit from 3 to
                    // 9. "13812345678" passes; "12812345678" and "1381234567" fail.
                    Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$");
                    Matcher matcher = pattern.matcher(phoneNum);
                    if (matcher.matches()) {
                        // ispost is raised before the request, so the countdown started when the
                        // reply succeeds will run.
                        ispost = true;
                        requestNetWorkData(sendCheckNumModel.post(phoneNum), sendCheckNumModel.TAG);
                    } else {
                        LogUtil.makeToast(ForgetPswActivity.this, getString(R.string.please_phone));
                    }
                } else {
                    LogUtil.makeToast(ForgetPswActivity.this, getString(R.string.please_phone));
                }

            }
        });
//        下一步
        toCommitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                phoneNum = telEt.getText().toString();
                String msgCode = msgEt.getText().toString();
                if (phoneNum != null && phoneNum.length() != 0) {
                    // Before any successful send, checkTel is null, so the not_authentication_code
                    // toast is shown. The same toast appears when the number was changed after
                    // sending.
                    if (checkTel != null && checkTel.equals(phoneNum)) {
                        // The server checks the typed code when the new password is set.
                        if (msgCode.length() == 0) {
                            LogUtil.makeToast(ForgetPswActivity.this, getString(R.string.please_verification_code));
                        } else {
                            Intent intent = new Intent(ForgetPswActivity.this, ResetPswActivity.class);
                            // The extras use the keys "tel" and "code", so the reset screen must
                            // read the same keys.
                            intent.putExtra("tel", phoneNum);
                            intent.putExtra("code", msgCode);
                            startActivityHasAnim(intent);
                            finishHasAnim();
                        }

                    } else {
                        LogUtil.makeToast(ForgetPswActivity.this, getString(R.string.not_authentication_code));
                    }
                } else {
                    LogUtil.makeToast(ForgetPswActivity.this, getString(R.string.please_phone));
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
            if ("0".equals(resultBean.getStatus())) {
                LogUtil.makeToast(this, getString(R.string.sms_please_check));
                // checkTel takes phoneNum as it is when the reply arrives, which is the number
                // read at the last send or next click.
                checkTel = phoneNum;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.makeLog("ispost", "" + ispost);
                        // Counts i from 60 down to 0, sleeping one second before each message. The
                        // label shows "60s" after the first second, and the handler receives 0
                        // about 61 seconds after the start. Once ispost is false, the remaining
                        // passes skip both the sleep and the message, so the loop ends at once.
                        for (int i = 60; i >= 0; i--) {
                            if (ispost) {
                                try {
                                    Thread.sleep(1000);
                                    Message message = handler.obtainMessage();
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
        }

    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper. That is why handleMessage can change views even though
     * the messages come from the countdown thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Any non-zero count, such as 42, shows "42s" and keeps the button disabled and grey.
            // A count of 0 re-enables it and restores its background, the send_code text and the
            // white colour.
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
