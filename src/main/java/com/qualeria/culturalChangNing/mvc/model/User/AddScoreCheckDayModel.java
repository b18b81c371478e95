/*
 * Sends a user's id to the gateway's checkDayIntegral endpoint. post() builds a one-key JSON
 * object, passes it to LogUtil, wraps it in a BaseRequestBody and returns the Flowable from the
 * Retrofit service, whose ResultBean has no type argument.
 */
package com.qualeria.culturalChangNing.mvc.model.User;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.network.BaseRequestBody;
import com.qualeria.culturalChangNing.util.LogUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class AddScoreCheckDayModel extends BaseModel {

    public final String TAG = getClass().getName();
    AddScoreCheckDayService service;

    public AddScoreCheckDayModel() {
        service = networkManager.getRetrofit(GlobalConsts.GATEWAY_IP).create(AddScoreCheckDayService.class);
    }

    public Flowable<ResultBean> post(String userId) {
        // With Gson's defaults a null userId is skipped, so the body becomes {} rather than
        // {"userId":null}.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        String jsonStr = new Gson().toJson(map);
        LogUtil.makeLog("参数json", jsonStr);
        BaseRequestBody requestBody = BaseRequestBody.create(jsonStr);
        return service.checkDayIntegral(requestBody);
    }

    /**
     * The interface exists only to let Retrofit generate the proxy built in the constructor.
     */
    public interface AddScoreCheckDayService {

        /**
         * 用户签到-获取积分
         */
        @POST("/user/back/userIntegral/checkDayIntegral")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean> checkDayIntegral(@Body RequestBody baseRequestBody);
    }
}
