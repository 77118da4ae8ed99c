/*
 * Sorts a response bean into onSuccess or onFailure. Network and parsing errors reach onFailure as
 * a locally built bean whose data is null.
 */
package com.welronia.taicangmedia.http;

import com.welronia.taicangmedia.bean.BaseResponseBean;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 接口回调：code 为成功时走 onSuccess，业务失败与网络异常都走 onFailure，且 bean 不为空
 */
public abstract class MyObserver<T extends BaseResponseBean> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Sorted only by code, so a successful reply can still carry null data.
        if (t.isSuccess()) {
            onSuccess(t);
        } else {
            onFailure(t);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Throwable e) {
        // Its code keeps the default -1 and its data stays null. The unchecked cast below succeeds
        // because of erasure, whatever T is.
        BaseResponseBean bean = new BaseResponseBean();
        bean.setMessage("网络连接失败，请稍后重试");
        onFailure((T) bean);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(T t);
}
