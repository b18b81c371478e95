/*
 * Fetches one user's detail record from the gateway host. post() puts userId and nowUserId into a
 * map, turns it into JSON with Gson, wraps that in a BaseRequestBody and hands it to the
 * Retrofit-generated UserDetailService, whose Flowable carries a ResultBean of UserBean back to
 * the caller.
 */
package com.qualeria.culturalChangNing.mvc.model.Me;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.network.BaseRequestBody;
import com.qualeria.culturalChangNing.util.LogUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class UserDetailModel extends BaseModel {

    public final String TAG = getClass().getName();
    UserDetailService service;

    public UserDetailModel() {
        // The service proxy is built once per instance, so every post() on this model goes to the
        // base URL of GlobalConsts.GATEWAY_IP.
        service = networkManager.getRetrofit(GlobalConsts.GATEWAY_IP).create(UserDetailService.class);
    }

    public Flowable<ResultBean<UserBean>> post(String userId, String nowUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("nowUserId", nowUserId);
        // Gson's default settings skip null map values, so post("7", null) sends {"userId":"7"}
        // with no nowUserId key.
        String jsonStr = new Gson().toJson(map);
        LogUtil.makeLog("参数json", jsonStr);
        BaseRequestBody requestBody = BaseRequestBody.create(jsonStr);
        return service.queryTerminalUserWithAll(requestBody);
    }

    /**
     * A leading slash in the path makes Retrofit resolve it from the host root, ignoring any path
     * in the base URL.
     */
    public interface UserDetailService {

        /**
         * 用户详情页
         */
        @POST("/user/terminalUser/queryTerminalUserWithAll")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean<UserBean>> queryTerminalUserWithAll(@Body RequestBody baseRequestBody);
    }
}
