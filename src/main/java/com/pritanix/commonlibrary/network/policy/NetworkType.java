/*
 * Lists the connection kinds that NetworkAllowed and MethodNetworkConfig name as allowed.
 */
package com.pritanix.commonlibrary.network.policy;

public enum NetworkType {
    WIFI, GPRS, NONE
}
