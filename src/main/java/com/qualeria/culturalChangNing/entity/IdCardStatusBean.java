/*
 * Entry of the verification screen: the constructor fixes the card type, its position and its
 * label, and the photo URL, remark, name and card number are set afterwards as input arrives.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * One card type of the verification screen with what was entered for it.
 */
public class IdCardStatusBean extends BaseBean {
    private int userType;
    private int index;
    private String cardName;
    private String cardUrl;
    private String remark;
    private String userName;
    private String cardNo;

    public IdCardStatusBean(int userType, int index, String cardName) {
        this.userType = userType;
        this.index = index;
        this.cardName = cardName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Unlike index and cardName, the type can still change after construction.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
