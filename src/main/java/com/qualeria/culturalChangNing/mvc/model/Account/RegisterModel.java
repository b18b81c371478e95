/*
 * Creates an account by posting a mobile number, user name, password and verification code as a
 * URL-encoded form to the register endpoint. The server reply is returned as a RegisterBean
 * stream. Origin type, origin URL and the stored shop path are sent along with them.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.RegisterBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class RegisterModel  extends BaseModel {
    public final String TAG = this.getClass().getName();
    /**
     * Depends on networkManager from BaseModel being set before the field initializers of this
     * subclass run.
     */
    RegisterService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(RegisterService.class);

    public interface RegisterService{
        /**
         * Form encoding puts all seven values in the body; Retrofit rejects Field parameters on a
         * method that lacks this annotation.
         */
        @FormUrlEncoded
        @POST("/login/doRegister.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<RegisterBean> doRegister(@Field("userMobileNo") String userMobileNo,
                                                           @Field("userName") String userName,
                                                           @Field("userPwd") String userPwd,
                                                           @Field("code") String code,
                                                           @Field("originType") String originType,
                                                           @Field("originUrl") String originUrl,
                                                           @Field("shopPath") String shopPath);
    }

    /**
     * All six parameters are Strings matched by position, so the order mobile, name, password,
     * code, origin type, origin URL must be kept.
     */
    public Flowable<RegisterBean> post(String userMobileNo, String userName, String userPwd, String code, String originType, String originUrl) {
        // Adds the stored shop path as the last argument, using the literal default when the
        // preference key is absent.
        return service.doRegister(userMobileNo,userName,userPwd,code,originType,originUrl,MyApplication.sharepref.getString("shopPath","cnwhy"));
    }
}
