/*
 * Signs a user in with a mobile number and a password by posting a form to the password-login
 * endpoint. The reply comes back as a ListPageBean wrapping UserBean. The service proxy is created
 * once per instance against GlobalConsts.CHINA_OLD_IP, and post fills in the shop path from shared
 * preferences.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ListPageBean;
import com.qualeria.culturalChangNing.entity.UserBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LoginPswModel  extends BaseModel {
    public final String TAG = this.getClass().getName();
    /**
     * Created after BaseModel's constructor has run, so it relies on networkManager being ready at
     * that point.
     */
    LoginCheckMsgService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(LoginCheckMsgService.class);

    /**
     * This interface has the same simple name as the one in the code-login model, but as a nested
     * type it is a separate LoginPswModel.LoginCheckMsgService bound to its own endpoint.
     */
    public interface LoginCheckMsgService{
        /**
         * FormUrlEncoded turns each Field into a URL-encoded pair in the body, so the password
         * travels in the request body rather than in the query string.
         */
        @FormUrlEncoded
        @POST("/login/doLogin.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ListPageBean<UserBean>> doLogin(@Field("userMobileNo") String userMobileNo,
                                                                     @Field("userPwd") String userPwd,
                                                                     @Field("originType") String originType,
                                                                     @Field("originUrl") String originUrl,
                                                                     @Field("shopPath") String shopPath);
    }

    public Flowable<ListPageBean<UserBean>> post(String userMobileNo, String userPwd, String originType, String originUrl) {
        // A missing "shopPath" preference falls back to the literal default, and the login request
        // starts only when the Flowable is subscribed.
        return service.doLogin(userMobileNo, userPwd, originType, originUrl, MyApplication.sharepref.getString("shopPath","cnwhy"));
    }
}
