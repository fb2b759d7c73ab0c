/*
 * Receives JPush callbacks and decides, from the notification's extras JSON, which screen to open,
 * both when a notification arrives and when it is tapped. Both callbacks pass title, content and
 * extras to launchActivity. It checks the user's isEnabled preference, then branches on the
 * extras' type: 1 opens a report page filtered by a magnitude threshold, 2 opens the alarm list,
 * and anything else opens EWActivity filtered by an intensity threshold. Custom messages and
 * registration are only rebroadcast as local intents; the other callbacks log or defer to the base
 * class.
 */
package com.pritanix.gov.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.data.EarthItem;
import com.pritanix.gov.ui.activity.EWActivity;
import com.pritanix.gov.ui.activity.X5WebViewActivity;
import com.pritanix.gov.utils.Constans;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JPush通知栏消息 广播接收者
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        // Custom messages are not shown here; the raw message text is rebroadcast under this
        // action for any registered receiver to handle.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        //打开自定义的Activity
        launchActivity(context, notificationMessage.notificationTitle, notificationMessage.notificationContent, notificationMessage.notificationExtras);
    }

    /**
     * Shared by arrival and tap, so a qualifying alert opens its screen as soon as it arrives. Any
     * exception is swallowed by the final catch, and then nothing opens; this includes a null or
     * malformed extras string rejected by the JSONObject constructor.
     */
    private void launchActivity(Context context, String title, String content, String extra) {
        try {
            // The switch defaults to true, so screens open unless the user has stored false.
            boolean isEnabled = SP.getInstance(context).getBoolean("isEnabled", true);
            if (!isEnabled) {
                return;
            }
            JSONObject extrasJson = new JSONObject(extra);
            // optInt gives 0 when type is missing or not numeric, which falls into the final else
            // branch and treats the push as an early warning.
            int type = extrasJson.optInt("type");
            if (type == 1) {//速报详情
                // The threshold defaults to 3. A missing magnitude gives NaN, and NaN <= anything
                // is false, so it is not filtered. Example: with the default, magnitude 3.0
                // returns here and 3.1 opens the page.
                if (extrasJson.optDouble("magnitude") <= SP.getInstance(context).getInt("zhengji_threshold", 3)) {
                    return;
                }
                Intent intent = new Intent(context, X5WebViewActivity.class);
                intent.putExtra("url", Constans.SERVER_H5 + "imcatalogDetail?id=" + extrasJson.optInt("id") + "&showReturn=0");
                intent.putExtra("canGoBack",false);
                intent.putExtra("showToolBar", true);
                intent.putExtra("title", "速报详情");
                // NEW_TASK is required because a receiver context is not an Activity. CLEAR_TOP
                // reuses an existing instance of the target in that task and drops whatever sits
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (type == 2) {//跳转告警列表
                Intent intent = new Intent(context, X5WebViewActivity.class);
                intent.putExtra("url", Constans.SERVER_H5 + "alarm?showReturn=0");
                intent.putExtra("canGoBack",false);
                intent.putExtra("showToolBar", true);
                intent.putExtra("title", "告警列表");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {//预警
                Gson gson = new Gson();
                // The same extras string is parsed a second time; only its intensity is used here,
                // and the full string is still passed on to EWActivity.
                EarthItem earthItem = gson.fromJson(extra, EarthItem.class);
                if (earthItem != null) {
                    // With the default threshold of 4, intensity 4.0 is dropped and 4.5 opens
                    // EWActivity.
                    if (earthItem.getEpiintensity() <= SP.getInstance(context).getInt("liedu_threshold", 4)) {
                        return;
                    }
                }
                Intent intent = new Intent(context, EWActivity.class);
                Bundle b = new Bundle();//可打包传递参数
                // Title, alert text and raw extras travel under these keys, so whatever reads them
                // in EWActivity must use the same strings.
                b.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
                b.putString("cn.jpush.android.ALERT", content);
                b.putString("extras", extra);
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            //防止崩溃
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The per-button extra is matched against three fixed values, and the result is only
        // logged; no other action is taken.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        launchActivity(context, message.notificationTitle, message.notificationContent, message.notificationExtras);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        // Only signals that registration happened; the id is logged but not put into the intent.
        Intent registrationIntent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(registrationIntent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);

    }
}
