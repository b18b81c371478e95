/*
 * Uploads a list of local files to the configured OSS bucket and reports progress, each stored
 * object's URL, or each failure to the caller's callback. getInstance keeps one shared client. It
 * rebuilds that client whenever GlobalConsts.OSS_ENDPOINT differs from the endpoint the client was
 * built with, so a call made after changing the endpoint goes to the new host. uploadImgs starts
 * all puts at once without waiting for any of them. The callback then hears success or failure
 * once per file, in whatever order the puts finish, and progress calls from different files
 * interleave.
 */
package com.qualeria.culturalChangNing.network;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Uploads files to the OSS bucket of GlobalConsts. Each file gets a unique object key ending in
 * the given suffix. The callbacks arrive on the SDK's worker threads.
 */
public class UploadOssUtil {

    /**
     * Shared wrapper, replaced rather than updated when the endpoint changes.
     */
    private static UploadOssUtil instance;

    /**
     * The endpoint this client was built with; getInstance compares against it and getObjectUrl
     * uses it as the prefix of returned URLs.
     */
    private final String endpoint;
    private final OSS oss;

    private UploadOssUtil(Context context, String endpoint) {
        this.endpoint = endpoint;
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("accessKeyId", "accessKeySecret");
        // The application context is passed so the long-lived client refers to the application,
        // not to whatever screen context the caller handed in.
        oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);
    }

    /**
     * A new client is made when GlobalConsts.OSS_ENDPOINT has changed since the last call.
     */
    public static UploadOssUtil getInstance(Context context) {
        // Example: if the endpoint changed from A to B since the last call, this builds a client
        // for B and drops the one for A.
        if (instance == null || !instance.endpoint.equals(GlobalConsts.OSS_ENDPOINT)) {
            instance = new UploadOssUtil(context, GlobalConsts.OSS_ENDPOINT);
        }
        return instance;
    }

    public void uploadImgs(ArrayList<File> files, String suffix, final UploadCallBackContent callBack) {
        // An empty list starts nothing, and the callback is never called.
        for (File file : files) {
            // A random UUID gives every file its own key, so two files with the same name never
            // overwrite each other; suffix is appended as is, so ".jpg" gives a key such as a UUID
            // followed by ".jpg".
            final String objectKey = UUID.randomUUID().toString() + suffix;
            PutObjectRequest put = new PutObjectRequest(GlobalConsts.OSS_BUCKET, objectKey, file.getPath());
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Progress carries no file index, so with several files the caller cannot tell
                    // which file the numbers belong to.
                    callBack.uploadProgressObject(currentSize, totalSize);
                }
            });
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // objectKey is captured per iteration, so each success reports the URL of its
                    // own file.
                    callBack.uploadSuccessObject(getObjectUrl(objectKey));
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    LogUtil.makeLog("OSS上传失败", "" + (clientException != null ? clientException : serviceException));
                    // Passing the request lets the caller tell which file failed, for example by
                    // the upload file path it holds.
                    callBack.uploadFailureObject(request);
                }
            });
        }
    }

    /**
     * Where the stored object is served. For an endpoint that is neither an OSS host nor an IP
     * (localhost here) the SDK leaves the bucket out and PUTs to endpoint + "/" + key.
     */
    private String getObjectUrl(String objectKey) {
        return endpoint + "/" + objectKey;
    }

    public interface UploadCallBackContent {
        void uploadSuccessObject(String url);

        void uploadFailureObject(PutObjectRequest request);

        void uploadProgressObject(long currentSize, long totalSize);
    }
}
