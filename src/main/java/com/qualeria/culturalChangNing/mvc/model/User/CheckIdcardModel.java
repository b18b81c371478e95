/*
 * Submits identity verification data to the CHINA_OLD_IP host. post() passes user id, nickname, ID
 * card number, photo URL and auth type unchanged to the Retrofit service, which puts all five into
 * the URL query string of a POST rather than into a body.
 */
package com.qualeria.culturalChangNing.mvc.model.User;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CheckIdcardModel extends BaseModel {

    public final String TAG = getClass().getName();
    CheckIdcardService service;

    public CheckIdcardModel() {
        service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(CheckIdcardService.class);
    }

    public Flowable<ResultBean> post(String userId, String nickName, String idCardNo, String idCardPhotoUrl, String userAuthType) {
        // Retrofit percent-encodes each value and omits any that are null, so a missing photo URL
        // simply drops the idCardPhotoUrl parameter.
        return service.userAuth(userId, nickName, idCardNo, idCardPhotoUrl, userAuthType);
    }

    public interface CheckIdcardService {

        /**
         * 实名认证
         */
        @POST("/wechatUser/userAuth.do")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean> userAuth(@Query("userId") String userId, @Query("nickName") String nickName,
                                           @Query("idCardNo") String idCardNo, @Query("idCardPhotoUrl") String idCardPhotoUrl, @Query("userAuthType") String userAuthType);
    }
}
