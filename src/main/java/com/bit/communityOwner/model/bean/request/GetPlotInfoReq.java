/*
 * Holds a single community id, set once through the constructor; the class exposes no getter or
 * setter.
 */
package com.bit.communityOwner.model.bean.request;

import android.databinding.BaseObservable;

/**
 * @Des: 小区信息
 */

public class GetPlotInfoReq extends BaseObservable {


    /**
     * id : 小区id
     */

    private String id;

    public GetPlotInfoReq(String id) {
        this.id = id;
    }
}
