/*
 * Posts a mobile number to the register user-code endpoint and returns a ResultBean stream. The
 * number is sent under the userMobileNo query name that the register form also uses.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SendCheckMsgRegisterModel  extends BaseModel {
    public final String TAG = this.getClass().getName();
    /**
     * Built once per instance from CHINA_OLD_IP, and each construction creates a new proxy through
     * Retrofit's create.
     */
    SendCheckMsgService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(SendCheckMsgService.class);

    public interface SendCheckMsgService{
        @POST("/login/userCode.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ResultBean> userCode(@Query("userMobileNo") String userMobileNo);
    }

    public Flowable<ResultBean> post(String userMobileNo) {
        // Forwards the single argument as it is. Retrofit leaves a null Query value out of the URL
        // instead of failing.
        return service.userCode(userMobileNo);
    }
}
