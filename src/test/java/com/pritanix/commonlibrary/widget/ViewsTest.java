/*
 * Robolectric tests of the shared custom views, each built on a plain AppCompatActivity.
 * MultipleStatusView switches between loading, empty, error, no-network and content states,
 * reports each change, takes colour resources and can be rebuilt after it is detached.
 * BaseFragment runs its lazy load only when made visible, and ProgressWebView ties its bar to
 * progress and loads clicked links in place. MyEditText drops emoji on paste and keeps its parent
 * from taking touches. MyListView measures every row, and MyScrollView reports scrolls and can be
 * locked. Listener calls go into events for order checks.
 */
package com.pritanix.commonlibrary.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritanix.commonlibrary.R;
import com.pritanix.commonlibrary.base.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private AppCompatActivity activity;
    /**
     * Listener calls in order, shared by the tests that record callbacks.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void multipleStatusViewSwitchesStates() {
        // The view's own child is the content that the other states hide.
        MultipleStatusView view = new MultipleStatusView(activity);
        View content = new View(activity);
        view.addView(content);
        view.setOnRetryClickListener(v -> events.add("retry"));
        view.setOnViewStatusChangeListener((oldStatus, newStatus) -> events.add(oldStatus + ">" + newStatus));
        activity.setContentView(view);

        view.showLoading();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_view).getVisibility());
        view.showEmpty("Nothing here");
        assertEquals("Nothing here", ((TextView) view.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.loading_view).getVisibility());
        view.showError("Server down");
        assertEquals("Server down", ((TextView) view.findViewById(R.id.tv_error)).getText().toString());
        view.findViewById(R.id.error_retry_view).performClick();
        // showNoNetwork reuses the error view and its status, so no change event is recorded for
        // it and the text switches to the network error.
        view.showNoNetwork();
        assertEquals("网络错误!", ((TextView) view.findViewById(R.id.tv_error)).getText().toString());
        // The separate no-network layout is status 4 and hides the error view.
        view.showNoNetworkLayout();
        assertEquals(View.GONE, view.findViewById(R.id.error_view).getVisibility());
        view.findViewById(R.id.no_network_retry_view).performClick();
        view.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.no_network_view).getVisibility());
        assertEquals(MultipleStatusView.STATUS_CONTENT, view.getViewStatus());
        // Status codes seen here: -1 before any call, 1 loading, 2 empty, 3 error, 4 no network, 0
        // content.
        assertEquals(Arrays.asList("-1>1", "1>2", "2>3", "retry", "3>4", "retry", "4>0"), events);
    }

    @Test
    public void multipleStatusViewTakesColourResourcesAndRebuildsAfterReattach() {
        MultipleStatusView view = new MultipleStatusView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root);
        // The colour resource becomes the empty view's background, so R.color.colorAccent shows up
        // as 0xFFE53935.
        view.showEmpty("none", R.color.colorAccent);
        assertEquals(0xFFE53935, ((ColorDrawable) view.findViewById(R.id.empty_view).getBackground()).getColor());
        view.showError("first", R.color.colorPrimary);
        // A second showError with another colour replaces the first background.
        view.showError("again", R.color.colorAccent);
        assertEquals(0xFFE53935, ((ColorDrawable) view.findViewById(R.id.error_view).getBackground()).getColor());

        // Detaching and reattaching must not stop the empty view from showing again.
        root.removeView(view);
        root.addView(view);
        view.showEmpty();
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * Fragment that records lazy loads and visibility changes in seen.
     */
    public static class Page extends BaseFragment {
        final List<String> seen = new ArrayList<>();
        public int getLayoutId() { return R.layout.layout_state_empty; }
        public void initView() {}
        public void lazyLoad() { seen.add("load"); }
        protected void onUserVisible() { seen.add("visible"); }
        protected void onUserInvisible() { seen.add("invisible"); }
    }

    @Test
    public void offScreenPagerPageTurnsVisibleOnlyWhenShown() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Page page = new Page();
        // Marked invisible before it is added, as a pager does for an off-screen page.
        page.setUserVisibleHint(false);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Pause and resume alone must not trigger a load while the hint is false.
        host.pause().resume();
        assertEquals(Collections.emptyList(), page.seen);
        // Turning the hint on runs the lazy load first, then the visible callback.
        page.setUserVisibleHint(true);
        assertEquals(Arrays.asList("load", "visible"), page.seen);
    }

    @Test
    public void progressWebViewBarFollowsProgressAndLinksStayInside() {
        ProgressWebView web = new ProgressWebView(activity, null);
        // The progress bar is the web view's first child.
        ProgressBar bar = (ProgressBar) web.getChildAt(0);
        // Pages loaded from files may not reach other file or origin URLs.
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // At 100 the bar hides; a later lower value shows it again.
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(10, bar.getProgress());

        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/next"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The client takes over the link and loads it in this same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals("https://example.com/next", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myEditTextPasteDropsEmojiAndKeepsParentFromIntercepting() {
        // Parent that records whether its child asks it not to intercept touches.
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                events.add("disallow " + disallow);
            }
        };
        MyEditText edit = new MyEditText(activity);
        parent.addView(edit);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip mixes text with emoji characters that the paste should drop.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "hi\uD83D\uDE00 there\u2600\uFE0F!"));
        edit.onTextContextMenuItem(android.R.id.paste);
        assertEquals("hi there!", edit.getText().toString());
        // A touch down makes the edit text ask its parent once not to intercept.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Collections.singletonList("disallow true"), events);
    }

    @Test
    public void myListViewMeasuresAllRows() {
        MyListView list = new MyListView(activity);
        list.setDivider(null);
        // Twenty rows of 50 px each with no divider.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Collections.nCopies(20, "row")) {
            @Override
            public View getView(int position, View convertView, ViewGroup group) {
                View row = new View(activity);
                row.setLayoutParams(new AbsListView.LayoutParams(100, 50));
                return row;
            }
        });
        list.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(200, EXACTLY));
        // The list ignores the 200 px exact height and measures all rows: 20 * 50 = 1000.
        assertEquals(1000, list.getMeasuredHeight());
    }

    @Test
    public void myScrollViewReportsScrollAndCanBeLocked() {
        MyScrollView scroll = new MyScrollView(activity);
        View child = new View(activity);
        // A 2000 px child in a 500 px viewport leaves room to scroll.
        child.setMinimumHeight(2000);
        scroll.addView(child);
        scroll.setOnScrollChanged((l, t, oldl, oldt) -> events.add(oldt + ">" + t));
        scroll.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(500, EXACTLY));
        scroll.layout(0, 0, 480, 500);
        // A single callback reports the move from 0 to 300.
        scroll.scrollTo(0, 300);
        assertEquals(Collections.singletonList("0>300"), events);

        // With scrolling off a drag must leave the position at 300.
        scroll.setScroll(false);
        drag(scroll);
        assertEquals(300, scroll.getScrollY());
        scroll.setScroll(true);
        drag(scroll);
        assertTrue(scroll.getScrollY() > 300);
    }

    /**
     * Drags the finger up 200 px in two moves, which scrolls the content down when scrolling is
     * enabled.
     */
    private static void drag(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
    }
}
