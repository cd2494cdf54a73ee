package com.bit.communityOwner.model;

import java.util.List;

/**
 * The payment channels of a community ("1" WeChat, "2" Alipay): GET /v1/{communityId}/trade-platform.
 */
public class PayWayBean {
    private List<String> platforms;

    public List<String> getPlatforms() {
        return platforms;
    }
}
