/*
 * Callbacks a view exposes to network code, each keyed by the request TAG.
 */
package com.qualeria.culturalChangNing.base;

public interface IBaseView <T> {
    void showProgress(String TAG);
    void hideProgress(String TAG);
    void loadDataSuccess(T data, String TAG);
    void loadDataError(Throwable e, String TAG);

}
