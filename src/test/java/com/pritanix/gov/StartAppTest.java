/*
 * Drives a cold start with a saved login. The test stores a login, builds InitActivity, moves
 * main-looper time forward past its splash, and checks that it started MainActivity and is
 * finishing. It then builds MainActivity from that same intent and checks that the home fragment
 * is visible. print and collect walk the window's view tree depth first and print every non-empty
 * visible text, so the first screen can be read in the test output.
 */
package com.pritanix.gov;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritanix.gov.ui.activity.InitActivity;
import com.pritanix.gov.ui.activity.MainActivity;
import com.pritanix.gov.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: App from the manifest, then the launcher InitActivity, which
 * opens MainActivity after its splash. Prints the screen that shows and its visible texts.
 */
public class StartAppTest extends AppTestBase {

    @Test
    public void startShowsMainWithHomeTab() throws Exception {
        // The login has to be in SP before InitActivity is built, because the assertion right
        // after the build expects App.loginInfo to already hold the saved phone.
        login();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals(PHONE, App.loginInfo.getUserInfo().getPhone());
        // This runs main-thread tasks that fall due within 800 ms of looper time, and the test
        // needs the splash's hand-off to MainActivity to be among them.
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(init.isFinishing());

        // Building from the captured intent passes on whatever extras InitActivity put into it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Lets posted fragment transactions commit before the lookup by tag.
        idle();
        MainActivity activity = main.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_home");
        assertTrue(home.isVisible());
        print(activity);
        // Takes the activity through the rest of its lifecycle, so its teardown code runs inside
        // this test.
        main.pause().stop().destroy();
    }

    private static void print(Activity activity) {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Visible texts: " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view cuts off its whole subtree, since nothing under a hidden
        // parent is on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts extend TextView, so their non-empty texts are collected as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
