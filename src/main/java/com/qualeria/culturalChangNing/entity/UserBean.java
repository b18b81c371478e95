/*
 * Cached profile of the logged-in user. All codes are Strings, so callers compare them with
 * equals. userId and registerOrigin have no setters and come only from the stored JSON. The
 * editable profile fields have setters, so the cached user can be changed in place.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * The logged-in user, kept in the preferences as JSON.
 */
public class UserBean extends BaseBean {
    private String userId;
    /**
     * "1" uncertified, "2" certified, "3" in review, "4" rejected.
     */
    private String userType;
    private String userCardNo;
    private String idCardPhotoUrl;
    private String userMobileNo;
    /**
     * "1" registered in the app; other values come from a third-party login.
     */
    private String registerOrigin;
    private String userName;
    /**
     * "1" male, "2" female.
     */
    private String userSex;
    private String userHeadImgUrl;

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserCardNo(String userCardNo) {
        this.userCardNo = userCardNo;
    }

    public void setIdCardPhotoUrl(String idCardPhotoUrl) {
        this.idCardPhotoUrl = idCardPhotoUrl;
    }

    public String getUserMobileNo() {
        return userMobileNo;
    }

    public void setUserMobileNo(String userMobileNo) {
        this.userMobileNo = userMobileNo;
    }

    public String getRegisterOrigin() {
        return registerOrigin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }

    /**
     * Prints every field, including userCardNo and idCardPhotoUrl, which have no getters.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                ", userCardNo='" + userCardNo + '\'' +
                ", idCardPhotoUrl='" + idCardPhotoUrl + '\'' +
                ", userMobileNo='" + userMobileNo + '\'' +
                ", registerOrigin='" + registerOrigin + '\'' +
                ", userName='" + userName + '\'' +
                ", userSex='" + userSex + '\'' +
                ", userHeadImgUrl='" + userHeadImgUrl + '\'' +
                '}';
    }
}
