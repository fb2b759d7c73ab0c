// Stand-in for the JPush Android SDK's JPushConfig (cn.jpush.android.data), which no registry serves.
package cn.jpush.android.data;

/**
 * Settings handed to JPushInterface.init; only the app key is set by the app.
 */
public class JPushConfig {

    private String appKey;

    public void setjAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getjAppKey() {
        return appKey;
    }
}
