/*
 * Lets a logged-in user change the password. The commit button reads the old, new and confirm
 * fields and checks them on the device. Only when every check passes does it post the user id with
 * MD5 hashes of the old and new passwords through ResetPswFixModel. The reply comes back in
 * loadDataSuccess under that model's TAG: a status of "0" closes the screen, and any other status
 * shows the server's data as a toast. The listeners use the views and the model assigned in
 * setupViews, so those fields must be set first.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.os.Bundle;
import android.widget.EditText;

import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CommitRippleView;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.mvc.model.Account.ResetPswFixModel;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.MD5Utils;
import com.qualeria.culturalChangNing.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FixPswActivity extends BaseMvcActivity {

    //model
    private ResetPswFixModel fixPswModel;

    //view
    private EditText pswEt, psw2Et, psw3Et;
    private CommitRippleView toCommitRv;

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
        return R.layout.activity_account_fixpsw;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setToolBarImageBack(getString(R.string.change_password));

        pswEt = (EditText) findViewById(R.id.et3);
        psw2Et = (EditText) findViewById(R.id.et4);
        psw3Et = (EditText) findViewById(R.id.et5);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);

        fixPswModel = new ResetPswFixModel();
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });

        toCommitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String psw = pswEt.getText().toString();//原密码
                String psw2 = psw2Et.getText().toString();//新密码
                String psw3 = psw3Et.getText().toString();//确认密码
                // The checks run in a fixed order: an empty old password, then a mismatch between
                // the new and confirm fields, then a length under 6, then the pattern. Only the
                // first check that fails shows its toast.
                if (!StringUtils.isNotEmpty(psw)) {
                    LogUtil.makeToast(FixPswActivity.this, getString(R.string.please_input_password));
                } else if (psw2 != null && psw3 != null && psw2.equals(psw3)) {
                    // Short passwords get their own message here, even though the pattern also
                    // needs 6 to 20 characters. For example, "abc12" stops at this check, while a
                    // 21-character entry reaches the pattern and fails there.
                    if (psw2.length() < 6) {
                        LogUtil.makeToast(FixPswActivity.this, getString(R.string.must_passwords));
                    } else {
                        // The two lookaheads reject input made only of digits or only of letters,
                        // and the class allows only ASCII letters and digits, 6 to 20 long. So
                        // "abc123" passes, "123456" and "abcdef" fail, and "abc_123" fails because
                        // of the underscore.
                        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
                        Matcher matcher = pattern.matcher(psw2);
                        if (matcher.matches()) {
                            String userId = MyApplication.getUserinfo().getUserId();
                            // Both passwords are sent as MD5 output, not as typed. The confirm
                            // field is only compared and is never sent.
                            requestNetWorkData(fixPswModel.post(userId, MD5Utils.MD5(psw), MD5Utils.MD5(psw2)), fixPswModel.TAG);
                        } else {
                            LogUtil.makeToast(FixPswActivity.this, getString(R.string.letters_and_numbers_password));
                        }
                    }
                } else {
                    LogUtil.makeToast(FixPswActivity.this, getString(R.string.inconsistent_passwords));
                }

            }
        });
    }

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object obj, String TAG) {
        // Comparing the TAG stops replies from any other request from being cast to ResultBean.
        if (TAG.equals(fixPswModel.TAG)) {
            ResultBean resultBean = (ResultBean) obj;
            if ("0".equals(resultBean.getStatus())) {
                LogUtil.makeToast(this, getString(R.string.successful_revision));
                finishHasAnim();
            } else {
                // For any status other than "0", the toast text is whatever the data object's
                // toString returns.
                LogUtil.makeToast(this, resultBean.getData().toString());
            }
        }
    }
}
