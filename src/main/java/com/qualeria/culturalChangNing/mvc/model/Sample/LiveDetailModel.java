/*
 * Requests the detail of one live activity. post() wraps the id in a one-key JSON object and posts
 * it to liveActivity/toDetail on the GlobalConsts.IP host, returning a ResultBean with no type
 * argument, so callers get an untyped payload.
 */
package com.qualeria.culturalChangNing.mvc.model.Sample;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.util.LogUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LiveDetailModel extends BaseModel {

    public final String TAG = getClass().getName();
    LiveDetailService service;

    public LiveDetailModel() {
        service = networkManager.getRetrofit(GlobalConsts.IP).create(LiveDetailService.class);
    }

    public Flowable<ResultBean> post(String liveActivityId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveActivityId", liveActivityId);
        String jsonStr = new Gson().toJson(map);
        LogUtil.makeLog("参数json", jsonStr);
        // The body is built directly with OkHttp and tagged application/json in UTF-8, rather than
        // going through BaseRequestBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        return service.toLiveDetail(requestBody);
    }

    /**
     * With no leading slash, Retrofit appends this path to whatever path the IP base URL already
     * has.
     */
    public interface LiveDetailService {
        /**
         * 获取直播活动详情
         */
        @POST("liveActivity/toDetail")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean> toLiveDetail(@Body RequestBody baseRequestBody);
    }
}
