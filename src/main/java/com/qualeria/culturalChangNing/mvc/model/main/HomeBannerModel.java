/*
 * Fetches the list of home-page adverts from the server through Retrofit, returned as an RxJava
 * Flowable. The constructor uses the inherited networkManager to build a service bound to the
 * GlobalConsts.CN_IP base address. post then passes the advert type and position through as query
 * parameters, and the request runs when the caller subscribes.
 */
package com.qualeria.culturalChangNing.mvc.model.main;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.HomeBannerBean;
import com.qualeria.culturalChangNing.entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeBannerModel extends BaseModel {
    public final String TAG = getClass().getName();

    public interface HomeBannerService {
        /**
         * A max-age of zero makes any cached copy stale at once, so each call must be checked
         * against the server.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("apiAdvert/advertList.do")
        Flowable<ListPageBean<HomeBannerBean>> advertList(@Query("advertType") String advertType,
                                                             @Query("advertPosition") String advertPosition);
    }

    HomeBannerService service;

    public HomeBannerModel() {
        service = networkManager.getRetrofit(GlobalConsts.CN_IP).create(HomeBannerService.class);
    }

    public Flowable<ListPageBean<HomeBannerBean>> post(String advertType, String advertPosition) {
        return service.advertList(advertType, advertPosition);
    }
}
