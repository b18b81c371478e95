/*
 * Binds a telephone number to a user by posting the user id, the number and a verification code to
 * the bind-mobile endpoint, and returns a ResultBean stream.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ResetTelModel  extends BaseModel {
    public final String TAG = this.getClass().getName();
    /**
     * Created per instance against CHINA_OLD_IP once BaseModel's constructor has run.
     */
    ResetTelService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(ResetTelService.class);

    public interface ResetTelService{
        /**
         * The three values are query parameters, so they appear in the URL of a POST with an empty
         * body.
         */
        @POST("/wechatUser/bindMobile.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ResultBean> bindMobile(@Query("userId") String userId,@Query("userTelephone") String userTelephone,@Query("code") String code);
    }

    public Flowable<ResultBean> post(String userId, String userTelephone, String code) {
        // Passes the arguments through in order and adds no shop path.
        return service.bindMobile(userId,userTelephone,code);
    }
}
