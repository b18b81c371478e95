/*
 * Posts a single mobile number as a query parameter to the terminal-user edit-by-mobile endpoint
 * and returns the ResultBean reply as a Flowable.
 */
package com.qualeria.culturalChangNing.mvc.model.Account;

import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.base.BaseModel;
import com.qualeria.culturalChangNing.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SendCheckMsgForgetModel  extends BaseModel {

    public final String TAG = this.getClass().getName();
    /**
     * The interface has the same simple name as the one in the register send-code model, but each
     * nested interface is a distinct type bound to its own endpoint.
     */
    SendCheckMsgService service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(SendCheckMsgService.class);

    public interface SendCheckMsgService{
        /**
         * The number goes into the query string, and nothing else is sent.
         */
        @POST("/appUser/editTerminalUserByMobile.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ResultBean> editTerminalUserByMobile(@Query("userMobileNo") String userMobileNo);
    }

    public Flowable<ResultBean> post(String userMobileNo) {
        // Unlike the login models, this adds no shop path or origin data.
        return service.editTerminalUserByMobile(userMobileNo);
    }
}
