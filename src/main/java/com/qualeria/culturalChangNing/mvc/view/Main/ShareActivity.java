/*
 * Shows a share panel for the ShareInfoBean passed in the launching intent and sends it to one
 * social platform through ShareSDK's OnekeyShare. Each platform button resolves a ShareSDK
 * platform name and calls showShare, which picks an image source (the bean's bitmap, the bundled
 * app logo, or a Glide download). share then writes that image to a cache file and configures
 * OnekeyShare. The share callback shows toasts and, for logged-in users whose bean carries
 * addIntegral "1", posts a score request. The activity finishes when that request's result arrives
 * under the model's TAG, on cancel or on back.
 */
package com.qualeria.culturalChangNing.mvc.view.Main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.entity.ShareInfoBean;
import com.qualeria.culturalChangNing.mvc.model.User.AddScoreShareModel;
import com.qualeria.culturalChangNing.util.BitmapUtils;
import com.qualeria.culturalChangNing.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ShareActivity extends BaseMvcActivity {

    /**
     * Shared by every share path and by the callback; it is set in setupViews, so no button may
     * trigger a share before that runs.
     */
    private ShareInfoBean bean;

    private TextView mTv1;
    private CustomRippleView mWxHyRv;//微信
    private CustomRippleView mWxPyqRv;//微信
    private CustomRippleView mQqRv;
    private CustomRippleView mSinaRv;
    private CustomRippleView mCancelRv;

    private AddScoreShareModel addScoreModel;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_share;
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The launching intent must carry a Serializable ShareInfoBean under the key "bean"; the
        // lookup is not guarded, and later code dereferences bean directly.
        bean = (ShareInfoBean) getIntent().getExtras().getSerializable("bean");
        mTv1 = (TextView) findViewById(R.id.tv1);
        mWxHyRv = findViewById(R.id.wx_hy_rv);
        mWxPyqRv = findViewById(R.id.wx_pyq_rv);
        mQqRv = findViewById(R.id.qq_rv);
        mSinaRv = findViewById(R.id.sina_rv);
        mCancelRv = findViewById(R.id.cancel_rv);

        Log.i("分享", bean.toString());

        // One model instance is kept so its TAG can match the result that loadDataSuccess
        // receives.
        addScoreModel = new AddScoreShareModel();
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }


    @Override
    protected void initialized() {
        initTransparentStatusBar();
    }

    @Override
    protected void setListeners() {
        mCancelRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });

        // Each platform button works the same way: ShareSDK.getPlatform resolves the platform
        // class, and its name travels through showShare to OnekeyShare.setPlatform in share.
        mWxHyRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                showShare(plat.getName());

            }
        });

        mWxPyqRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(plat.getName());

            }
        });

        mQqRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Platform plat = ShareSDK.getPlatform(QQ.NAME);
                showShare(plat.getName());

            }
        });

        mSinaRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                showShare(plat.getName());

            }
        });
    }

    @Override
    public void loadDataSuccess(Object object, String TAG) {
        // Only the score request's result closes the panel; other results are ignored. When no
        // score request is sent, the panel stays open after a share.
        if (addScoreModel.TAG.equals(TAG)) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the panel directly; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showShare(String platform) {
        // The image source is chosen in order. A bitmap already held by the bean wins. If there is
        // none and the image URI is null or "", the bundled app_logo is decoded instead. Otherwise
        // the URI goes through BitmapUtils.checkImgUrl and Glide downloads it.
        if (bean.getBitmap() != null) {
            share(bean.getBitmap(), platform);
        } else if (bean.getImageUri() == null || "".equals(bean.getImageUri())) {
            share(BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), platform);
        } else {
            Glide.with(ShareActivity.this)
                    .asBitmap()
                    .load(BitmapUtils.checkImgUrl(bean.getImageUri()))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; no share starts
                            // and no message is shown on this path.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Sharing starts from the load callback, so it begins only after the
                            // image has arrived. submit() calls back on Glide's worker thread, so
                            // the share (and its toasts) is handed to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    share(resource, platform);
                                }
                            });
                            // Returning false lets Glide still deliver the bitmap to its own
                            // target as usual.
                            return false;
                        }
                    })
                    .submit(500, 500);
        }
    }

    private void share(Bitmap bitmap, String platform) {
        // The name is fixed, so every share writes to, and overwrites, the same file in the
        // external cache directory.
        File file = new File(getExternalCacheDir(), "fileName" + "_adverImg");
        try {
            // If saving throws IOException, a toast is shown and any partial file is deleted
            // before the existence check below.
            BitmapUtils.save(bitmap, file);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.makeTestToast(this, getString(R.string.pictures_failed));
            file.delete();
        }
        // The existence check decides whether to go on. A failed save deletes the file, so no
        // earlier share's image is sent.
        if (!file.exists()) {
            LogUtil.makeTestToast(this, getString(R.string.pictures_failed_loaded));
            return;
        }
        String filePath = file.getPath();
        String link = bean.getLink();
        String content = bean.getDesc();
        final OnekeyShare oks = new OnekeyShare();
        // Every caller here passes a name; with null, OnekeyShare is shown without a preset
        // platform.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle(bean.getTitle());
        // The bean's link is used both as the title URL and as the share URL.
        oks.setTitleUrl(link);
        oks.setText(content);
        oks.setImagePath(filePath);
        oks.setUrl(link);
        // The callback keeps its own copies of addIntegral and link taken at share time, and it
        // uses them when the platform reports back.
        oks.setCallback(new OneKeyShareCallback(bean.getAddIntegral(), link));
        oks.show(this);
    }


    /**
     * Reacts to the ShareSDK result. Success toasts and may post a score request. Error toasts the
     * throwable's message. Cancel only logs, except that a cancel from the QQ platform also posts
     * the score request under the same login and addIntegral "1" conditions.
     */
    class OneKeyShareCallback implements PlatformActionListener {
        String addIntegral;
        String link;

        public OneKeyShareCallback(String addIntegral, String link) {
            this.addIntegral = addIntegral;
            this.link = link;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtil.makeLog("分享", "成功");
            LogUtil.makeToast(ShareActivity.this, getString(R.string.share_success));
            if (MyApplication.islogin() && "1".equals(addIntegral)) {
                // The request is tagged with addScoreModel.TAG so that loadDataSuccess recognises
                // its result and finishes the activity.
                requestNetWorkData(addScoreModel.post(MyApplication.getUserinfo().getUserId(), link), addScoreModel.TAG);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtil.makeToast(ShareActivity.this, getString(R.string.share_failure) + throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // This is the only platform whose cancel still earns the score post; for other
            // platforms a cancel has no effect beyond the log.
            if (MyApplication.islogin() && "1".equals(addIntegral) && QQ.NAME.equals(platform.getName())) {
                requestNetWorkData(addScoreModel.post(MyApplication.getUserinfo().getUserId(), link), addScoreModel.TAG);
            }
            LogUtil.makeLog("分享", "取消");

        }
    }
}
