/*
 * Tracks connectivity through a CONNECTIVITY_ACTION receiver and calls methods of registered
 * objects when the network type changes. init must run before any broadcast arrives, since it sets
 * the ConnectivityManager that getNetworkType reads. register scans the target's class hierarchy
 * once and stores method configs keyed by the target. dispatch walks these configs, filters them
 * by allowed types and invokes the matching methods by reflection.
 */
package com.pritanix.commonlibrary.network.policy;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 网络状态监听。register(Object) records the object's methods marked
 * {@link NetworkAllowed}; on each connectivity change those whose types include the new type are
 * called, with the NetworkType when the method takes one.
 */
public class NetworkMonitor {

    private static final String TAG = "NetworkMonitor";
    private static final NetworkMonitor instance = new NetworkMonitor();

    /**
     * Keyed by the target object itself, so registering again replaces its list, and unregister
     * needs the same instance.
     */
    private final Map<Object, List<MethodNetworkConfig>> configs = new HashMap<>();
    private ConnectivityManager connectivityManager;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration is the current state, not a change.
            if (!isInitialStickyBroadcast()) {
                dispatch(getNetworkType());
            }
        }
    };

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void init(Application application) {
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Annotations are read from the object's class and its superclasses, so a method marked in a
     * base class is found; calling it reaches any override.
     */
    public void register(Object target) {
        List<MethodNetworkConfig> list = new ArrayList<>();
        // The walk stops at the first class whose name starts with "android", so framework classes
        // such as Activity are not scanned, while app classes below them still are.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                NetworkAllowed allowed = method.getAnnotation(NetworkAllowed.class);
                if (allowed == null) continue;
                // Lets private and protected marked methods be invoked too.
                method.setAccessible(true);
                MethodNetworkConfig config = new MethodNetworkConfig();
                config.setMethod(method);
                config.setTarget(target);
                config.setNetworkTypes(allowed.value());
                list.add(config);
            }
        }
        configs.put(target, list);
    }

    public void unregister(Object target) {
        configs.remove(target);
    }

    private NetworkType getNetworkType() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any connected type other than Wi-Fi, such as mobile or ethernet, counts as GPRS.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.GPRS;
    }

    private void dispatch(NetworkType type) {
        // Copies the lists so a callback that registers or unregisters does not change the map
        // while it is being iterated.
        for (List<MethodNetworkConfig> list : new ArrayList<>(configs.values())) {
            for (MethodNetworkConfig config : list) {
                if (!Arrays.asList(config.getNetworkTypes()).contains(type)) continue;
                Method method = config.getMethod();
                try {
                    // Methods with one parameter get the NetworkType; other methods are called
                    // without arguments.
                    if (method.getParameterTypes().length == 1) {
                        method.invoke(config.getTarget(), type);
                    } else {
                        method.invoke(config.getTarget());
                    }
                } catch (Exception e) {
                    // A failing callback is logged and skipped, so the remaining methods are still
                    // called.
                    Log.e(TAG, "invoke " + method.getName(), e);
                }
            }
        }
    }
}
