package com.pritanix.commonlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Description: 保活服务。A started service that asks to be restarted when the system kills it, so
 * the process stays around to receive pushes.
 */
public class AliveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
