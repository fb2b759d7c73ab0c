/*
 * Shows an earthquake alert opened from a JPush notification. handleIntent finds the payload in
 * the intent's data URI, the "JMessageExtra" extra or the "extras" extra, reports the open to
 * JPush, and passes the extras JSON to handleExtras. Type 1 and type 2 payloads open a web page
 * and close this screen. Any other payload becomes an EarthItem whose epicentral intensity selects
 * one of four colour levels, after which the background blinks once a second through a
 * WeakHandler. With location permission, the device position yields the epicentre distance and a
 * countdown of seconds until the waves arrive.
 */
package com.pritanix.gov.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.pritanix.commonlibrary.base.BaseActivity;
import com.pritanix.commonlibrary.location.LocationHelper;
import com.pritanix.commonlibrary.utils.LogUtils;
import com.pritanix.commonlibrary.utils.PermissionUtils;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.utils.TimeUtils;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.utils.Utils;
import com.pritanix.commonlibrary.utils.WeakHandler;
import com.pritanix.gov.R;
import com.pritanix.gov.data.EarthItem;
import com.pritanix.gov.utils.Constans;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EWActivity extends BaseActivity implements WeakHandler.MessageListener {
    @BindView(R.id.ll_main)
    View ll_main;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.ll_sos)
    RelativeLayout ll_sos;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_s)
    TextView tv_s;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Step length in milliseconds for every slot of the vibration pattern in playAlert.
     */
    private final long vibrateInterval=200;
    private final String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Filled in initView in rising order of strength; showSosLevel indexes into it by intensity,
     * so the order must match its thresholds.
     */
    private final List<SosLevel> levels = new ArrayList<>();

    /**
     * Drives the blinking background; message 1 is the only one posted or removed.
     */
    private WeakHandler<EWActivity> handler;
    private SosCountDownTimer countDownTimer;
    private Ringtone ringtone = null;
    private Vibrator vibrator;
    private EarthItem earthItem;
    /**
     * Device position; stays null until the first successful location result.
     */
    private LatLng latLng;
    private static final String TAG = "EWActivity";
    // Keys in the JPush notification payload.
    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_ROM_TYPE = "rom_type";
    private static final String KEY_N_TITLE = "n_title";
    private static final String KEY_N_CONTENT = "n_content";
    private static final String KEY_N_EXTRAS = "n_extras";
    /**
     * Counts blink ticks; only its parity is used to choose the background colour.
     */
    private int tickCount = 0;
    /**
     * Null until a payload has been shown; while it is null, handleMessage stops rescheduling and
     * the blinking ends.
     */
    private SosLevel currentLevel;

    @Override
    public void handleMessage(Message msg) {
        // Each tick re-posts message 1 one second later, so the loop keeps itself running. Odd
        // ticks use color_60FF0000 and even ticks use color_60000000. For example, ticks 1, 2, 3
        // alternate between those two colours.
        if (null != currentLevel && null != ll_main) {
            tickCount++;
            LogUtils.e(TAG, "handleMessage_" + tickCount);
            ll_main.setBackgroundResource(tickCount % 2 == 0 ? R.color.color_60000000 : R.color.color_60FF0000);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, EWActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sos;
    }


    @Override
    protected void initView() {
        LogUtils.d(TAG, "initData");
        // The handler must exist before handleIntent runs, because showSosLevel posts to it.
        handler = new WeakHandler<>(this);
        // Index 0 to 3 here matches the intensity bands chosen in showSosLevel.
        levels.add(new SosLevel(R.drawable.bg_sos_blue, R.color.sos_color_blue, R.mipmap.bg_sos_blue_txt, R.color.white, "弱震"));
        levels.add(new SosLevel(R.drawable.bg_sos_yellow, R.color.sos_color_yellow, R.mipmap.bg_sos_yellow_txt, R.color.color_333333, "有感地震"));
        levels.add(new SosLevel(R.drawable.bg_sos_orange, R.color.sos_color_orange, R.mipmap.bg_sos_orange_txt, R.color.white, "中强震"));
        levels.add(new SosLevel(R.drawable.bg_sos_red, R.color.sos_color_red, R.mipmap.bg_sos_red_txt, R.color.white, "强震"));
        handleIntent();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleIntent, which reads getIntent(), see the new
        // notification instead of the one that first started the screen.
        setIntent(intent);
        LogUtils.d(TAG, "onNewIntent");
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending blink ticks, then stops the countdown, vibration and ringtone, so
        // nothing keeps running after the screen is gone.
        handler.removeMessages(1);
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != vibrator) {
            vibrator.cancel();
        }
        if (null != ringtone) {
            ringtone.stop();
        }
        ringtone = null;
    }

    @OnClick({R.id.iv_close, R.id.ll_sos})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // Taps on the alert panel are bound but have no effect.
            case R.id.ll_sos:
                break;
        }
    }




    private void showSosLevel(EarthItem item) {
        if (null == item) {
            return;
        }
        float intensity = item.getEpiintensity();
        // Bands by epicentral intensity: 2.9 gives 0, 3.0 and 4.9 give 1, 5.0 and 6.9 give 2, and
        // 7.0 or more gives 3.
        int index = intensity < 3f ? 0 : intensity < 5f ? 1 : intensity < 7f ? 2 : 3;
        currentLevel = levels.get(index);
        tv_title.setTextColor(getColor(currentLevel.getColorRes()));
        tv_title.setText(currentLevel.getLabel());
        tv_time.setTextColor(getColor(currentLevel.getColorRes()));
        tv_s.setTextColor(getColor(currentLevel.getColorRes()));
        tv_hint.setTextColor(getColor(currentLevel.getColorRes()));
        tv_content.setTextColor(getColor(currentLevel.getColorRes()));
        ll_sos.setBackgroundResource(currentLevel.getBackgroundRes());
        tv_des.setBackgroundResource(currentLevel.getImageRes());
        tv_des.setTextColor(getColor(currentLevel.getTextColorRes()));
        // The distance is shown as -1 until a position is known; updateArrivalInfo redraws the
        // text with the real value.
        showDetails(item, -1);
        // Any pending tick is cleared first, so a second payload restarts the single blink loop
        // instead of adding a second one.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void showDetails(EarthItem item, double distance) {
        if (null == item) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // The distance is formatted to two decimals, so the placeholder prints as "-1.00".
        builder.append("地点：")
                .append(item.getLocname())
                .append("\n")
                .append("震中位置：")
                .append("纬度" + item.getEpilat())
                .append("，")
                .append("经度" + item.getEpilon())
                .append("\n")
                .append("震级：")
                .append(item.getMagnitude() + "级")
                .append("\n")
                .append("震中烈度：")
                .append(item.getEpiintensityLuoma() + "度")
                .append("\n")
                .append("发震时间：")
                .append(item.getOritime())
                .append("\n")
                .append("震中距：")
                .append(String.format("%.2f", distance) + "公里");
        tv_content.setText(builder);
    }


    private void checkPermissions(String[] permissions) {
        // A location request is made only after the permission is granted. On denial, the text
        // keeps the -1 distance and no countdown starts.
        PermissionUtils.checkMultiplePermissions(this, permissions, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                requestLocation();
            }

            @Override
            public void onPermissionDenied(String... permission) {
                ToastUtils.showToast("未开启定位权限，无法计算到达时间");
            }

            @Override
            public void alwaysDenied(String... permission) {
                ToastUtils.showToast("未开启定位权限，无法计算到达时间");
            }
        });
    }

    private void requestLocation() {
        LocationHelper.getInstance(this).startLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // Dismisses the loading dialog from BaseActivity.
                loadingDialog.dismiss();
                // The position is stored first, because updateArrivalInfo reads latLng.
                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                updateArrivalInfo();
            }

            @Override
            public void onLocationError(int errorCode) {
                ToastUtils.showToast("定位失败");
            }
        });
    }


    // Distance to the epicenter in km and a countdown until the waves arrive (3.55 km/s)
    private void updateArrivalInfo() {
        // Without a position, this asks for one; the success callback calls back here once latLng
        // is set.
        if (null == latLng) {
            requestLocation();
            return;
        }
        if (null == earthItem) {
            return;
        }
        // The result is treated as metres and divided by 1000 to give kilometres.
        double distance = Utils.distance(earthItem.getEpilat(), latLng.latitude, earthItem.getEpilon(), latLng.longitude);
        distance = distance / 1000;
        // Seconds of wave travel at 3.55 km/s, minus the seconds already elapsed between origin
        // time and send time. Example: 100 km gives 28.17 s; sent 10 s after origin, that leaves
        // 18.17 s, which the int cast truncates to 18.
        double travelTime = distance / 3.55;
        long offset = (TimeUtils.getDate(earthItem.getSendTime()).getTime() - TimeUtils.getDate(earthItem.getOritime()).getTime()) / 1000;
        int realTime = (int) (travelTime - offset);
        // When the waves should already have arrived (0 or less), no countdown starts, but the
        // distance is still shown.
        if (realTime > 0) {
            // Any earlier timer is cancelled so that two timers never write to tv_time.
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new SosCountDownTimer(realTime * 1000, 1000);
            countDownTimer.start();
        }

        showDetails(earthItem, distance);
    }


    private void handleIntent() {
        // The alert starts before any parsing, so a payload that fails to parse still sounds.
        playAlert();
        String msgContent = null;
        // The data URI is checked first, then the "JMessageExtra" extra. If neither gives text,
        // the "extras" extra is passed straight to handleExtras without the JPush wrapper or an
        // open report.
        if (null != getIntent().getData()) {
            Uri uri = getIntent().getData();
            msgContent = uri.toString();
        }
        if (TextUtils.isEmpty(msgContent)) {
            if (null != getIntent().getExtras()) {
                Bundle bundle = getIntent().getExtras();
                msgContent = bundle.getString("JMessageExtra");
            }
        }

        if (TextUtils.isEmpty(msgContent)) {
            if (null != getIntent().getExtras()) {
                Bundle bundle = getIntent().getExtras();
                handleExtras(bundle.getString("extras"));
            }
            return;
        }

        LogUtils.d(TAG, "msg content is " + msgContent);
        try {
            JSONObject content = new JSONObject(msgContent);
            String msgId = content.optString(KEY_MSG_ID);
            // rom_type is narrowed to a byte; it is passed to the JPush report and mapped to a
            // name for the log.
            byte platformId = (byte) content.optInt(KEY_ROM_TYPE);
            String title = content.optString(KEY_N_TITLE);
            String body = content.optString(KEY_N_CONTENT);
            String extras = content.optString(KEY_N_EXTRAS);
            LogUtils.d(TAG, "msgId:" + msgId + "\n"
                    + "title:" + title + "\n"
                    + "content:" + body + "\n"
                    + "extras:" + extras + "\n"
                    + "platform:" + getPlatformName(platformId));
            // 上报点击行为
            JPushInterface.reportNotificationOpened(this, msgId, platformId);

            handleExtras(extras);
        } catch (JSONException e) {
            LogUtils.d(TAG, "parse notification error");
        }
    }

    private void handleExtras(String extras) {
        try {
            // A null or malformed string throws here and is caught below, leaving the screen
            // without details.
            JSONObject js = new JSONObject(extras);
            // optInt gives 0 when "type" is missing, so such payloads take the EarthItem branch.
            int type = js.optInt("type");
            if (type == 1) {
                String url = Constans.SERVER_H5 + "imcatalogDetail?id=" + js.optInt("id") + "&showReturn=0";
                X5WebViewActivity.start(EWActivity.this, url, false, true, "速报详情");
                // The screen closes after opening the page; onDestroy then stops the sound and
                // vibration.
                finish();
            } else if (type == 2) {
                String url = Constans.SERVER_H5 + "alarm?showReturn=0";
                X5WebViewActivity.start(EWActivity.this, url, false, true, "告警列表");
                finish();
            } else {
                // The same JSON text is parsed again by Gson, this time into the EarthItem fields.
                earthItem = new Gson().fromJson(extras, EarthItem.class);
                showSosLevel(earthItem);
                checkPermissions(permissions);
            }
        } catch (JSONException | RuntimeException e) {
            LogUtils.d(TAG, "parse notification error");
        }
    }

    private void playAlert() {
        // All three preferences default to true, so sound and vibration are on until changed;
        // isEnabled gates both.
        boolean isEnabled = SP.getInstance(this).getBoolean("isEnabled", true);
        boolean isAudio = SP.getInstance(this).getBoolean("isAudio", true);
        boolean isVibrate = SP.getInstance(this).getBoolean("isVibrate", true);
        if (!isEnabled) {
            return;
        }
        if (isAudio) {
            playRingtone();
        }
        if (isVibrate) {
            // The Vibrator is kept in a field so onDestroy can cancel it.
            if (null == vibrator) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            }
            // The pattern is 200 ms off, 200 on, 200 off, 200 on. Repeat index 0 loops it from the
            // start until cancel().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(
                        new long[]{vibrateInterval, vibrateInterval, vibrateInterval, vibrateInterval}, 0));
            } else {
                vibrator.vibrate(new long[]{vibrateInterval, vibrateInterval, vibrateInterval, vibrateInterval}, 0);
            }
        }

    }

    private void playRingtone() {
        // The ringtone is looked up once and reused. If none is available it stays null, and
        // nothing plays.
        if (null == ringtone) {
            ringtone =
                    RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        }
        if (null == ringtone) {
            return;
        }
        // A second intent does not restart a ringtone that is already playing.
        if (!ringtone.isPlaying()) {
            ringtone.play();
        }
    }


    /**
     * Used only for logging. Values 1 to 6 and 8 map to names; anything else, including 0 and 7,
     * stays "jpush".
     */
    private String getPlatformName(byte platformId) {
        String name = "jpush";

        switch (platformId) {
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 6:
                name = "asus";
                break;
            case 8:
                name = "fcm";
                break;
            default:
        }
        return name;
    }


    /**
     * Shows whole seconds left in tv_time, using integer division so 17999 ms displays as 17, and
     * ends by showing 0.
     */
    class SosCountDownTimer extends CountDownTimer {
        public SosCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_time.setText(0 + "");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * Resource ids and label for one alert level: panel background, accent text colour,
     * description image with its own text colour, and title label.
     */
    class SosLevel {
        int backgroundRes;
        int colorRes;
        int imageRes;
        int textColorRes;
        String label;

        public String getLabel() {
            return label;
        }

        public SosLevel(int backgroundRess, int colorRes, int imageRes, int textColorRes, String label) {
            this.backgroundRes = backgroundRess;
            this.colorRes = colorRes;
            this.imageRes = imageRes;
            this.textColorRes = textColorRes;
            this.label = label;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getTextColorRes() {
            return textColorRes;
        }
    }
}
