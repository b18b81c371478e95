/*
 * Uploads one file with its metadata as a multipart POST. The constructor picks the base URL from
 * MyApplication.isDebug, and post() wraps the file into a form part named "file" while user id,
 * comment id, upload type and model type ride in the query string.
 */
package com.qualeria.culturalChangNing.mvc.model.User;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;

import io.reactivex.Flowable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class UploadImgModel extends BaseModel {

    public final String TAG = getClass().getName();
    UploadImgService service;

    public UploadImgModel() {
        // The choice is made once per instance: a fixed debug upload host when isDebug is true,
        // otherwise GlobalConsts.IP.
        if (MyApplication.isDebug) {
            service = networkManager.getRetrofit("http://upload.debug.example").create(UploadImgService.class);
        } else {
            service = networkManager.getRetrofit(GlobalConsts.IP).create(UploadImgService.class);
        }
    }

    public Flowable<ResultBean> post(String userId, String cemmentId, String uploadType, String modelType,
                                     File file) {
        // OkHttp reads the file's bytes when the request is written, so the file must still exist
        // and be readable then. A null file makes this line throw before any Flowable is returned.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part carries the file's own name as its filename, so uploading "a.jpg" sends
        // filename "a.jpg".
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                requestFile);
        return service.uploadAppFiles(userId, cemmentId, uploadType, modelType, filePart);
    }

    public interface UploadImgService {
        /**
         * 上传图片文件
         */
        @POST("/why/appUser/uploadAppFiles.do")
        @Multipart
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean> uploadAppFiles(@Query("userId") String userId,
                                           @Query("cemmentId") String cemmentId, @Query("uploadType") String uploadType,
                                           @Query("modelType") String modelType, @Part MultipartBody.Part file);
    }
}
