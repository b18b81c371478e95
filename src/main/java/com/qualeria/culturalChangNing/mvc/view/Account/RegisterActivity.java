/*
 * Registers a new account by phone number: the user requests an SMS code, then fills in a
 * nickname, the code and a password twice, and the form is sent only after local checks pass.
 * Every response arrives in loadDataSuccess, told apart by each model's TAG, and the responses
 * form a chain. A successful code request starts a countdown that locks the send button. A
 * successful registration fetches the new user's details, and those details are stored before a
 * check-day score request is sent and a closing dialog is shown. The phone that received the code
 * is remembered and must match the number submitted.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.application.StaticBean;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CommitRippleView;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;
import com.qualeria.culturalChangNing.entity.RegisterBean;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.model.Account.RegisterModel;
import com.qualeria.culturalChangNing.mvc.model.Account.SendCheckMsgRegisterModel;
import com.qualeria.culturalChangNing.mvc.model.Me.UserDetailModel;
import com.qualeria.culturalChangNing.mvc.model.User.AddScoreCheckDayModel;
import com.qualeria.culturalChangNing.mvc.view.Me.UserInfoActivity;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.MD5Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */

public class RegisterActivity extends BaseMvcActivity {

    private EditText telEt, msgEt, nickEt, pswEt1, pswEt2;
    private TextView timeTv;
    private CommitRippleView toCommitRv;
    private CustomRippleView sendMsgRv;
    private RegisterModel registerModel;
    // 验证码倒计时是否进行
    public static boolean ispost = false;
    private SendCheckMsgRegisterModel sendCheckNumModel;
    private AddScoreCheckDayModel scoreCheckDayModel;
    /**
     * Phone number for which a code was last sent successfully; it stays null until then.
     * Submitting requires the phone field to equal it, so editing the number after requesting a
     * code blocks registration until a new code is requested.
     */
    private String checkTel;
    /**
     * Read from the phone field on both the send-code and submit clicks, so it holds the number
     * from the latest click; loadDataSuccess copies it into checkTel.
     */
    private String phoneNum;
    private UserDetailModel mUserDetailModel;
    private String url;
    /**
     * Both are sent with the registration request and are filled in setupViews.
     */
    private String originType, originUrl;
    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_register;
    }

    @Override
    protected void initialized() {

    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if(getIntent().hasExtra("url")){
            url = getIntent().getExtras().getString("url");
        }
        // The source type falls back in order: the value in StaticBean, then the intent extra,
        // then "1". originUrl defaults to an empty string, so registration never sends null for
        // either.
        if (StaticBean.originType != null) {
            originType = StaticBean.originType;
        } else if (getIntent().hasExtra("originType")) {
            originType = getIntent().getStringExtra("originType");
        }else {
            originType = "1";
        }
        if (getIntent().hasExtra("originUrl")) {
            originUrl = getIntent().getStringExtra("originUrl");
        } else {
            originUrl = "";

        }


        setToolBarImageBack(getString(R.string.register));
        // The header's commit button is reused as a Login link.
        commitRv.setVisibility(View.VISIBLE);
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setText(getString(R.string.login));

        telEt = (EditText) findViewById(R.id.et1);
        msgEt = (EditText) findViewById(R.id.et2);
        nickEt = (EditText) findViewById(R.id.et3);
        pswEt1 = (EditText) findViewById(R.id.et4);
        pswEt2 = (EditText) findViewById(R.id.et5);
        sendMsgRv = (CustomRippleView) findViewById(R.id.send_msg_rv);
        timeTv = (TextView) findViewById(R.id.send_time_tv);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);
        // Each model's TAG is what loadDataSuccess compares against, so these must exist before
        // any request or response.
        sendCheckNumModel = new SendCheckMsgRegisterModel();
        registerModel = new RegisterModel();
        scoreCheckDayModel = new AddScoreCheckDayModel();
        mUserDetailModel=new UserDetailModel();
    }

    @Override
    protected void setListeners() {
        // Back and the header Login button both open the password login screen and close this one.
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(RegisterActivity.this, LoginPswActivity.class);
                startActivityHasAnim(intent);
                finishHasAnim();
            }
        });
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(RegisterActivity.this, LoginPswActivity.class);
                startActivityHasAnim(intent);
                finishHasAnim();
            }
        });
        sendMsgRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                phoneNum = telEt.getText().toString();
                if (phoneNum == null || phoneNum.length() == 0) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.pleas_phone_number));
                    return;
                }
                // Requires 11 digits that start with 1 and have 3 to 9 as the second digit:
                // 13812345678 passes, while 12812345678 and 1381234567 fail.
                Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$");
                Matcher matcher = pattern.matcher(phoneNum);
                if (matcher.matches() == false) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.please_phone));

                    return;
                }
                // Lets the countdown thread, started only on a successful response, emit its
                // ticks; the flag stays true until onDestroy.
                ispost = true;
                requestNetWorkData(sendCheckNumModel.post(phoneNum), sendCheckNumModel.TAG);
            }
        });
        toCommitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String nickStr = nickEt.getText().toString();
                phoneNum = telEt.getText().toString();
                String msgStr = msgEt.getText().toString();
                String psw1_Str = pswEt1.getText().toString();
                String psw2_Str = pswEt2.getText().toString();

                // Checks run in a fixed order and stop at the first failure with a toast:
                // nickname, phone, phone matching checkTel, code, password present, passwords
                // equal, then password format.
                if (nickStr == null || nickStr.length() == 0) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.please_enter_user_name));
                    return;
                }
                // Length counts chars, so a nickname of two Chinese characters passes.
                if (nickStr.length() < 2) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.usernames_should_two));
                    return;
                }
                if (phoneNum == null || phoneNum.length() == 0) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.pleas_phone_number));
                    return;
                }

                if (checkTel == null || !checkTel.equals(phoneNum)) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.not_authentication_code));
                    return;
                }
                if (msgStr == null || msgStr.length() == 0) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.please_verification_code));
                    return;
                }
                // Only the first entry is tested for emptiness; a filled first entry with an empty
                // second one is caught by the equality check below.
                if (psw1_Str == null || psw2_Str == null || psw1_Str.length() == 0) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.please_input_password));
                    return;
                }

                if (!psw1_Str.equals(psw2_Str)) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.inconsistent_passwords));
                    return;

                }
                // Six to twenty ASCII letters or digits, not all digits and not all letters:
                // abc123 passes, while 123456, abcdef and abc12 fail.
                Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
                Matcher matcher = pattern.matcher(psw1_Str);
                if (matcher.matches() == false) {
                    LogUtil.makeToast(RegisterActivity.this, getString(R.string.letters_and_numbers_password));

                    return;
                }

                requestNetWorkData(
                        registerModel.post(phoneNum,
                                nickStr,
                                MD5Utils.MD5(psw1_Str),
                                msgStr,
                                originType,
                                originUrl),
                        registerModel.TAG);
            }
        });
    }

    /**
     * Created as a field while the activity is built on the main thread, so the countdown thread
     * updates views through it. An arg1 above zero shows the remaining seconds and disables the
     * send button; zero re-enables the button and restores its label and colours.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != 0) {
                String text = msg.arg1 + "s";
                sendMsgRv.setEnabled(false);
                sendMsgRv.setBackgroundResource(R.drawable.corner_gray_4dp_bt);
                timeTv.setText(text);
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
    public void loadDataSuccess(Object object, String TAG) {

        // The code and registration calls count as successful on status "0", while the user-detail
        // call counts as successful on "200".
        if (sendCheckNumModel.TAG.equals(TAG)) {
            ResultBean resultBean = (ResultBean) object;
            if ("0".equals(resultBean.getStatus())) {

                LogUtil.makeToast(this, getString(R.string.sms_please_check));
                // The number is recorded only now, which ties the received code to this phone.
                checkTel = phoneNum;
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.makeLog("ispost", ispost + "");

                        // Each pass sleeps one second before it sends, so the button shows 60s
                        // after one second and is re-enabled about 61 seconds after the response.
                        // When ispost is false the loop runs out without sleeping or sending.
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
                // On failure the server's data is shown as the message.
                LogUtil.makeToast(this, resultBean.getData().toString());
            }

        } else if (registerModel.TAG.equals(TAG)) {
            RegisterBean registerBean = (RegisterBean) object;
            if ("0".equals(registerBean.getStatus())) {
                // Caches the registered phone as the account, then fetches the new user's details
                // using the user id from the registration response, with an empty second argument.
                MyApplication.sharepref.edit().putString("CacheAccount", checkTel).commit();
                requestNetWorkData(mUserDetailModel.post(registerBean.getUserId(), ""), mUserDetailModel.TAG);
            } else {
                LogUtil.makeToast(this, registerBean.getData());
            }

        } else if (TAG.equals(mUserDetailModel.TAG)) {
            ResultBean resultBean = (ResultBean) object;
            if ("200".equals(resultBean.getStatus())) {
                // The user must be stored first, because the score request reads the id back
                // through MyApplication.getUserinfo().
                MyApplication.putPref((UserBean) resultBean.getData());
                requestNetWorkData(scoreCheckDayModel.post(MyApplication.getUserinfo().getUserId()), scoreCheckDayModel.TAG);
                // The dialog cannot be dismissed by back or by an outside touch, so the user must
                // pick a button. Both buttons broadcast hasLogin and close this screen, and
                // confirm also opens UserInfoActivity.
                CustomDialog customDialog = new CustomDialog.Builder(RegisterActivity.this)
                        .setTitle(getString(R.string.login_was_successful))
                        .setImg(R.mipmap.realname_success_2x)
                        .setMessage(getString(R.string.personal_activities))
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("hasLogin");
                                sendBroadcast(intent);
                                Intent intent1 = new Intent(RegisterActivity.this, UserInfoActivity.class);
                                startActivityHasAnim(intent1);
                                finishHasAnim();
                            }
                        })
                        .setNegativeButton((getString(R.string.cancel)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("hasLogin");
                                sendBroadcast(intent);
                                finishHasAnim();
                            }
                        })
                        .create();
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.setCancelable(false);
                customDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the countdown thread, so it doesn't run on after the screen is gone.
        ispost = false;
    }
}
