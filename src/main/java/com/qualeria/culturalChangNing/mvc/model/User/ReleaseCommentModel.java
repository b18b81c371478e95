/*
 * Publishes a comment through the gateway's /why/comment/add endpoint. post() copies nine string
 * arguments, covering the author, target type and id, text, image URL, star value and audio URL,
 * length and size, into a map, converts it to JSON, logs it and posts it as a BaseRequestBody.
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

public class ReleaseCommentModel extends BaseModel {

    public final String TAG = getClass().getName();
    ReleaseCommentService service;

    public ReleaseCommentModel() {
        service = networkManager.getRetrofit(GlobalConsts.GATEWAY_IP).create(ReleaseCommentService.class);
    }

    public Flowable<ResultBean> post(String commentUserId, String commentType, String commentRkId, String commentRemark,
                                     String commentImgUrl, String commentStar, String commentAudioUrl,
                                     String commentAudioTimeLength, String commentAudioSize) {
        // Every value is a string, so numbers such as commentStar "5" or commentAudioSize "2048"
        // arrive quoted, as "5" and "2048".
        Map<String, String> map = new HashMap<>();
        map.put("commentUserId", commentUserId);
        map.put("commentType", commentType);
        map.put("commentRkId", commentRkId);
        map.put("commentRemark", commentRemark);
        map.put("commentImgUrl", commentImgUrl);
        map.put("commentStar", commentStar);
        // For a text-only comment, passing null for the three audio arguments means Gson's
        // defaults omit those keys, and the body carries six members.
        map.put("commentAudioUrl", commentAudioUrl);
        map.put("commentAudioTimeLength", commentAudioTimeLength);
        map.put("commentAudioSize", commentAudioSize);
        // The key order in the JSON follows HashMap iteration, not the order of the puts above.
        String jsonStr = new Gson().toJson(map);
        LogUtil.makeLog("参数json", jsonStr);
        BaseRequestBody requestBody = BaseRequestBody.create(jsonStr);
        return service.addComment(requestBody);
    }

    public interface ReleaseCommentService {

        /**
         * 发布评论
         */
        @POST("/why/comment/add")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<ResultBean> addComment(@Body RequestBody baseRequestBody);
    }
}
