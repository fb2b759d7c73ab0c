/*
 * Declares, per method, the network types it may run under; runtime retention lets reflection read
 * it.
 */
package com.pritanix.commonlibrary.network.policy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 *  Description: 拦截网络策略的注解
 */
@Retention(RetentionPolicy.RUNTIME)// 保留到运行时
@Target(ElementType.METHOD) // 使用方式，方法
public @interface NetworkAllowed {

    // 网络类型
    NetworkType[] value() default {
            // Without an explicit value, all three types are allowed.
            NetworkType.GPRS,
            NetworkType.WIFI,
            NetworkType.NONE
    };
}
