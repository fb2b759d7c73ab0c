package com.pritanix.commonlibrary.network.policy;

import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Stub callback; every member throws.
 */
public class NetworkStateCallback {

    /**
     * Every subclass constructor must call this one, so no instance of this class or of any
     * subclass can be created. Overriding the methods does not avoid the throw.
     */
    public NetworkStateCallback() { throw new RuntimeException("Stub!"); }

    public void onAvailable(Network network) { throw new RuntimeException("Stub!"); }

    public void onLosing(Network network, int maxMsToLive) { throw new RuntimeException("Stub!"); }

    public void onLost(Network network) { throw new RuntimeException("Stub!"); }

    public void onUnavailable() { throw new RuntimeException("Stub!"); }

    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) { throw new RuntimeException("Stub!"); }

    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) { throw new RuntimeException("Stub!"); }
}
