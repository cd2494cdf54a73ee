package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (billing; the SDK and the Alipay app cannot be had here). payV2 answers at
 * once as the SDK does when the user leaves the cashier without paying: resultStatus 6001 (cancelled), an empty
 * result and the memo. It never pays.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The outcome of paying the signed order string, as the map the SDK returns; always cancelled here. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
