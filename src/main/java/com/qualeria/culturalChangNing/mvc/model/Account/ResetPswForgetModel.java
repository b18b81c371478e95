/*
 * Sets a new password for an account identified by its mobile number, posting the number, the new
 * password and a verification code as a form. It returns a ResultBean stream. No user id or old
 * password is sent, unlike in the fixed-password model.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ResetPswForgetModel  extends BaseModel {

    public final String TAG = this.getClass().getName();
    /**
     * Built during construction, after BaseModel has made networkManager available.
     */
    ResetPswForgetService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(ResetPswForgetService.class);

    public interface ResetPswForgetService{
        /**
         * The fields become URL-encoded pairs in the body, so neither the new password nor the
         * code appears in the URL.
         */
        @FormUrlEncoded
        @POST("/appUser/editTerminalUserByPwd.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ResultBean> editTerminalUserByPwd(@Field("userMobileNo") String userMobileNo,
                                           @Field("newPassword") String newPassword,
                                           @Field("code") String code);
    }

    public Flowable<ResultBean> post(String userMobileNo, String newPassword, String code) {
        // Forwards the three values unchanged; the request is made only when the Flowable is
        // subscribed.
        return service.editTerminalUserByPwd(userMobileNo,newPassword,code);
    }
}
