/*
 * Reads a user's identity verification data from the CHINA_OLD_IP host with a GET that carries the
 * user id as its only query parameter, returning the reply typed as UserAuthInfoBean.
 */
package com.qualeria.culturalChangNing.mvc.model.User;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.UserAuthInfoBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class UserIdcardInfoModel extends BaseModel {

    public final String TAG = getClass().getName();
    UserIdcardInfoService service;

    public UserIdcardInfoModel() {
        service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(UserIdcardInfoService.class);
    }

    public Flowable<UserAuthInfoBean> post(String userId) {
        // The method is named post, yet the service sends a GET, and a null userId drops the
        // parameter from the URL.
        return service.queryUserAuthInfo(userId);
    }

    public interface UserIdcardInfoService {
        /**
         * 获取实名认证资料
         */
        @GET("/appUser/queryUserAuthInfo.do")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<UserAuthInfoBean> queryUserAuthInfo(@Query("userId") String userId);
    }
}
