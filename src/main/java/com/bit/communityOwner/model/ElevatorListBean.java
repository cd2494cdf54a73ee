/*
 * One page of elevators: the current page, the total page count and that page's records. Callers
 * compare currentPage with totalPage to know whether more pages exist.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of elevators: POST /v1/communityIoT/elevator/list?page=&size=.
 */
public class ElevatorListBean {
    private int currentPage;
    private int totalPage;
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Serializable, so a record can be passed through Java serialization by itself without its
     * page.
     */
    public static class RecordsBean implements Serializable {
        private String id;
        private String name;
        /**
         * Writable flag, false by default, that lists use to mark chosen elevators.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
