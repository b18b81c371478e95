/*
 * Posts a user id and a telephone number as query parameters to the auth-code endpoint and returns
 * a ResultBean stream. The endpoint shares its path prefix and parameter names with the
 * bind-mobile request.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *      * 获取验证码
 *      */
public class SendCheckMsgResetTelModel  extends BaseModel {
    /**
     * Fully qualified name of the runtime class, kept per instance.
     */
    public final String TAG = this.getClass().getName();
    /**
     * Created after BaseModel's constructor completes, relying on the networkManager it provides.
     */
    SendCheckMsgResetTelService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(SendCheckMsgResetTelService.class);

    public interface SendCheckMsgResetTelService{
        @POST("/wechatUser/sendAuthCode.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ResultBean> sendAuthCode(@Query("userId") String userId,@Query("userTelephone") String userTelephone);
    }

    public Flowable<ResultBean> post(String userId,String userTelephone) {
        // Both values are forwarded in order; a swapped call would still compile because both
        // parameters are Strings.
        return service.sendAuthCode(userId,userTelephone);
    }
}
