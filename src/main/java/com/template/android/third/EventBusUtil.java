/*
 * Wraps the default EventBus. register and unregister check isRegistered first, so repeated or
 * unmatched calls do nothing. post wraps its three arguments in a new MessageEvent.
 */
package com.template.android.third;

import com.template.android.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(MessageEvent.EventType type, Object data, String from) {
        EventBus.getDefault().post(new MessageEvent(type, data, from));
    }
}
