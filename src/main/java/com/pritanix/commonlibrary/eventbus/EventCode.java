/*
 * Integer codes carried in EventMessage that tell receivers which event arrived; BaseActivity
 * posts CODE_NETWORK_STATE with a NetworkType as its data.
 */
package com.pritanix.commonlibrary.eventbus;

/**
 * Description: 事件类型编码类
 */
public class EventCode {


    public static final int CODE_UNAUTHORIZED = 401;//未认证的用户
    public static final int CODE_THEME_CHANGED = 100078;
    public static final int CODE_NETWORK_STATE = 100079;
    public static final int CODE_EVENT_80 = 100080;
    public static final int CODE_PUBLIC_MODE_CHANGED = 100081;
    public static final int CODE_LOGGED_OUT = 100082;
    public static final int CODE_LOGGED_IN = 100083;

}
