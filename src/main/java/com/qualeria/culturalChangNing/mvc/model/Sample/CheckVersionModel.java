/*
 * Asks the CN_IP host about an app version. post() forwards the device type and version string
 * unchanged, and Retrofit places both in the query string of a POST whose reply is typed as
 * AppVersionBean.
 */
package com.qualeria.culturalChangNing.mvc.model.Sample;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.AppVersionBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CheckVersionModel extends BaseModel {

    App_CheckVersionService service;

    public CheckVersionModel() {
        // TAG is not declared here, so this assigns the field inherited from BaseModel, giving it
        // the runtime class's fully qualified name.
        TAG = getClass().getName();
        service = networkManager.getRetrofit(GlobalConsts.CN_IP).create(App_CheckVersionService.class);
    }

    public Flowable<AppVersionBean> post(String mobileType, String versionCode) {
        // versionCode goes out under the query name versionNo, and Retrofit leaves any null
        // argument out of the query string.
        return service.checkAppVersionNo(mobileType, versionCode);
    }

    public interface App_CheckVersionService {
        /**
         * 检查应用版本
         */
        @POST("appUser/checkAppVersionNo.do")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<AppVersionBean> checkAppVersionNo(@Query("mobileType") String mobileType, @Query("versionNo") String versionNo);
    }
}
