/*
 * Generic page wrapper whose records list is typed by the caller, so notices and passes share one
 * shape alongside the current page, page count and total.
 */
package com.bit.communityOwner.model.bean.request;

import java.util.List;

/**
 * A page of records: POST /v1/property/notice/page, /v1/property/rpass/page.
 */
public class DataPagesBean<T> {
    private List<T> records;
    private int currentPage;
    private int totalPage;
    private int total;

    public List<T> getRecords() {
        return records;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotal() {
        return total;
    }
}
