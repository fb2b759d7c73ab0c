// Stand-in for the JPush Android SDK's CustomMessage (a pass-through message from the push server).
package cn.jpush.android.api;

public class CustomMessage {

    /** The message body as sent from the push server. */
    public String message;
}
