/*
 * Loads a user's receiver addresses from the gateway. post() sends {"userId": ...} as a
 * BaseRequestBody to /why/userAddress/list, and the reply is typed as ReciverAddressListBean
 * instead of the generic ResultBean used by the address add and remove models.
 */
package com.qualeria.culturalChangNing.mvc.model.User;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ReciverAddressListBean;
import com.qualeria.culturalChangNing.network.BaseRequestBody;
import com.qualeria.culturalChangNing.util.LogUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ReceiverAddressListModel extends BaseModel {

    public final String TAG = getClass().getName();
    ReceiverAddressService service;

    public ReceiverAddressListModel() {
        // The proxy is built once in the constructor and reused by every post() call on this
        // instance.
        service = networkManager.getRetrofit(GlobalConsts.GATEWAY_IP).create(ReceiverAddressService.class);
    }

    public Flowable<ReciverAddressListBean> post(String userId) {
        Map<String, String> map = new HashMap<>();
        // A null userId is dropped by Gson, leaving an empty JSON object as the body.
        map.put("userId", userId);
        String jsonStr = new Gson().toJson(map);
        LogUtil.makeLog("参数json", jsonStr);
        BaseRequestBody requestBody = BaseRequestBody.create(jsonStr);
        return service.addressList(requestBody);
    }

    public interface ReceiverAddressService {

        /**
         * 获取我的地址列表
         */
        @POST("/why/userAddress/list")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ReciverAddressListBean> addressList(@Body RequestBody baseRequestBody);
    }
}
