// Stand-in for the JPush Android SDK's NotificationMessage (a notification from the push server).
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationTitle;
    public String notificationContent;
    /** The extras of the notification as a JSON object string. */
    public String notificationExtras;
}
