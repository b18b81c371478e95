/*
 * Sets a new password for a phone number whose SMS code was entered on an earlier screen; tel and
 * code arrive as intent extras. On submit the two entries are compared, checked for length and
 * format, and sent through ResetPswForgetModel with tel, code and the password passed through
 * MD5Utils.MD5. loadDataSuccess closes the screen on status "0". Otherwise it shows the server's
 * data, or a generic failure text when that data is empty.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.os.Bundle;
import android.widget.EditText;

import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CommitRippleView;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.mvc.model.Account.ResetPswForgetModel;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.MD5Utils;
import com.qualeria.culturalChangNing.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重置密码
 */

public class ResetPswActivity extends BaseMvcActivity {

    private EditText pswEt, psw2Et;
    private CommitRippleView toCommitRv;
    private String tel;
    private String code;
    private ResetPswForgetModel resetPswModel;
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
        return R.layout.activity_account_reset;
    }

    @Override
    protected void initialized() {

    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Both values are sent unchanged with the reset request, so the caller must start this
        // screen with extras holding tel and code.
        tel = getIntent().getExtras().getString("tel");
        code = getIntent().getExtras().getString("code");
        setToolBarImageBack(getString(R.string.reset_password));
        pswEt = (EditText) findViewById(R.id.et3);
        psw2Et = (EditText) findViewById(R.id.et4);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);
        resetPswModel = new ResetPswForgetModel();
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
                String pswStr = pswEt.getText().toString();
                String psw2Str = psw2Et.getText().toString();
                // Equality is checked first, so two different short entries report a mismatch
                // rather than a length problem.
                if (pswStr == null || psw2Str == null || !pswStr.equals(psw2Str)) {
                    LogUtil.makeToast(ResetPswActivity.this, getString(R.string.inconsistent_passwords));
                    return;
                }

                // Entries under six characters get their own message before the format check,
                // which would also reject them.
                if (psw2Str.length()<6){
                    LogUtil.makeToast(ResetPswActivity.this, getString(R.string.must_passwords));
                    return;
                }

                // Six to twenty ASCII letters or digits that mix both kinds: pass1234 passes,
                // while password and 12345678 fail.
                Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
                Matcher matcher = pattern.matcher(psw2Str);
                if (matcher.matches() == false) {
                    LogUtil.makeToast(ResetPswActivity.this, getString(R.string.letters_and_numbers_password));
                    return;
                }

                requestNetWorkData(resetPswModel.post(tel, MD5Utils.MD5(psw2Str), code), resetPswModel.TAG);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object object, String TAG) {
        if (TAG.equals(resetPswModel.TAG)) {
            ResultBean resultBean = (ResultBean) object;
            if ("0".equals(resultBean.getStatus())) {
                LogUtil.makeToast(this, getString(R.string.successful_revision));
                finishHasAnim();
            } else {
                // A failure whose data is non-empty shows that data; otherwise a generic failure
                // text is shown.
                if (resultBean!=null&& StringUtils.isNotEmpty(resultBean.getData().toString())){
                    LogUtil.makeToast(this,""+resultBean.getData());
                }else {
                    LogUtil.makeToast(this, getString(R.string.failure_revision));
                }
            }
        }
    }
}
