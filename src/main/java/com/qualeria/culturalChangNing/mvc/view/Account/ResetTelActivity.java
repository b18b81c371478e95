/*
 * Lets the signed-in user bind or rebind a mobile number in two steps: a verification SMS is
 * requested for the typed number, then that number and the received code are submitted. Both
 * requests go through requestNetWorkData with a model tag, and loadDataSuccess tells the replies
 * apart by that tag. A successful SMS reply records the number in checkTel and starts a background
 * thread that posts one message per second to handler, which runs the send button's countdown on
 * the UI thread. Submitting is allowed only for the number that checkTel holds, and a successful
 * bind writes the number into the cached user and saves it.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CommitRippleView;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.model.Account.ResetTelModel;
import com.qualeria.culturalChangNing.mvc.model.Account.SendCheckMsgResetTelModel;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.StringUtils;

import java.util.regex.Pattern;

public class ResetTelActivity extends BaseMvcActivity {
    private CustomRippleView sendMsgRv;
    private CommitRippleView toCommitRv;

    private TextView timeTv;
    private TextView toCommitTv;

    private EditText msgEt;
    private EditText telEt;

    private ResetTelModel resetTelModel;
    private SendCheckMsgResetTelModel sendMsgModel;
    private String phoneNum;
    /**
     * Static flag read by the countdown thread. It is set true before each SMS request and false
     * in onDestroy. While it is false, the thread's remaining iterations neither sleep nor post.
     */
    public static boolean ispost;
    /**
     * Only set after a successful SMS reply, so it stays null until then and any submit is
     * refused.
     */
    private String checkTel;//发送验证码后需验证是该手机接收到

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setToolBarImageBack(getString(R.string.phone_binding));
        telEt = (EditText) findViewById(R.id.et1);
        msgEt = (EditText) findViewById(R.id.et2);
        sendMsgRv = (CustomRippleView) findViewById(R.id.send_msg_rv);
        timeTv = (TextView) findViewById(R.id.send_time_tv);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);
        toCommitTv = (TextView) findViewById(R.id.tocommit_tv);
        // A user who already has a mobile number sees the rebinding label on the submit button.
        if (MyApplication.getUserinfo() != null && StringUtils.isNotEmpty(MyApplication.getUserinfo().getUserMobileNo())) {
            toCommitTv.setText(getString(R.string.rebinding));
        }
        sendMsgModel = new SendCheckMsgResetTelModel();
        resetTelModel = new ResetTelModel();

    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        sendMsgRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Kept in the field so that loadDataSuccess can copy this same value into checkTel
                // when the SMS reply arrives, and so the bind reply can store it.
                phoneNum = telEt.getText().toString();
                if (phoneNum == null || phoneNum.length() == 0) {
                    LogUtil.makeToast(ResetTelActivity.this, getString(R.string.pleas_phone_number));
                } else {
                    // Matches eleven digits: a 1, then a digit from 3 to 9, then nine more.
                    // 13812345678 passes, while 12812345678 and the ten-digit 1381234567 get the
                    // same toast as an empty field.
                    Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
                    if (!p.matcher(phoneNum).matches()) {
                        LogUtil.makeToast(ResetTelActivity.this, getString(R.string.pleas_phone_number));
                    } else {
                        ispost = true;
                        //发送短信验证
                        requestNetWorkData(sendMsgModel.post(MyApplication.getUserinfo().getUserId(), phoneNum), sendMsgModel.TAG);
                    }
                }
            }
        });
        toCommitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                phoneNum = telEt.getText().toString();
                String msgCode = msgEt.getText().toString();
                if (phoneNum == null || phoneNum.length() == 0) {
                    LogUtil.makeToast(ResetTelActivity.this, getString(R.string.pleas_phone_number));
                } else if (checkTel != null && checkTel.equals(phoneNum)) {
                    if (msgCode == null || msgCode.length() == 0) {
                        LogUtil.makeToast(ResetTelActivity.this, getString(R.string.please_verification_code));
                    } else {
                        //绑定手机号请求
                        requestNetWorkData(resetTelModel.post(MyApplication.getUserinfo().getUserId(), phoneNum, msgCode), resetTelModel.TAG);
                    }
                } else {
                    LogUtil.makeToast(ResetTelActivity.this, "该手机号未获取验证码");
                }
            }
        });
    }

    /**
     * 处理和显示请求网络获取的数据
     *
     * @param result 请求设置后返回的model
     * @param tag    model的标志位，防止加载时tag的混乱
     */
    @Override
    public void loadDataSuccess(Object result, String tag) {
        if (sendMsgModel.TAG.equals(tag)) {
            ResultBean msgBean = (ResultBean) result;
            String status = msgBean.getStatus();
            // Status "0" means the SMS went out. Any other status shows the reply's data as the
            // message, and checkTel is not changed.
            if (("0".equals(status))) {
                LogUtil.makeToast(this, "短信发送成功，请查收");
                checkTel = phoneNum;
                // Counts i from 60 down to 0 and sleeps a second before each post. The button
                // shows 60s after one second, and the message carrying 0, about 61 seconds in,
                // enables it again.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.makeLog("ispost", "" + ispost);
                        for (int i = 60; i >= 0; i--) {
                            if (ispost) {
                                try {
                                    Thread.sleep(1000);
                                    Message msg = handler.obtainMessage();
                                    msg.arg1 = i;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }).start();
            } else {
                LogUtil.makeToast(this, msgBean.getData().toString());
            }
        } else if (tag.equals(resetTelModel.TAG)) {
            ResultBean userResultBean = (ResultBean) result;
            String status = userResultBean.getStatus();
            if (("0".equals(status))) {
                // Updates the cached user in place and saves it through putPref, so the next visit
                // to this screen shows the rebinding label.
                UserBean userinfo = MyApplication.getUserinfo();
                userinfo.setUserMobileNo(phoneNum);
                MyApplication.putPref(userinfo);
                // Users whose type is "1" get the saved number but no toast, and the screen stays
                // open.
                if (!"1".equals(MyApplication.getUserinfo().getUserType())) {
                    LogUtil.makeToast(this, "绑定成功");
                    finishHasAnim();
                }
            } else {
                LogUtil.makeToast(this, "" + userResultBean.getData());
            }
        }
    }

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
        return R.layout.activity_account_resettel;
    }

    /**
     * Created while the activity is built, so it uses the main looper, and its view updates run on
     * the main thread even though the countdown thread sends the messages. An arg1 above zero
     * keeps the button disabled and grey, showing the seconds left. Zero restores the send label
     * and colours.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != 0) {
                String time = msg.arg1 + "s";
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
