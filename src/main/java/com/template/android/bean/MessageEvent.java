package com.template.android.bean;

/**
 * EventBus 消息
 */
public class MessageEvent {

    public enum EventType {
        RNEvent
    }

    private EventType eventType;
    private String from;

    public MessageEvent(EventType eventType, String from) {
        this.eventType = eventType;
        this.from = from;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getFrom() {
        return from;
    }
}
