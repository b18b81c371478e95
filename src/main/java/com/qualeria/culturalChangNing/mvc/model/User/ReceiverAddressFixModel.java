/*
 * Saves a receiver address through one gateway endpoint, /why/userAddress/addOrUpdate. post()
 * copies its nine string arguments into a map under the wire names, turns the map into JSON with
 * Gson, logs it, wraps it in a BaseRequestBody and returns the Flowable from
 * ReceiverAddressFixService.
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

public class ReceiverAddressFixModel extends BaseModel {

    public final String TAG = getClass().getName();
    ReceiverAddressFixService service;

    public ReceiverAddressFixModel() {
        service = networkManager.getRetrofit(GlobalConsts.GATEWAY_IP).create(ReceiverAddressFixService.class);
    }

    public Flowable<ResultBean> post(String userId, String terminalUserAddressId, String recieverName,
                                     String recieverMobileNo, String addressProvince, String addressCity, String addressArea, String detailedAddress, String defaultAddress) {
        // Each argument maps to the key of the same name, including the spelling recieverName and
        // recieverMobileNo. defaultAddress is sent as a string, not a JSON boolean.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // A null terminalUserAddressId is skipped by Gson's defaults, so the JSON then has no
        // terminalUserAddressId key at all, unlike a call that passes an actual id.
        map.put("terminalUserAddressId", terminalUserAddressId);
        map.put("recieverName", recieverName);
        map.put("recieverMobileNo", recieverMobileNo);
        map.put("addressProvince", addressProvince);
        map.put("addressCity", addressCity);
        map.put("addressArea", addressArea);
        map.put("detailedAddress", detailedAddress);
        map.put("defaultAddress", defaultAddress);
        // With every argument present, the object holds nine string members in HashMap iteration
        // order.
        String jsonStr = new Gson().toJson(map);
        LogUtil.makeLog("参数json", jsonStr);
        BaseRequestBody requestBody = BaseRequestBody.create(jsonStr);
        return service.addOrUpdateAddress(requestBody);
    }

    public interface ReceiverAddressFixService {

        /**
         * 保存用户地址
         */
        @POST("/why/userAddress/addOrUpdate")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean> addOrUpdateAddress(@Body RequestBody baseRequestBody);
    }
}
