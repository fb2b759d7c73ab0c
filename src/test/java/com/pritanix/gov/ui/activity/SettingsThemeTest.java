/*
 * Checks the settings screen's alert switches and threshold spinners and the theme screen's
 * save-and-restart flow, with SharedPreferences read through SP. Switch states are checked both in
 * preferences and by which mipmap each switch image was made from. Spinner choices are stored as
 * numbers and read back by a new settings screen. Saving the grey theme stores it, posts an event,
 * sets the decor view layer on later screens and restarts from InitActivity.
 */
package com.pritanix.gov.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsThemeTest extends AppTestBase {

    private final SP sp = SP.getInstance(RuntimeEnvironment.getApplication());

    /** ButterKnife drops a click until the main looper re-enables clicks; a test may end before that. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static int image(SettingActivity a, int id) {
        // Answers the resource id the switch's drawable was created from, as a switch_on or
        // switch_off mipmap.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesAndThresholdsAreStoredAndReset() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        assertEquals(R.mipmap.switch_on, image(a, R.id.sv_audio));
        Spinner zhengji = a.findViewById(R.id.spinner_zhengji);
        Spinner liedu = a.findViewById(R.id.spinner_liedu);
        // Defaults: magnitude threshold 3 and intensity "Ⅳ".
        assertEquals(3, zhengji.getSelectedItem());
        assertEquals("Ⅳ", liedu.getSelectedItem());

        // Turning the master switch off also turns sound and vibration off in preferences and in
        // their images.
        click(a, R.id.sv_switch);
        assertFalse(sp.getBoolean("isEnabled", true));
        assertFalse(sp.getBoolean("isAudio", true));
        assertFalse(sp.getBoolean("isVibrate", true));
        assertEquals(R.mipmap.switch_off, image(a, R.id.sv_vibrate));
        // Tapping sound while the master switch is off leaves it off.
        click(a, R.id.sv_audio);
        assertFalse(sp.getBoolean("isAudio", true));
        // Turning the master back on leaves both sub switches off, so the vibrate tap alone brings
        // vibration back.
        click(a, R.id.sv_switch);
        click(a, R.id.sv_vibrate);
        assertTrue(sp.getBoolean("isEnabled", false));
        assertFalse(sp.getBoolean("isAudio", true));
        assertTrue(sp.getBoolean("isVibrate", false));

        // Spinner positions are stored as values: position 4 gives magnitude 6 and position 5
        // gives intensity 7.
        zhengji.setSelection(4);
        liedu.setSelection(5);
        idle();
        assertEquals(6, sp.getInt("zhengji_threshold"));
        assertEquals(7, sp.getInt("liedu_threshold"));
        // A fresh screen shows the stored threshold and switch states.
        SettingActivity b = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        assertEquals(6, ((Spinner) b.findViewById(R.id.spinner_zhengji)).getSelectedItem());
        assertEquals(R.mipmap.switch_off, image(b, R.id.sv_audio));
        assertEquals(R.mipmap.switch_on, image(b, R.id.sv_vibrate));
        // The default button stores the thresholds 3 and 4 again.
        click(b, R.id.btn_default);
        idle();
        assertEquals(3, sp.getInt("zhengji_threshold"));
        assertEquals(4, sp.getInt("liedu_threshold"));
    }

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMessage<?> e) {
            codes.add(e.getCode());
        }
    }

    @Test
    public void themeSaveGreysEveryScreenAndRestarts() {
        ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_1)).isChecked());
        // With the default theme the window's decor view has no layer.
        assertEquals(View.LAYER_TYPE_NONE, a.getWindow().getDecorView().getLayerType());
        Events events = new Events();
        EventBus.getDefault().register(events);
        click(a, R.id.rb_2);
        click(a, R.id.btn_save);
        assertEquals(2, sp.getInt("theme"));
        assertTrue(ApiUrls.isGrayTheme);
        // Saving posts code 100078 first, before the restart dialog is answered.
        assertEquals(100078, (int) events.codes.get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Confirming the dialog finishes the theme screen and starts InitActivity.
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());

        SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // After the grey theme is saved, other screens get a hardware layer on their decor view.
        assertEquals(View.LAYER_TYPE_HARDWARE, other.getWindow().getDecorView().getLayerType());
        ThemeActivity again = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_2)).isChecked());
    }
}
