/*
 * Deletes one receiver address on the gateway. post() builds JSON holding the user id and the
 * address id, logs it, wraps it in a BaseRequestBody and posts it to /why/userAddress/remove,
 * returning the untyped ResultBean stream.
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

public class ReceiverAddressDeleteModel extends BaseModel {

    public final String TAG = getClass().getName();
    ReceiverAddressDeleteService service;

    public ReceiverAddressDeleteModel() {
        service = networkManager.getRetrofit(GlobalConsts.GATEWAY_IP).create(ReceiverAddressDeleteService.class);
    }

    public Flowable<ResultBean> post(String userId, String terminalUserAddressId) {
        // Both ids travel in the JSON body, not the URL. If either is null, Gson's defaults leave
        // that key out, so post("7", null) sends only {"userId":"7"}.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("terminalUserAddressId", terminalUserAddressId);
        String jsonStr = new Gson().toJson(map);
        LogUtil.makeLog("参数json", jsonStr);
        BaseRequestBody requestBody = BaseRequestBody.create(jsonStr);
        return service.removeAddress(requestBody);
    }

    /**
     * The leading slash makes the path resolve from the gateway host root.
     */
    public interface ReceiverAddressDeleteService {

        /**
         * 用户删除地址
         */
        @POST("/why/userAddress/remove")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean> removeAddress(@Body RequestBody baseRequestBody);
    }
}
