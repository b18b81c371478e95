/*
 * Generic list reply: a status String plus items of a type T that the caller chooses.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

import java.util.ArrayList;

/**
 * Reply holding a list (one page of it for paged requests).
 */
public class ListPageBean<T> extends BaseBean {
    private String status;
    /**
     * Stays null when the reply carries no list.
     */
    private ArrayList<T> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
