/*
 * One page of buildings, with records that carry an id, a name and a writable check flag.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of buildings: GET /v1/community/building/page.
 */
public class Building {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Serializable, so one building can be passed on by itself.
     */
    public static class RecordsBean implements Serializable {
        private String id;
        private String name;
        /**
         * Defaults to false; lists set it to mark chosen buildings.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
