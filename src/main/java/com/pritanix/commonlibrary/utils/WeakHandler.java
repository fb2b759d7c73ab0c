/*
 * Main-thread Handler that passes each message to a weakly held owner, so queued messages do not
 * keep the owner alive.
 */
package com.pritanix.commonlibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Description: 持有弱引用的Handler，避免内存泄漏。Messages reach the owner's handleMessage while it is
 * still referenced.
 */
public class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {

    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the owner has been collected, get returns null and the message is dropped.
        T listener = owner.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public interface MessageListener {

        void handleMessage(Message msg);
    }
}
