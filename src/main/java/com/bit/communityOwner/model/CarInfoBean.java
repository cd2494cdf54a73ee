package com.bit.communityOwner.model;

/**
 * A car plate the user applied for: GET /v1/vehicle/{communityId}/owner-car, POST /v1/vehicle/applyCarNum.
 */
public class CarInfoBean {
    private String id;
    private String carNo;
    private int auditStatus;

    public String getId() {
        return id;
    }

    public String getCarNo() {
        return carNo;
    }

    public int getAuditStatus() {
        return auditStatus;
    }
}
