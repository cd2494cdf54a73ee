/*
 * Process-wide event bus with one shared instance wrapping a serialized PublishSubject. post may
 * be called from any thread and reaches only subscribers already attached at that moment; nothing
 * is replayed to later subscribers.
 */
package com.bit.communityOwner.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post 的对象交给此刻所有 toObservable() 的订阅者
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
