// Stand-in for the JPush Android SDK's JCommonService, the service the push connection runs in.
// The push server is not part of this build, so the service holds no connection.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
