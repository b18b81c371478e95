/*
 * Posts a mobile number to the login send-code endpoint and returns the ResultBean reply as a
 * Flowable. The query parameter is named mobileNo, matching the code-login request rather than the
 * userMobileNo used by the register and reset flows.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SendCheckMsgLoginModel  extends BaseModel {
    public final String TAG = this.getClass().getName();
    /**
     * Constructed per instance after BaseModel's constructor, so networkManager must be ready by
     * then.
     */
    SendCheckMsgLoginService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(SendCheckMsgLoginService.class);

    public interface SendCheckMsgLoginService{
        @POST("/muser/loginSendCode.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ResultBean> loginSendCode(@Query("mobileNo") String mobileNo);
    }

    public Flowable<ResultBean> post(String mobileNo) {
        // Forwards the number unchanged, and nothing is sent until subscription.
        return service.loginSendCode(mobileNo);
    }
}
