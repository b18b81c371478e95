/*
 * Runs the real-name verification screen: the user picks a document type, enters a name and
 * number, attaches a photo and submits them for review. On start it asks for the stored
 * verification record. loadDataSuccess routes each reply by model TAG: the record fills the form
 * through setInfo and cardStatus, an image upload stores its returned address in readyUploadUrl,
 * and a successful submission updates the cached user and closes the screen. Photos come from the
 * camera or the album through a bottom popup, are previewed in takeSuccess and then uploaded.
 * optionsMap keeps a draft per document type, so switching type in the picker saves the current
 * fields and restores the chosen type's.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvpTakePhotoActivity;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;
import com.qualeria.culturalChangNing.customView.GigPicView.PictureViewFraAc;
import com.qualeria.culturalChangNing.entity.IdCardStatusBean;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.entity.UserAuthInfoBean;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.model.User.CheckIdcardModel;
import com.qualeria.culturalChangNing.mvc.model.User.UploadImgModel;
import com.qualeria.culturalChangNing.mvc.model.User.UserIdcardInfoModel;
import com.qualeria.culturalChangNing.util.BitmapUtils;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * 身份验证页面
 */
public class CheckIdCardActivity extends BaseMvpTakePhotoActivity {
    private EditText mNameEt, mIdCardEt;//姓名，身份证号
    private CustomRippleView mUploadRv, mNextRv;
    private ImageView mUploadIv, mCardIv;//上传按钮
    private LinearLayout mCardIvBg;//身份证图片背景
    private FrameLayout mCardLayout;//替换图片布局
    private TextView mCardBgTv;//身份证图片背景文字
    private TextView mIdCardTv;//文件类型
    private LayoutInflater inflater;
    private LinearLayout mVerifyLayout;//认证中
    private TextView mTvVerifySuccess;//认证成功
    private TextView mTvVerifyError;//认证错误

    private View popView;

    /**
     * Set only in takeSuccess to the compressed image path; it is the file handed to the upload
     * request.
     */
    private File readyUploadFile;//文件，身份证图片
    /**
     * Address of the uploaded or previously stored photo. Next refuses to submit while it is
     * empty, and selectCardType clears it on every type switch.
     */
    private String readyUploadUrl;//线上地址，身份证图片
    /**
     * Number with spaces stripped, kept in a field so the submit-success branch can write it into
     * the cached user.
     */
    private String mIdCard;//身份证号

    /**
     * One full-screen popup, shared by the upload button and the card image area.
     */
    private PopupWindow popwin;
    private CustomRippleView cameraRv, photoRv, cancelRv;

    private UploadImgModel uploadImgModel;
    private CheckIdcardModel checkIdcardModel;
    private UserIdcardInfoModel mUserIdcardInfoModel;

    /**
     * Built lazily on the first showCardTypePicker call and reused after that.
     */
    private OptionsPickerView mPvOptions;//证件类型
    /**
     * Current document type: the key into optionsMap, the row in options1Items and the type value
     * sent on submit. setInfo can overwrite it from the server record.
     */
    private int currSeloptions1 = 0;//当前类型选择下标
    /**
     * Type that was active before the latest picker choice; selectCardType saves the typed fields
     * into this entry.
     */
    private int lastSeloptions = 0;//上次类型选择下标
    /**
     * Keys must run 0..size-1 without gaps, because the loop in setupViews reads get(i) for each i
     * below size.
     */
    private Map<Integer, IdCardStatusBean> optionsMap = new HashMap<>();//存放类型map
    /**
     * Names in key order, so a picker row index equals its optionsMap key.
     */
    private List<String> options1Items = new ArrayList<>();//类型列表
    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }
    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }
    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_checkrealname;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleTv.setText(getString(R.string.real_name_authentication));
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        mNameEt = (EditText) findViewById(R.id.name_et);
        mIdCardEt = (EditText) findViewById(R.id.passnum_et);
        mUploadRv = (CustomRippleView) findViewById(R.id.updata_rv);
        mUploadIv = (ImageView) findViewById(R.id.updata_iv);
        mNextRv = (CustomRippleView) findViewById(R.id.next_rv);
        mCardIv = (ImageView) findViewById(R.id.card_iv);
        mCardIvBg = (LinearLayout) findViewById(R.id.card_iv_bg);
        mCardBgTv = (TextView) findViewById(R.id.card_bg_tv);
        mIdCardTv = (TextView) findViewById(R.id.id_card_tv);
        mCardLayout = (FrameLayout) findViewById(R.id.iv1);
        mVerifyLayout = (LinearLayout) findViewById(R.id.verify_layout);
        mTvVerifySuccess = (TextView) findViewById(R.id.verify_success_tv);
        mTvVerifyError = (TextView) findViewById(R.id.verify_error_tv);

        // The popup is inflated and configured once here and reused. A background drawable
        // together with outside-touchable lets a tap outside close it.
        inflater = LayoutInflater.from(CheckIdCardActivity.this);
        popView = inflater.inflate(R.layout.popwin_upload_iv, null);
        popwin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popwin.setBackgroundDrawable(new ColorDrawable());
        popwin.setOutsideTouchable(true);
        popwin.setFocusable(true);
        popwin.setAnimationStyle(R.style.popwin_anim_style_bottom);

        cameraRv = (CustomRippleView) popView.findViewById(R.id.camera_rl);
        photoRv = (CustomRippleView) popView.findViewById(R.id.photo_rl);
        cancelRv = (CustomRippleView) popView.findViewById(R.id.cancel_rl);
        checkIdcardModel = new CheckIdcardModel();
        uploadImgModel = new UploadImgModel();
        mUserIdcardInfoModel = new UserIdcardInfoModel();
        // An unset language_type defaults to "cn", so the Chinese names are used. Any other stored
        // value selects the English names and example image.
        Boolean isChinese = MyApplication.sharepref.getString("language_type", "cn").equals("cn");
        if (isChinese) {
            // Each entry's map key is also the index the picker shows it at and the type number
            // submitted, e.g. passport is 1.
            optionsMap.put(0, new IdCardStatusBean(1, 0, "身份证"));
            optionsMap.put(1, new IdCardStatusBean(1, 1, "护照"));
            optionsMap.put(2, new IdCardStatusBean(1, 2, "港澳居民通行证"));
            optionsMap.put(3, new IdCardStatusBean(1, 3, "台湾居民通行证"));
            mCardIv.setImageResource(R.mipmap.idcard_example_2x_new);
        } else {
            optionsMap.put(0, new IdCardStatusBean(1, 0, "ID Card"));
            optionsMap.put(1, new IdCardStatusBean(1, 1, "Passport"));
            optionsMap.put(2, new IdCardStatusBean(1, 2, "Hongkong Macau Pass Permit"));
            optionsMap.put(3, new IdCardStatusBean(1, 3, "Taiwanese Resident Pass Permit"));
            mCardIv.setImageResource(R.mipmap.idcard_example_2x_new_en);
        }
        // Fills the picker labels in key order; this must run after the map is filled.
        for (int i = 0; i < optionsMap.size(); i++) {
            options1Items.add(optionsMap.get(i).getCardName());
        }
    }

    @Override
    protected void initialized() {
        // Loads the saved verification state so the form reflects it before the user edits
        // anything.
        getUserIdcardInfo();
    }

    @Override
    protected void setListeners() {
        //返回事件
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Only a cached user type of "1" triggers the confirmation. The dialog cannot be
                // closed by an outside tap or by back, so the user must choose: continue only
                // closes the dialog, cancel finishes the screen.
                if ("1".equals(MyApplication.getUserinfo().getUserType())) {//未认证
                    CustomDialog dialog = new CustomDialog.Builder(CheckIdCardActivity.this)
                            .setTitle(getString(R.string.tips))
                            .setMessage(getString(R.string.authentication_content))
                            .setPositiveButton(getString(R.string.continue_to_the_authentication), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel_the_certification), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishHasAnim();
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    finishHasAnim();
                }
            }
        });

        //点击上传图片
        mUploadRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The guard keeps a second tap from showing the popup again while it is already
                // open.
                if (!popwin.isShowing()) {
                    popwin.showAtLocation((View) findViewById(R.id.main_rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        //点击查看大图
        mUploadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The large view opens only once an address exists, so a freshly picked photo
                // cannot be opened until its upload reply arrives. The viewer gets a one-item list
                // starting at position 0.
                if (StringUtils.isNotEmpty(readyUploadUrl)) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(readyUploadUrl);
                    Intent intent = new Intent(CheckIdCardActivity.this, PictureViewFraAc.class);
                    intent.putExtra("ImgList", list);
                    intent.putExtra("position", 0);
                    startActivityHasAnim(intent);
                }
            }
        });

        cancelRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popwin.dismiss();
            }
        });

        //照相
        cameraRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                popwin.dismiss();
                // The capture target is a temp folder in the external cache, named by the current
                // milliseconds. The folder is created first so the camera has somewhere to write.
                File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                getTakePhoto().onPickFromCapture(Uri.fromFile(file));
            }
        });

        //相册
        photoRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                popwin.dismiss();
                // Limits album selection to one image. Both this route and the camera end in
                // takeSuccess.
                getTakePhoto().onPickMultiple(1);
            }
        });

        //下一步 实名认证
        mNextRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Checks run in order: name, number, number format for the chosen type, then
                // photo. The first failure shows a toast and returns, so later checks and the
                // request never run.
                final CheckIdCardActivity context = CheckIdCardActivity.this;
                String name = mNameEt.getText().toString();
                mIdCard = mIdCardEt.getText().toString();
                // Removes only plain space characters, e.g. "E 1234 5678" becomes "E12345678".
                // Tabs or other whitespace stay.
                mIdCard = mIdCard.replaceAll(" ", "");
                if (!StringUtils.isNotEmpty(name)) {
                    LogUtil.makeToast(context, getString(R.string.please_fill_in_your_real_name));
                    return;
                }
                if (!StringUtils.isNotEmpty(mIdCard)) {
                    LogUtil.makeToast(context, getString(R.string.please_fill_in_the_ID_number));
                    return;
                }
                // The format check is keyed on the displayed card name, so it receives the Chinese
                // or English name depending on the language setting.
                String cardName = optionsMap.get(currSeloptions1).getCardName();
                if (!StringUtils.cardVerification(cardName, mIdCard)) {
                    LogUtil.makeToast(context, getString(R.string.please_fill_in_the_correct_ID_number));
                    return;
                }

                if (!StringUtils.isNotEmpty(readyUploadUrl)) {
                    LogUtil.makeToast(context, getString(R.string.please_upload_the_photo));
                    return;
                }
                // Sends user id, name, number, photo address and the type index as text, e.g. "1"
                // for passport. The reply arrives in loadDataSuccess under checkIdcardModel.TAG.
                context.requestNetWorkData(checkIdcardModel.post(MyApplication.getUserinfo().getUserId(), name + "", mIdCard + "", readyUploadUrl, String.valueOf(currSeloptions1)), checkIdcardModel.TAG);
            }

        });

        mIdCardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCardTypePicker();
            }
        });
        // Tapping the card image area opens the same photo-source popup as the upload button.
        mCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!popwin.isShowing()) {
                    popwin.showAtLocation((View) findViewById(R.id.main_rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }

    /**
     * Description
     * 获取认证信息
     */
    private void getUserIdcardInfo() {
        // The user id is read from preferences and is "" when none is stored. The reply is handled
        // in loadDataSuccess under mUserIdcardInfoModel.TAG.
        String userId = MyApplication.sharepref.getString("userid", "");
        requestNetWorkData(mUserIdcardInfoModel.post(userId), mUserIdcardInfoModel.TAG);
    }

    /**
     * Description
     * 设置拍照、相册按钮背景文字
     */
    private void setCardBgText(String cardUrl){
        // A non-empty cardUrl is saved into the current type's entry. Passing "" only refreshes
        // the overlay from what is already stored, which is how selectCardType calls it.
        IdCardStatusBean idCardStatusBean = optionsMap.get(currSeloptions1);
        if (StringUtils.isNotEmpty(cardUrl)) {
            idCardStatusBean.setCardUrl(cardUrl);
            optionsMap.put(currSeloptions1, idCardStatusBean);
        }
        // The overlay shows when the entry has a photo and its user type is not 2. Its text is
        // picked by the card name in either language, and the two pass permits fall to the generic
        // text. Example: "Passport" with a stored photo and type 3 gives the change-passport
        // label.
        if (StringUtils.isNotEmpty(idCardStatusBean.getCardUrl()) && 2 != idCardStatusBean.getUserType()) {
            mCardIvBg.setVisibility(View.VISIBLE);
            if("身份证".equals(idCardStatusBean.getCardName()) || "ID Card".equals(idCardStatusBean.getCardName())){
                mCardBgTv.setText(getString(R.string.click_modify_id_card));
            }else if("护照".equals(idCardStatusBean.getCardName()) || "Passport".equals(idCardStatusBean.getCardName())){
                mCardBgTv.setText(getString(R.string.click_change_passport));
            }else{
                mCardBgTv.setText(getString(R.string.click_modify_pass));
            }
        } else {
            mCardIvBg.setVisibility(View.GONE);
        }
    }
    /**
     * Description
     * 证件类型选择---处理事件
     */
    private void selectCardType(int selectType) {
        // Clearing first means the previous type's photo cannot be submitted under the new type
        // unless the new type has its own stored photo.
        readyUploadUrl = "";
        IdCardStatusBean idCardStatusBean = optionsMap.get(lastSeloptions);
        // Only non-empty fields are saved into the type being left, so a cleared field keeps its
        // earlier saved value.
        if (StringUtils.isNotEmpty(mNameEt.getText().toString())) {
            idCardStatusBean.setUserName(mNameEt.getText().toString());
        }
        if (StringUtils.isNotEmpty(mIdCardEt.getText().toString())) {
            idCardStatusBean.setCardNo(mIdCardEt.getText().toString());
        }
        optionsMap.put(lastSeloptions, idCardStatusBean);

        IdCardStatusBean idCardStatusBeanSel = optionsMap.get(selectType);
        // Restores the chosen type's status, name, number and label from its entry.
        cardStatus(idCardStatusBeanSel.getUserType(), idCardStatusBeanSel.getRemark());
        mNameEt.setText(idCardStatusBeanSel.getUserName());
        mIdCardEt.setText(idCardStatusBeanSel.getCardNo());
        mIdCardTv.setText(idCardStatusBeanSel.getCardName());
        // A stored photo is shown and made submittable again. Without one, an example image is
        // shown and readyUploadUrl stays empty.
        if (StringUtils.isNotEmpty(idCardStatusBeanSel.getCardUrl())) {
            readyUploadUrl = idCardStatusBeanSel.getCardUrl();
            Glide.with(this).load(idCardStatusBeanSel.getCardUrl()).into(mCardIv);
            setCardBgText("");
        } else {
            mCardIvBg.setVisibility(View.GONE);
            if (MyApplication.sharepref.getString("language_type", "cn").equals("cn")) {
                // Types 2 and 3 share the pass example. In English every type shows the English ID
                // example.
                switch (selectType) {
                    case 0:
                        mCardIv.setImageDrawable(getResources().getDrawable(R.mipmap.idcard_example_2x_new));
                        break;
                    case 1:
                        mCardIv.setImageDrawable(getResources().getDrawable(R.mipmap.pass_port_example));
                        break;
                    case 2:
                    case 3:
                    case 4:
                        mCardIv.setImageDrawable(getResources().getDrawable(R.mipmap.pass_example_2x));
                        break;
                }
            } else {
                mCardIv.setImageResource(R.mipmap.idcard_example_2x_new_en);
            }
        }

    }

    /**
     * Description
     * 证件类型选择
     */
    private void showCardTypePicker() {
        if (mPvOptions == null) {
            // The listener records the previous index before overwriting the current one, then
            // calls selectCardType. This order matters because selectCardType saves the form into
            // lastSeloptions. Example: on type 0, picking 1 sets last to 0 and current to 1,
            // stores the fields in entry 0 and restores entry 1.
            mPvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View view) {
                    lastSeloptions = currSeloptions1;
                    currSeloptions1 = options1;
                    selectCardType(options1);
                }
            })
                    .setTitleText(getString(R.string.document_type))
                    .setDividerColor(getResources().getColor(R.color.text_picker_card_normal))
                    .setTextColorCenter(getResources().getColor(R.color.text_picker_card_pass))
                    .setCancelColor(getResources().getColor(R.color.text_picker_card_normal))
                    .setSubmitColor(getResources().getColor(R.color.text_picker_card_pass))
                    .setContentTextSize(18).build();
        }
        // Items and selection are reset on every show, so the wheel opens on the current type even
        // after setInfo changed it.
        mPvOptions.setPicker(options1Items);
        mPvOptions.setSelectOptions(currSeloptions1);
        mPvOptions.show();
    }

    @Override
    public void loadDataSuccess(Object mResponse, String TAG) {
        // Each TAG is checked independently, and a status other than "0" is ignored with no
        // message. For the upload reply, the data is the image address. It is stored for
        // submission, saved into the current type's entry and displayed in place of the local
        // preview.
        if (TAG.equals(uploadImgModel.TAG)) {
            ResultBean resultBean = (ResultBean) mResponse;
            if ("0".equals(resultBean.getStatus())) {
                readyUploadUrl = (String) resultBean.getData();
                setCardBgText(readyUploadUrl);
                Glide.with(this).load(readyUploadUrl).into(mCardIv);
            }
        }
        if (TAG.equals(checkIdcardModel.TAG)) {
            ResultBean resultBean = (ResultBean) mResponse;
            // After a successful submission the cached user gets type "3", the code cardStatus
            // shows as in verification. The number and photo address are also stored before the
            // screen closes. The name is not written to the cached user.
            if ("0".equals(resultBean.getStatus())) {
                LogUtil.makeToast(this, getString(R.string.submitted_successfully));
                UserBean userBean = MyApplication.getUserinfo();
                userBean.setUserType("3");
                userBean.setUserCardNo(mIdCard);
                userBean.setIdCardPhotoUrl(readyUploadUrl);
                MyApplication.putPref(userBean);
                finishHasAnim();
            }
        }
        if (TAG.equals(mUserIdcardInfoModel.TAG)) {
            final UserAuthInfoBean resultBean = (UserAuthInfoBean) mResponse;
            // With no data the form keeps the defaults from setupViews.
            if (resultBean.getData() != null) {
                setInfo(resultBean.getData());
            }
        }
    }

    /**
     * Description
     * 设置认证信息显示------处理
     */
    private void setInfo(UserAuthInfoBean.DataInfo info) {
        // The status views come from the server's user type and details before any type lookup.
        cardStatus(info.getUserType(), info.getDetails());

        // The server's auth type doubles as the map key and picker index. Types with no entry keep
        // the current type and skip the bean update, but the status views above are still applied.
        if (optionsMap.get(info.getUserAuthType()) != null) {
            currSeloptions1 = info.getUserAuthType();
            IdCardStatusBean idCardStatusBean = optionsMap.get(currSeloptions1);
            idCardStatusBean.setRemark(info.getDetails());
            idCardStatusBean.setUserType(info.getUserType());
            mIdCardTv.setText(idCardStatusBean.getCardName());
        }

        // Only non-empty server values overwrite the fields, so missing ones leave whatever is
        // already there.
        if (StringUtils.isNotEmpty(info.getUserCardNo())) {
            mIdCardEt.setText(info.getUserCardNo());
        }
        if (StringUtils.isNotEmpty(info.getRealName())) {
            mNameEt.setText(info.getRealName());
        }
        // The stored photo becomes readyUploadUrl, so resubmitting without a new photo still
        // passes the photo check. setCardBgText saves it under currSeloptions1, which is why the
        // type is set above first.
        if (StringUtils.isNotEmpty(info.getUserIdCardPhotoUrl())) {
            Glide.with(this).load(info.getUserIdCardPhotoUrl()).into(mCardIv);
            readyUploadUrl = info.getUserIdCardPhotoUrl();
            setCardBgText(info.getUserIdCardPhotoUrl());
        }
    }

    /**
     * Description
     * 认证状态---处理
     */
    private void cardStatus(int statusCode, String details) {
        // Every call first hides all three status views and shows Next, so at most one status is
        // visible afterwards and an unknown code shows none. Example: code 4 with empty details
        // shows the default failure text.
        mVerifyLayout.setVisibility(View.GONE);
        mTvVerifySuccess.setVisibility(View.GONE);
        mTvVerifyError.setVisibility(View.GONE);
        mNextRv.setVisibility(View.VISIBLE);
        switch (statusCode) {
            case 1://未认证
                mVerifyLayout.setVisibility(View.VISIBLE);
                break;
            case 2://已认证
                // Only code 2 changes enabled state: it disables every input and the type label
                // and hides Next. No branch turns them back on.
                mNameEt.setEnabled(false);
                mIdCardEt.setEnabled(false);
                mUploadRv.setEnabled(false);
                mUploadIv.setEnabled(false);
                mCardLayout.setEnabled(false);
                mNextRv.setEnabled(false);
                mIdCardTv.setEnabled(false);
                mTvVerifySuccess.setVisibility(View.VISIBLE);
                mTvVerifySuccess.setText(getString(R.string.certified));
                mNextRv.setVisibility(View.GONE);
                break;
            case 3://认证中
                mVerifyLayout.setVisibility(View.VISIBLE);
                break;
            case 4://认证失败
                mTvVerifyError.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(details)) {
                    mTvVerifyError.setText(details);
                } else {
                    mTvVerifyError.setText(getString(R.string.failure_of_certification));
                }
                break;
        }
    }

    /**
     * Holds the decoded preview so the UI-thread runnable in takeSuccess can read it.
     */
    private Bitmap loadedImage;

    @Override
    public void takeSuccess(final TResult result) {
        // The compressed image is decoded via BitmapUtils.decodeFile with arguments 1000 and 1000.
        // The preview and the upload request are done on the UI thread. The local bitmap stays
        // visible until the upload reply swaps in the server image.
        final TImage img = result.getImage();
        loadedImage = BitmapUtils.decodeFile(new File(img
                .getCompressPath()), 1000, 1000);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readyUploadFile = new File(img
                        .getCompressPath());
                mCardIv.setImageBitmap(loadedImage);
                if (readyUploadFile != null) {
                    //上传图片
                    requestNetWorkData(uploadImgModel.post(MyApplication.getUserinfo().getUserId(),
                            "", "1", "3", readyUploadFile), uploadImgModel.TAG);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For user type "1", back shows the same confirmation as the header button and returns
        // false without calling super, so the key press alone does not close the screen. Other
        // keys or other user types go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(MyApplication.getUserinfo().getUserType())) {
            CustomDialog dialog = new CustomDialog.Builder(this)
                    .setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.authentication_content))
                    .setPositiveButton(getString(R.string.continue_to_the_authentication), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel_the_certification),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishHasAnim();
                                }
                            }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
