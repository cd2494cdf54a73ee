/*
 * Abstract RxJava observer: it keeps the Disposable from onSubscribe so that unsubscribe or a
 * cancelled progress dialog can dispose it. onError and onComplete do nothing, and subclasses must
 * supply onNext.
 */
package com.bit.communityOwner.net.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 带取消的订阅者：取消进度框或 unsubscribe 时断开订阅，之后不再收到结果
 */
public abstract class ProgressSubscriber<T> implements Observer<T>, ProgressCancelListener {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCancelProgress() {
        unsubscribe();
    }

    public boolean isUnsubscribed() {
        // Before onSubscribe has run there is no Disposable, so the subscriber already counts as
        // unsubscribed.
        return disposable == null || disposable.isDisposed();
    }

    public void unsubscribe() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
