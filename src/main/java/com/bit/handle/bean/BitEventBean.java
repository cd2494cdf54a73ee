package com.bit.handle.bean;

/**
 * 发给BitProcessingCenter的事件
 */
public class BitEventBean {
    private Event event;

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public enum Event {
        CLEARCACHE //清除网络数据缓存
    }
}
