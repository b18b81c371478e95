/*
 * Holds the login result in two levels, so a caller must check that data is not null before
 * reading the inner status, userId or errorMsg.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * Reply of the SMS-code login: status "1" and data.status "success" mean logged in.
 */
public class LoginBean extends BaseBean {
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String status;
        private String userId;
        private String errorMsg;

        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
