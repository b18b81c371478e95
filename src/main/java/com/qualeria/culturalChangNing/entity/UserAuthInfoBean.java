/*
 * Read-only copy of the server's verification record, nested in DataInfo, so callers check data
 * for null first.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * The user's real-name verification as stored by the server.
 */
public class UserAuthInfoBean extends BaseBean {
    private DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        /**
         * An int here, while UserBean keeps its userType as a String, so values from the two beans
         * need converting before they are compared.
         */
        private int userType;
        private String details;
        /**
         * The card type, 0 to 3, as in the picker.
         */
        private int userAuthType;
        private String userCardNo;
        private String realName;
        private String userIdCardPhotoUrl;

        public int getUserType() {
            return userType;
        }

        public String getDetails() {
            return details;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public String getUserCardNo() {
            return userCardNo;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserIdCardPhotoUrl() {
            return userIdCardPhotoUrl;
        }
    }
}
