/*
 * Sends a phone number and a verification code to the code-login endpoint and returns the server
 * reply as a LoginBean stream. The Retrofit service is built once per instance from the base
 * address in GlobalConsts.CHINA_OLD_IP. The post method adds the stored shop path, so callers pass
 * only four values.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.LoginBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LoginCheckMsgModel  extends BaseModel {
    /**
     * Holds the fully qualified name of the runtime class, so a subclass would report its own name
     * rather than this one.
     */
    public final String TAG = this.getClass().getName();
    /**
     * Set up while fields are initialized, which runs after BaseModel's constructor, so
     * networkManager must already be usable by then.
     */
    LoginCheckMsgService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(LoginCheckMsgService.class);

    public interface LoginCheckMsgService{
        /**
         * Every argument goes into the URL query string even though the verb is POST, and the
         * request body stays empty.
         */
        @POST("/muser/codeLogin.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<LoginBean> codeLogin(@Query("mobileNo") String mobileNo,
                                                        @Query("code") String code,
                                                        @Query("originType") String originType,
                                                        @Query("originUrl") String originUrl,
                                                        @Query("shopPath") String shopPath);
    }

    public Flowable<LoginBean> post(String mobileNo, String code, String originType, String originUrl) {
        // The shop path is read from preferences again on each call, and the literal default is
        // sent when the key is absent. With Retrofit's RxJava adapter, no request goes out until
        // the returned Flowable is subscribed.
        return service.codeLogin(mobileNo, code, originType, originUrl, MyApplication.sharepref.getString("shopPath","cnwhy"));
    }
}
