/*
 * Holds a single parking card id, set once through the constructor; the class exposes no getter or
 * setter.
 */
package com.bit.communityOwner.model.bean.request;

import android.databinding.BaseObservable;

/**
 * @Des: 停车信息
 */

public class GetParkInfoReq extends BaseObservable {

    /**
     * id : 停车卡id
     */

    private String id;

    public GetParkInfoReq(String id) {
        this.id = id;
    }
}
