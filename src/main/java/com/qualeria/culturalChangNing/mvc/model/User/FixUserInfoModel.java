/*
 * Updates a user's profile on the CHINA_OLD_IP host by handing user id, sex, name and head-image
 * URL to a Retrofit service that sends them as query parameters of a POST.
 */
package com.qualeria.culturalChangNing.mvc.model.User;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FixUserInfoModel extends BaseModel {

    public final String TAG = getClass().getName();
    FixUserInfoService service;

    public FixUserInfoModel() {
        service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(FixUserInfoService.class);
    }

    public Flowable<ResultBean> post(String userId, String sex, String name, String userHeadUrl) {
        // The local and wire names differ: sex goes out as userSex, name as userName and
        // userHeadUrl as userHeadImgUrl.
        return service.editTerminalUser(userId, sex, name, userHeadUrl);
    }

    public interface FixUserInfoService {

        /**
         * 修改用户信息
         */
        @POST("/appUser/editTerminalUser.do")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean> editTerminalUser(@Query("userId") String userId, @Query("userSex") String sex,
                                           @Query("userName") String name, @Query("userHeadImgUrl") String headUrl);
    }
}
