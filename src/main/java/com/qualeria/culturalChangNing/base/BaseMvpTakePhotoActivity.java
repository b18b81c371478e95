/*
 * Activity base that adds camera and gallery picking through the TakePhoto library on top of
 * BaseMvcActivity. getTakePhoto lazily creates a permission-checking TakePhoto proxy, which
 * onCreate configures with pixel compression and a square crop and which receives the activity's
 * save-state, activity-result and permission-result callbacks. invoke keeps a call that is waiting
 * on permission in invokeParam, so the permission result can resume it. The take* callbacks here
 * only log the outcome.
 */
package com.qualeria.culturalChangNing.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.util.LogUtil;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 带拍照/相册功能的基础View层父类
 */

public abstract class BaseMvpTakePhotoActivity extends BaseMvcActivity implements TakePhoto.TakeResultListener, InvokeListener{
    private TakePhoto takePhoto;

    private InvokeParam invokeParam;
    public CropOptions op;

    private Context mContext;
    
    /**
     *  图片裁剪宽度
     */
    public int MaxWidth = 1920;
    
    
    /**
     *  图片裁剪高度
     */
    public int MaxHeight = 1920;

    /**
     *  图片大小（压缩算法）
     */
    public int MaxSize = 512;

    /**
     *  图片像素（压缩算法）
     */
    public int MaxPixel=1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto must restore its state before super.onCreate, because super.onCreate runs the
        // subclass setup hooks, which may already start a pick.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        takePhoto=getTakePhoto();
        // Reads MaxSize and MaxPixel at this moment, so later changes need a rebuilt
        // compressConfig; only pixel compression is on, and the raw file is not kept.
        compressConfig = new CompressConfig.Builder().setMaxSize(MaxSize).setMaxPixel(MaxPixel).enablePixelCompress(true).enableQualityCompress(false).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(compressConfig, true);
        // The aspect ratio equals the output size, so with the defaults the crop is a 1920x1920
        // square done by the library's own cropper.
        op = new CropOptions.Builder().setOutputX(MaxWidth).setOutputY(MaxHeight).setAspectX(MaxWidth).setAspectY(MaxHeight).setWithOwnCrop(true).create();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.makeLog("相册返回code",""+resultCode);
        // resultCode 0 is RESULT_CANCELED, so a cancelled pick is not passed on to TakePhoto.
        if(resultCode!=0){
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }else{
            
        }
        // Compression is re-enabled after every result, cancelled or not.
        takePhoto=getTakePhoto();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding through TakePhotoInvocationHandler makes calls on the returned proxy go
            // through invoke() for a permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            // Kept only when the check has to wait for the user; onRequestPermissionsResult hands
            // it back to PermissionManager to continue the call.
            this.invokeParam = invokeParam;
        }
        return type;
    }


    private CompressConfig compressConfig;


    @Override
    public void takeSuccess(TResult result) {
        LogUtil.makeLog("相册","takeSuccess："+result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtil.makeLog("相册","takeFail:" +msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.makeLog("相册", getResources().getString(R.string.msg_operation_canceled));
    }
    /**
     * 权限请求结果，交给TakePhoto处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after BaseMvcActivity's handling, so a denied first permission also shows the
        // missing-permission dialog.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

}
