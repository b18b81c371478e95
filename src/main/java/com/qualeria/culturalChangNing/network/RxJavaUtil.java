/*
 * creatobserver adapts an IBaseView into a subscriber that reports under TAG. addSubscription
 * schedules a Flowable and registers that subscriber in a CompositeDisposable, so the owner can
 * dispose of the request.
 */
package com.qualeria.culturalChangNing.network;

import com.qualeria.culturalChangNing.base.IBaseView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Runs a request off the main thread and hands its reply to the view on the main thread:
 * showProgress when it starts, then loadDataSuccess and hideProgress, or loadDataError alone on
 * failure.
 */
public class RxJavaUtil {

    @SuppressWarnings("unchecked")
    public static DisposableSubscriber<Object> creatobserver(final String TAG, final IBaseView view) {
        return new DisposableSubscriber<Object>() {
            @Override
            protected void onStart() {
                // Runs at subscription time, before any item, on the thread that calls
                // addSubscription; super.onStart then requests all items.
                view.showProgress(TAG);
                super.onStart();
            }

            @Override
            public void onNext(Object data) {
                // Each emitted item reaches the view.
                view.loadDataSuccess(data, TAG);
            }

            @Override
            public void onError(Throwable e) {
                // hideProgress is not called on this path, so the view must clear its own progress
                // in loadDataError.
                view.loadDataError(e, TAG);
            }

            @Override
            public void onComplete() {
                view.hideProgress(TAG);
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static void addSubscription(Flowable flowable, DisposableSubscriber<Object> subscriber, CompositeDisposable compositeDisposable) {
        // Work runs on the IO pool and callbacks arrive on the main thread. subscribeWith returns
        // the same subscriber, so disposing the composite cancels the request and stops later
        // callbacks.
        compositeDisposable.add((DisposableSubscriber<Object>) flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }
}
