/*
 * Robolectric tests of helpers in the utils package: coordinate string conversion in FuncUtils,
 * share Intents from ShareUtils, text and span insertion by TextDisposeUtils, the drawing offset
 * of MyImageSpan, and the two Glide image loaders. Each test uses the application context or
 * builds its own plain Activity. Queued callbacks are run by idling the main looper, and waitFor
 * polls until Glide's results arrive.
 */
package com.pritanix.gov.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.pritanix.commonlibrary.widget.RoundImageView;
import com.pritanix.gov.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GovUtilsTest {

    @Test
    public void funcUtilsReadsLonLatAsLatLon() {
        // Arguments go in longitude, latitude order, and the string keeps that order.
        String sent = FuncUtils.LatLon2String(116.4, 39.9);
        assertEquals("116.4,39.9", sent);
        // Str2LatLon swaps the order, so "116.4,39.9" yields {39.9, 116.4}.
        assertArrayEquals(new double[]{39.9, 116.4}, FuncUtils.Str2LatLon(sent), 0);
        // A string without a comma, or null, yields {0, 0} rather than throwing.
        assertArrayEquals(new double[]{0, 0}, FuncUtils.Str2LatLon("116.4"), 0);
        assertArrayEquals(new double[]{0, 0}, FuncUtils.Str2LatLon(null), 0);
    }

    @Test
    public void shareUtilsHandsTheShareToTheClientApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Installs WeChat and Weibo in the shadow package manager so the share Intents can target
        // them; QQ is left uninstalled.
        for (String pkg : new String[]{"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        List<String> results = new ArrayList<>();
        PlatformActionListener listener = new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                results.add("done " + action);
            }

            public void onError(Platform platform, int action, Throwable t) {
                results.add("error " + action);
            }

            public void onCancel(Platform platform, int action) {
            }
        };
        ShareUtils.shareWeiChat("预警", "地震来了", "http://page", null, "http://icon.png", listener);
        Intent wechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("地震来了 http://page", wechat.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("预警", wechat.getStringExtra(Intent.EXTRA_SUBJECT));
        ShareUtils.shareSinaWeibo("地震来了", "http://page", null, listener);
        Intent weibo = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertEquals("地震来了 http://page", weibo.getStringExtra(Intent.EXTRA_TEXT));
        ShareUtils.shareToQQ("预警", "地震来了", "http://page", null, null, listener);
        // QQ is not installed, so no Intent is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Idling runs callbacks queued on the main looper before the check; the list expects done
        // for each installed client and error for QQ, all with action code 9.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[done 9, done 9, error 9]", results.toString());
    }

    @Test
    public void textDisposeInsertsAtTheCursor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText text = new EditText(activity);
        text.setText("ab");
        // Puts the cursor between a and b, where the insertions land.
        text.setSelection(1);
        TextDisposeUtils.addImageSpan(activity, text, R.drawable.error_img, "[img]");
        assertEquals("a[img]b", text.getText().toString());
        ImageSpan[] spans = text.getText().getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // The span covers only the inserted tag: it starts at 1 and ends at 1 + 5 = 6.
        assertEquals(1, text.getText().getSpanStart(spans[0]));
        assertEquals(6, text.getText().getSpanEnd(spans[0]));
        TextDisposeUtils.addAT(activity, text, "@王 ");
        assertEquals("a[img]@王 b", text.getText().toString());
        // "@王 " is three characters inserted at 6, so the cursor moves to 9.
        assertEquals(9, text.getSelectionStart());
    }

    @Test
    public void myImageSpanCentresOnTheGlyphs() {
        MyImageSpan span = new MyImageSpan(RuntimeEnvironment.getApplication(), R.drawable.error_img);
        List<float[]> moves = new ArrayList<>();
        // Records each translate call so the offset that draw applies can be checked.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                moves.add(new float[]{dx, dy});
                super.translate(dx, dy);
            }
        };
        Paint paint = new Paint();
        paint.setTextSize(40);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Draws the span over characters 1 to 6 at x 12, with top 60, baseline 100 and bottom 130.
        span.draw(canvas, "x[img]", 1, 6, 12, 60, 100, 130, paint);
        int height = span.getDrawable().getBounds().bottom;
        assertEquals(12, moves.get(0)[0], 0);
        // The drawable's centre must sit at the baseline plus (ascent + descent) / 2, with ascent
        // negative, i.e. the middle of the glyphs; the 1 px tolerance allows for integer metrics.
        assertEquals(100 + (metrics.ascent + metrics.descent) / 2f, moves.get(0)[1] + height / 2f, 1);
        // A save count back at 1 means draw restored every save it made.
        assertEquals(1, canvas.getSaveCount());
    }

    @Test
    public void glideLoadersLoadIntoTheirView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap source = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = File.createTempFile("banner", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GlideImageLoader loader = new GlideImageLoader();
        ImageView round = loader.createImageView(activity);
        // The loader's own view is a RoundImageView.
        assertTrue(round instanceof RoundImageView);
        ImageView plain = new ImageView(activity);
        for (ImageView view : new ImageView[]{round, plain}) {
            view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        }
        loader.displayImage(activity, file, round);
        new GlideImageLoaderNorml().displayImage(activity, file.getPath(), plain);
        // The round view holds a 64 px wide drawable at once, while the plain view stays empty
        // until Glide finishes.
        assertEquals(64, round.getDrawable().getIntrinsicWidth());
        assertNull(plain.getDrawable());

        waitFor(() -> round.getDrawable().getIntrinsicWidth() == 40 && plain.getDrawable() != null);
        assertEquals(40, round.getDrawable().getIntrinsicHeight());
        assertEquals(40, plain.getDrawable().getIntrinsicWidth());
        // Glide loads the round view at a full 40 by 40, while the 8 by 4 source keeps its 2:1
        // ratio in the plain view, 40 by 20.
        assertEquals(20, plain.getDrawable().getIntrinsicHeight());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of idling plus a 20 ms sleep; the final assert turns a timeout into a
        // test failure.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
