/*
 * Changes a known user's password by posting the user id, current password and new password as a
 * form to the password-validation endpoint. It returns a ResultBean stream. Unlike the login and
 * register models, it sends no shop path and no origin fields.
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

public class ResetPswFixModel  extends BaseModel {
    public final String TAG = this.getClass().getName();
    /**
     * The proxy is created per instance from the CHINA_OLD_IP base address once BaseModel's
     * constructor has finished.
     */
    ResetPswFixService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(ResetPswFixService.class);

    public interface ResetPswFixService{
        /**
         * Form encoding keeps both passwords in the request body instead of the URL.
         */
        @FormUrlEncoded
        @POST("/appUser/appValidatePwd.do")
        @Headers("Cache-Control: public, max-age=0")
    Flowable<ResultBean> appValidatePwd(@Field("userId") String userId,
                                                    @Field("password") String password,
                                                    @Field("newPassword") String newPassword);
    }

    public Flowable<ResultBean> post(String userId, String password, String newPassword) {
        // Forwards the three arguments as given, without comparing the old and new passwords.
        return service.appValidatePwd(userId, password, newPassword);
    }
}
