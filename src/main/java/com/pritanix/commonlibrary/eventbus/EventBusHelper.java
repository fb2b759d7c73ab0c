package com.pritanix.commonlibrary.eventbus;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: EventBus管理类
 */
public class EventBusHelper {

    /**
     * Static helpers only; no instances.
     */
    private EventBusHelper() {
    }

    /**
     * 注册
     *
     * @param subscriber
     */
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        // register registers only while isRegistered is false, and unregister unregisters only while
        // it is true.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    /**
     * 解注册
     *
     * @param subscriber
     */
    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    /**
     * 发布消息
     *
     * @param event
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发布一个EventMessage
     *
     * @param code 消息编码 {@link EventCode}
     * @param data 消息内容
     */
    public static void postEvent(int code, Bundle data) {
        // Subscribers receive it through onEventBus(EventMessage) in BaseActivity and BaseFragment
        // when their bus switch is on.
        EventBus.getDefault().post(new EventMessage<Bundle>(code, data));
    }

    /**
     * 发布一个粘性事件，如果有订阅者，会立即分发事件，如果没有订阅者，会粘在内存中
     * 新订阅者订阅对象订阅该事件时，从内存中获取信息
     *
     * @param event 事件对象
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

}
