/*
 * Cache entry stored as JSON in SharedPreferences: the data text plus its creation time and two
 * windows measured from that time.
 */
package com.bit.lib.net;

import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;

import java.util.Date;

public class SaveResponceDate {
    //数据
    private String t;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    /**
     * True once the current time passes createTime + failureTime; for example, an entry created at
     * T with failure_day expires after T + 86,400,000 ms. When that happens, the value under
     * cacheKey in SPUtils.getInstance() is set to an empty string.
     */
    public boolean isTimeOut(String cacheKey) {
        boolean isFailure = false;
        if (new Date().getTime() > (getCreateTime() + getFailureTime())) {
            isFailure = true;
            if (!StringUtils.isBlank(cacheKey)) {
                SPUtils.getInstance().put(cacheKey, "");
            }
        }
        return isFailure;
    }

    /**
     * Same test using refreshTime. A stale entry can still be used until isTimeOut is true, and
     * with a zero window any entry older than the current millisecond is stale.
     */
    public boolean isNeedRefresh() {
        boolean isNeedRefresh = false;
        if (new Date().getTime() > (getCreateTime() + getRefreshTime())) {
            isNeedRefresh = true;
        }
        return isNeedRefresh;
    }

    //刷新的延时,当数据过了此实践。下次request请求时将重新请求
    private long refreshTime;

    //失效的延时,当数据过了此实践。将彻底失效
    private long failureTime;

    //生成的时间
    private long createTime;

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public long getFailureTime() {
        return failureTime;
    }

    public void setFailureTime(long failureTime) {
        this.failureTime = failureTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
