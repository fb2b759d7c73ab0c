// Stand-in for the JPush Android SDK's JPluginPlatformInterface, which connects vendor push plugins
// (HMS and the like) to an activity's lifecycle. No vendor plugin is part of this build, so there is
// nothing to connect.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
