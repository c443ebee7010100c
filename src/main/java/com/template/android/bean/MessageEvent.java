/*
 * Read-only EventBus payload holding an event type, an untyped data object and a sender string.
 * RNEvent is the only type defined.
 */
package com.template.android.bean;

/**
 * EventBus 消息
 */
public class MessageEvent {

    public enum EventType {
        RNEvent
    }

    private EventType eventType;
    private Object data;
    private String from;

    public MessageEvent(EventType eventType, Object data, String from) {
        this.eventType = eventType;
        this.data = data;
        this.from = from;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }
}
