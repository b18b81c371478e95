/*
 * Unlike the other replies, data here is a plain String and cannot hold a nested object; callers
 * check status before trusting userId or data.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * Reply of the registration: the new user's id, or in data the message why it failed.
 */
public class RegisterBean extends BaseBean {
    private String status;
    private String userId;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getData() {
        return data;
    }
}
