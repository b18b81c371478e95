/*
 * Fetches one page of activities from the server through Retrofit, returned as an RxJava Flowable.
 * The constructor builds the service against the GlobalConsts.IP base address. post forwards the
 * location, sort type and paging values as query parameters and adds a fixed shopPath. The request
 * runs when the caller subscribes.
 */
package com.qualeria.culturalChangNing.mvc.model.main;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.EventDetailBean;
import com.qualeria.culturalChangNing.entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeEventModel extends BaseModel {
    public final String TAG = getClass().getName();

    public interface HomeEventService {
        /**
         * A zero max-age means a cached page is never reused without checking with the server
         * first.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("apiActivity/activityList.do")
        Flowable<ListPageBean<EventDetailBean>> activityList(@Query("lat") String lat,
                                                              @Query("lon") String lon,
                                                              @Query("sortType") int sortType,
                                                              @Query("pageIndex") int pageIndex,
                                                              @Query("pageNum") int pageNum, @Query("shopPath") String shopPath);
    }

    HomeEventService service;

    public HomeEventModel() {
        service = networkManager.getRetrofit(GlobalConsts.IP).create(HomeEventService.class);
    }

    /**
     * Coordinates arrive as strings and go out unparsed; pageIndex and pageNum are sent as given,
     * with no range check here.
     */
    public Flowable<ListPageBean<EventDetailBean>> post(String lat, String lon, int sortType,
                                                        int pageIndex, int pageNum) {
        // shopPath is always "cnwhy", so callers cannot choose a different value through this
        // method.
        return service.activityList(lat, lon, sortType, pageIndex, pageNum, "cnwhy");
    }
}
