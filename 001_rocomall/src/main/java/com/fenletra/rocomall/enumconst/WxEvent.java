/*
 * WeChat event kinds, each pairing the raw event string with a Chinese name. The setters change
 * the shared enum constant, so a new value is seen everywhere.
 */
package com.fenletra.rocomall.enumconst;

public enum WxEvent {
    SUBSCRIBE("subscribe", "订阅"),
    UNSUBSCRIBE("unsubscribe", "取消订阅"),
    LOCATION("LOCATION", "上报地理位置"),
    CLICK("CLICK", "点击自定义菜单");
    /**
     * 事件类型，subscribe(订阅)、unsubscribe(取消订阅)
     */
    private String eventType;
    private String eventName;

    /**
     * evtType keeps the case of the incoming string, so LOCATION and CLICK are upper case while
     * subscribe and unsubscribe are lower case.
     */
    private WxEvent(String evtType, String evtName) {
        this.eventType = evtType;
        this.eventName = evtName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
