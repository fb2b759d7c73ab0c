/*
 * Holds a reflected method, the object to invoke it on, and the network types it may run under.
 */
package com.pritanix.commonlibrary.network.policy;

import java.lang.reflect.Method;

public class MethodNetworkConfig {

    Method method;
    Object target;
    /**
     * Defaults to all three types, matching the NetworkAllowed default.
     */
    NetworkType[] networkTypes = {NetworkType.GPRS, NetworkType.WIFI, NetworkType.NONE};

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public NetworkType[] getNetworkTypes() {
        return networkTypes;
    }

    /**
     * Stores the array reference itself, so later changes to the caller's array show through.
     */
    public void setNetworkTypes(NetworkType[] networkTypes) {
        this.networkTypes = networkTypes;
    }
}
