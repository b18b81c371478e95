/*
 * Posts a user id together with a share link to the gateway's forwardingIntegral endpoint. post()
 * packs both strings into a map, converts it to JSON, logs it, wraps it in a BaseRequestBody and
 * returns the untyped ResultBean stream.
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

public class AddScoreShareModel extends BaseModel {

    public final String TAG = getClass().getName();
    AddScoreShareService service;

    public AddScoreShareModel() {
        service = networkManager.getRetrofit(GlobalConsts.GATEWAY_IP).create(AddScoreShareService.class);
    }

    public Flowable<ResultBean> post(String userId, String shareLink) {
        // For userId "42" and shareLink "s" the body holds "userId":"42" and "shareLink":"s". The
        // key order follows HashMap iteration, not insertion order.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // A null shareLink is dropped by Gson, so the server then receives only userId.
        map.put("shareLink", shareLink);
        String jsonStr = new Gson().toJson(map);
        LogUtil.makeLog("参数json", jsonStr);
        BaseRequestBody requestBody = BaseRequestBody.create(jsonStr);
        return service.forwardingIntegral(requestBody);
    }

    public interface AddScoreShareService {

        /**
         * 分享增加积分
         */
        @POST("/why/common/forwardingIntegral")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean> forwardingIntegral(@Body RequestBody baseRequestBody);
    }
}
