/*
 * Profile editing screen: it shows the stored user's avatar, nickname, sex, phone binding and
 * certification state, and lets the user change them. A new avatar comes from the camera or
 * gallery through the take-photo base class, cropped square at 500×500. takeSuccess previews it
 * and upLoadImage sends the file to OSS, which stores the returned URL in headUrl. The submit
 * button posts the nickname, the sex code (selsex + 1) and headUrl through FixUserInfoModel. On a
 * "0" status, loadDataSuccess writes those values into the stored UserBean, saves it, broadcasts
 * "hasLogin" and redraws the screen. selsex, headUrl and readyUploadFile are the state shared
 * between the pickers, the upload and the submit.
 */
package com.qualeria.culturalChangNing.mvc.view.Me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvpTakePhotoActivity;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.customView.WheelView.WheelDialog;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.model.User.FixUserInfoModel;
import com.qualeria.culturalChangNing.mvc.model.User.UploadImgModel;
import com.qualeria.culturalChangNing.mvc.view.Account.CheckIdCardActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.ResetTelActivity;
import com.qualeria.culturalChangNing.network.UploadOssUtil;
import com.qualeria.culturalChangNing.theThird.Glide.GlideUtil;
import com.qualeria.culturalChangNing.util.BitmapUtils;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseMvpTakePhotoActivity {
    private TextView checkUserInfoTv;
    private RelativeLayout checkUserInfoRl;
    private RelativeLayout mMainRl;
    private RelativeLayout mHeadRl;
    private ImageView mHeadIv;
    private RelativeLayout mNickRl;
    private EditText mNickEt;
    private RelativeLayout mSexRl;
    private TextView mSexTv;
    private RelativeLayout mPhoneRl;
    private TextView mPhoneTv;
    private RelativeLayout mMeAdressRl;//收件地址
    private FixUserInfoModel fixUserInfoModel;  //提交用户信息修改模型
    private UploadImgModel uploadImgModel;          //上传图片模型
    private LayoutInflater inflater;
    private View popView;
    private CustomRippleView cameraRv;
    private CustomRippleView photoRv;
    private CustomRippleView cancelRv;
    private PopupWindow popwin;
    /**
     * Placeholders until setupViews fills in the localized labels. Index 0 is male and index 1 is
     * female, matching the server codes "1" and "2".
     */
    String[] sexlist = new String[]{"", ""};
    /**
     * Built anew on each tap of the sex row, so it always starts from the current selsex.
     */
    private WheelDialog sexWd;
    /**
     * Index into sexlist: set from the stored sex where setUserInfo shows it, and by the sex
     * wheel dialog.
     */
    private int selsex = 0;
    /**
     * Stays empty until an avatar upload succeeds. It is always sent on submit, and an empty value
     * leaves the stored avatar URL untouched after a successful save.
     */
    private String headUrl = "";
    /**
     * Set once a picture has been taken. After that, setUserInfo stops reloading the remote
     * avatar, so the local preview is not replaced on resume.
     */
    private File readyUploadFile;
    /**
     * Rounded, square-cropped preview of the picked picture. The upload sends the compressed file,
     * not this bitmap.
     */
    private Bitmap loadedImage;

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
        return R.layout.activity_user_userinfo;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        sexlist[0] = getString(R.string.male);
        sexlist[1] = getString(R.string.female);

        mMainRl = (RelativeLayout) findViewById(R.id.main_rl);
        mHeadRl = (RelativeLayout) findViewById(R.id.head_rl);
        mHeadIv = (ImageView) findViewById(R.id.head_iv);
        mNickRl = (RelativeLayout) findViewById(R.id.nick_rl);
        mNickEt = (EditText) findViewById(R.id.nick_et);
        mSexRl = (RelativeLayout) findViewById(R.id.sex_rl);
        mSexTv = (TextView) findViewById(R.id.sex_tv);
        mPhoneRl = (RelativeLayout) findViewById(R.id.phone_rl);
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        checkUserInfoTv = (TextView) findViewById(R.id.me_setinfo_tv);
        checkUserInfoRl = (RelativeLayout) findViewById(R.id.me_check_rl);
        mMeAdressRl=(RelativeLayout)findViewById(R.id.me_adress_rl);
        setToolBarImageBack(getString(R.string.personal_settings));
        commitRv.setVisibility(View.VISIBLE);
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setText(getString(R.string.submit));

        inflater = LayoutInflater.from(this);
        popView = inflater.inflate(R.layout.popwin_upload_iv, null);
        // A full-screen, non-focusable window that is made focusable and outside-touchable just
        // below; it slides up from the bottom through its animation style.
        popwin = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                false);
        popwin.setBackgroundDrawable(new ColorDrawable());
        popwin.setOutsideTouchable(true);
        popwin.setFocusable(true);
        popwin.setAnimationStyle(R.style.popwin_anim_style_bottom);
        cameraRv = (CustomRippleView) popView.findViewById(R.id.camera_rl);
        photoRv = (CustomRippleView) popView.findViewById(R.id.photo_rl);
        cancelRv = (CustomRippleView) popView.findViewById(R.id.cancel_rl);

        fixUserInfoModel = new FixUserInfoModel();
        uploadImgModel = new UploadImgModel();
    }

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object tClass, String TAG) {
        // Responses are routed by comparing the tag passed to requestNetWorkData with each model's
        // TAG.
        if (TAG.equals(fixUserInfoModel.TAG)) {
            ResultBean bean = (ResultBean) tClass;
            // Status "0" is the only outcome treated as success; other statuses and a null bean
            // change nothing and show no message.
            if (bean != null
                    && "0".equals(bean.getStatus())) {
                UserBean userinfo = MyApplication.getUserinfo();
                userinfo.setUserName(mNickEt.getText().toString());
                // Turns the list index into the server code, e.g. female at index 1 is stored as
                // "2".
                userinfo.setUserSex((selsex + 1) + "");
                if (!"".equals(headUrl)) {
                    userinfo.setUserHeadImgUrl(headUrl);
                }
                MyApplication.putPref(userinfo);
                // Tells any receiver for "hasLogin" that the user data changed, then redraws this
                // screen from the saved bean.
                sendBroadcast(new Intent("hasLogin"));
                setUserInfo();
                LogUtil.makeToast(UserInfoActivity.this, getString(R.string.successful_revision_of_information));
            }
        }
        if (TAG.equals(uploadImgModel.TAG)) {
            ResultBean resultBean = (ResultBean) tClass;
            // On success the response data is taken as the new avatar URL string and saved
            // straight into the stored user.
            if ("0".equals(resultBean.getStatus())) {
                UserBean userBean = MyApplication.getUserinfo();
                userBean.setUserHeadImgUrl((String) resultBean.getData());
                MyApplication.putPref(userBean);
                LogUtil.makeToast(UserInfoActivity.this, getString(R.string.successful_setup));
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        setUserInfo();
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        // 提交新头像
        mHeadRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Guards against showing the same popup twice on repeated taps.
                if (!popwin.isShowing()) {
                    popwin.showAtLocation((View) findViewById(R.id.main_rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                }
            }
        });
        photoRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
               @Override
               public void onComplete(RippleView rippleView) {
                   popwin.dismiss();
                   // 500×500 output at a 1:1 aspect with the library's own crop. Picking from the
                   // gallery with a limit of 1 yields a single image.
                   CropOptions options = new CropOptions.Builder().setOutputX(500).setOutputY(500).setAspectX(500)
                           .setAspectY(500).setWithOwnCrop(true).create();
                   getTakePhoto().onPickMultipleWithCrop(1, options);
               }
           }
        );
        // 取消头像更改
        cancelRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popwin.dismiss();
            }
        });
        cameraRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                popwin.dismiss();
                CropOptions options = new CropOptions.Builder().setOutputX(500).setOutputY(500).setAspectX(500)
                        .setAspectY(500).setWithOwnCrop(true).create();
                // Each capture gets a new file under the external cache's temp folder, named by
                // the current time in milliseconds. The parent folder is created first so the
                // camera has somewhere to write.
                File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                getTakePhoto().onPickFromCaptureWithCrop(imageUri, options);
            }
        });


        // 性别
        mSexRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sex labels are copied into a list because the wheel dialog is built from
                // one.
                List<String> typelist = new ArrayList<String>(Arrays.asList(sexlist));
                sexWd = new WheelDialog(UserInfoActivity.this, new ArrayList<>(typelist));
                // The wheel opens on the sex currently held in selsex.
                sexWd.setvalue(sexlist[selsex]);
                sexWd.show();
                sexWd.setSexListener(new WheelDialog.OnSexCListener() {
                    @Override
                    public void onClick(String curstr) {
                        mSexTv.setText(curstr);
                        // Maps the chosen label back to its list index so submit sends the
                        // matching code.
                        selsex = sexWd.getProvinceItem(curstr);
                    }
                });
            }
        });

        // 手机绑定
        mPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bindTel = new Intent(UserInfoActivity.this, ResetTelActivity.class);
                startActivityHasAnim(bindTel);
            }
        });

        // 审核信息
        checkUserInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The certification screen opens only when this call returns true for the current
                // user.
                if (MyApplication.isloginAndToLogin(UserInfoActivity.this, "1", "")) {
                    Intent intent = new Intent(UserInfoActivity.this, CheckIdCardActivity.class);
                    startActivityHasAnim(intent);
                }

            }
        });

        // 收件地址
        mMeAdressRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isloginAndToLogin(UserInfoActivity.this, "1", ""))
                {
                    Intent intent = new Intent(UserInfoActivity.this,
                            ReciverAddressListActivity.class);
                    startActivityHasAnim(intent);
                }
            }
        });

        // 提交按钮
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String nickStr = mNickEt.getText().toString();
                // An empty nickname stops the submit with a toast and sends no request.
                if (nickStr == null || nickStr.length() == 0) {
                    LogUtil.makeToast(UserInfoActivity.this, getString(R.string.nickname_cannot_be_empty));
                    return;
                }
                String userid = MyApplication.getUserinfo().getUserId();
                // headUrl may be empty when no new avatar was uploaded; the sex is sent as a code,
                // "1" or "2".
                requestNetWorkData(fixUserInfoModel.post(userid, selsex + 1 + "", nickStr, headUrl),
                        fixUserInfoModel.TAG);
            }
        });

    }


    @Override
    public void takeSuccess(TResult result) {
        final TImage img = result.getImage();
        LogUtil.makeLog(getLocalClassName() + " 图片返回", img.getCompressPath());
        loadedImage = BitmapUtils.loadLocationBitmap(img.getCompressPath());
        // Uses the shorter side: an 800×600 image gives 600, and a centered 600×600 square is then
        // cut from it.
        int checkedSize = loadedImage.getWidth() > loadedImage.getHeight() ? loadedImage.getHeight() : loadedImage.getWidth();
        Bitmap bitmap = BitmapUtils.centerSquareScaleBitmap(loadedImage, checkedSize);
        loadedImage = BitmapUtils.getRoundedCornerBitmap(bitmap);
        // The view update and the start of the upload are moved to the UI thread; the file kept
        // for upload is the compressed one at the same path.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readyUploadFile = new File(img.getCompressPath());
                mHeadIv.setImageBitmap(loadedImage);
                upLoadImage();
            }
        });
    }

    private void upLoadImage()//上传图片
    {
        final ArrayList<File> listFile = new ArrayList<>();
        listFile.add(readyUploadFile);
        //获取图片后缀
        String postfix;
        // Takes everything from the last dot, e.g. "/a/123.jpg" gives ".jpg". The path must
        // contain a dot, or substring receives -1 and throws.
        postfix = readyUploadFile.getAbsolutePath().substring(readyUploadFile.getAbsolutePath().lastIndexOf("."));
        showProgress("");
        // The progress dialog must exist before its message is set, hence showProgress first.
        dialog.setMessage(getString(R.string.upload_in));
        UploadOssUtil.getInstance(this).uploadImgs(listFile, postfix, new UploadOssUtil.UploadCallBackContent() {
            @Override
            public void uploadSuccessObject(String url) {
                // The URL is only kept here. It reaches the stored user only after a successful
                // submit through loadDataSuccess.
                headUrl = url;
                hideProgressAndToast(getString(R.string.successful_picture_upload));
            }

            @Override
            public void uploadFailureObject(PutObjectRequest request) {
                Log.i("图片返回", "uploadFailureObject=");
                hideProgressAndToast(getString(R.string.picture_upload_failed));
            }

            @Override
            public void uploadProgressObject(long currentSize, long totalSize) {

            }
        });
    }

    /**
     * Posts to the UI thread so the upload callbacks can call it whatever thread they run on.
     */
    private void hideProgressAndToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                hideProgress("");

            }
        });

    }


    private void setUserInfo() {
        //获取用户id
        MyApplication.sharepref.getString("userid", "");
        UserBean userInfo = MyApplication.getUserinfo();
        if (userInfo == null) {
            return;
        }
        // Skips the remote avatar once a local one was picked, so the preview survives onResume.
        if (readyUploadFile == null) {
            showHeadIMG(BitmapUtils.checkImgUrl(userInfo.getUserHeadImgUrl()));
        }
        mNickEt.setText("" + userInfo.getUserName());
        // "1" maps to male at index 0, and any other non-empty code maps to female at index 1. An
        // empty or null code blanks the label but leaves selsex as it was.
        if (userInfo.getUserSex() != null && userInfo.getUserSex().length() > 0) {
            mSexTv.setText("1".equals(userInfo.getUserSex()) ? getString(R.string.male) : getString(R.string.female));
            selsex = "1".equals(userInfo.getUserSex()) ? 0 : 1;
        } else {
            mSexTv.setText("");
        }
        // Only whether a mobile number is present is shown, never the number itself.
        if (StringUtils.isNotEmpty(userInfo.getUserMobileNo())) {
            mPhoneTv.setText(getString(R.string.binded));
        } else {
            mPhoneTv.setText(getString(R.string.unbound));
        }
        LogUtil.makeLog("用户信息", MyApplication.getUserinfo().toString());

        // Codes "1" to "4" select the certification label; any other code leaves the label as it
        // was.
        switch (userInfo.getUserType()) {
            case "1":
                checkUserInfoTv.setText(getString(R.string.uncertified));
                break;

            case "2":
                checkUserInfoTv.setText(getString(R.string.certified));
                break;

            case "3":
                checkUserInfoTv.setText(getString(R.string.to_be_audited));
                break;

            case "4":
                checkUserInfoTv.setText(getString(R.string.failed_to_pass));
                break;
        }


    }


    //加载用户头像
    public void showHeadIMG(String userHeadImgUrl) {
        // Loads the URL into the avatar view with a circular crop at 500×500.
        GlideUtil.loadImageCircleCrop(this,mHeadIv,userHeadImgUrl,500,500);
    }
}
