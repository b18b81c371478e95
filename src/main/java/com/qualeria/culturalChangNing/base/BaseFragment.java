/*
 * Abstract fragment base that acts as an IBaseView and sends network Flowables through RxJavaUtil,
 * which builds an observer reporting back to this fragment under the given TAG.
 */
package com.qualeria.culturalChangNing.base;

import android.support.v4.app.Fragment;

import com.qualeria.culturalChangNing.network.RxJavaUtil;
import com.qualeria.culturalChangNing.util.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Ties each network request started here to mCompositeDisposable, so onDestroy can clear them all
 * at once.
 */
public abstract class BaseFragment extends Fragment implements IBaseView{
    /**
     * Created eagerly; onDestroy clears and nulls it, and onResume builds a new one whenever it is
     * null.
     */
    private CompositeDisposable mCompositeDisposable=new CompositeDisposable();

    /**
     * TAG travels with the observer, so loadDataSuccess and loadDataError can tell which request
     * answered.
     */
    public void requestNetWorkData(Flowable observable, String TAG) {
        RxJavaUtil.addSubscription(observable,RxJavaUtil.creatobserver(TAG,this),mCompositeDisposable);

    }
    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable!=null&&mCompositeDisposable.isDisposed()){
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onResume() {
        if(mCompositeDisposable==null){
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable!=null&&!mCompositeDisposable.isDisposed()){
            mCompositeDisposable.clear();
            // Nulling here is what lets onResume tell that a fresh container is needed.
            mCompositeDisposable=null;
            LogUtil.makeLog("BasePresenter销毁","mCompositeDisposable清除");
        }
    }
}
