/*
 * Posts an operId and a registerOrigin, together with profile details, to the open-user endpoint
 * and returns a ListPageBean of UserBean. The profile details are a birth date string, a nickname,
 * an avatar URL and a sex value. Like the other account models, it builds its service from
 * GlobalConsts.CHINA_OLD_IP and appends the stored shop path.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ListPageBean;
import com.qualeria.culturalChangNing.entity.UserBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LoginThirdModel  extends BaseModel {
    public final String TAG = this.getClass().getName();
    /**
     * Created per instance after BaseModel's constructor has run, and each new LoginThirdModel
     * makes its own proxy.
     */
    LoginThirdService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(LoginThirdService.class);

    public interface LoginThirdService{
        /**
         * All nine values, profile data included, are sent as query parameters on a POST with no
         * body, so each is URL-encoded into the request line.
         */
        @POST("/login/appOpenUser.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ListPageBean<UserBean>> appOpenUser(@Query("operId") String operId,
                                                                     @Query("registerOrigin") String registerOrigin,
                                                                     @Query("userBirthStr") String userBirthStr,
                                                                     @Query("userNickName") String userNickName,
                                                                     @Query("userHeadImgUrl") String userHeadImgUrl,
                                                                     @Query("userSex") String userSex,
                                                                     @Query("originType") String originType,
                                                                     @Query("originUrl") String originUrl,
                                                                     @Query("shopPath") String shopPath);
    }

    /**
     * Parameter order must line up with appOpenUser exactly. Every parameter is a String, so
     * swapping two would still compile and would send the wrong values.
     */
    public Flowable<ListPageBean<UserBean>> post(String operId, String registerOrigin, String userBirthStr, String userNickName, String userHeadImgUrl, String userSex, String originType, String originUrl) {
        // Passes the eight caller values through unchanged and in order, then adds the shop path
        // from preferences, or the literal default when none is stored. userBirthStr is forwarded
        // as plain text and is never parsed as a date.
        return service.appOpenUser(operId, registerOrigin, userBirthStr, userNickName, userHeadImgUrl, userSex, originType, originUrl, MyApplication.sharepref.getString("shopPath","cnwhy"));
    }
}
