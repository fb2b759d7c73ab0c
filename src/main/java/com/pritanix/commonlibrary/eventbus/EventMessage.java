/*
 * Event payload posted through EventBus: an int code from EventCode plus data of any type, which
 * stays null with the one-argument constructor. Receivers match on getCode and cast getData to
 * match.
 */
package com.pritanix.commonlibrary.eventbus;

/**
 * Description:事件封装类
 */
public class EventMessage<T> {


    private int code;//消息标识
    private T data;//消息内容

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
