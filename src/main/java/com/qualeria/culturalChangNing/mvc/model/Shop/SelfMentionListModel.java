/*
 * Loads the list of self-pickup points from the gateway. post() takes no input, serializes an
 * empty map, logs the JSON and posts it through SelfMentionListService, whose reply is typed as
 * SelfmentionListBean.
 */
package com.qualeria.culturalChangNing.mvc.model.Shop;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.SelfmentionListBean;
import com.qualeria.culturalChangNing.network.BaseRequestBody;
import com.qualeria.culturalChangNing.util.LogUtil;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SelfMentionListModel extends BaseModel {

    public final String TAG = getClass().getName();
    SelfMentionListService service;

    public SelfMentionListModel() {
        service = networkManager.getRetrofit(GlobalConsts.GATEWAY_IP).create(SelfMentionListService.class);
    }

    public Flowable<SelfmentionListBean> post() {
        // Nothing is put into the map, so the body is always the JSON text {}. Retrofit rejects a
        // null @Body argument, which is why an empty object is still sent.
        HashMap<String, String> map = new HashMap<>();
        String jsonStr = new Gson().toJson(map);
        LogUtil.makeLog("参数json", jsonStr);
        BaseRequestBody requestBody = BaseRequestBody.create(jsonStr);
        return service.useAddressSelfList(requestBody);
    }

    /**
     * The leading slash roots the path at the gateway host.
     */
    public interface SelfMentionListService {

        /**
         * 自提点列表
         */
        @POST("/why/commodity/useAddressSelf/list")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<SelfmentionListBean> useAddressSelfList(@Body RequestBody baseRequestBody);
    }
}
