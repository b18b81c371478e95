/*
 * Wraps a reply whose data type T is chosen by the caller; status is compared as a String, and
 * errMsg is kept apart from data.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * Common reply: a status String, the data (a message, a URL or a bean) and an error message.
 */
public class ResultBean<T> extends BaseBean {
    private String status;
    private T data;
    private String errMsg;

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
