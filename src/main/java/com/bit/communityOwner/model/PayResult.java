/*
 * Pulls the status and result text out of the map an Alipay payment returns. Callers compare
 * resultStatus with the codes named in the class comment.
 */
package com.bit.communityOwner.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay payment (resultStatus 9000 paid, 6001 cancelled).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so getResultStatus returns null rather than
        // throwing.
        if (rawResult == null) {
            return;
        }
        // Only the "resultStatus" and "result" keys are kept and every other key is ignored; a
        // missing key leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
