/*
 * Robolectric tests of the shared dialogs and popup, each shown on a plain AppCompatActivity. The
 * bottom list dialog renders mixed labels and styles, ignores clicks on disabled rows and closes
 * only after its exit animation has run. The custom dialog hides the parts that were not set and
 * passes the platform button ids to its listeners. The input dialog passes its text only on OK,
 * and the loading dialog copes with repeated show and dismiss. The pay popup dims the window,
 * validates a six digit password and restores the window when closed. Listener calls are appended
 * to events so order can be checked.
 */
package com.pritanix.commonlibrary.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritanix.commonlibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AppCompatActivity activity;
    /**
     * Listener calls in the order they happened.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * An item that is a label and a style at once: it is disabled and coloured with the accent
     * resource.
     */
    static class Styled implements Labelable, ItemStyle {
        public String getLabel() { return "Disabled"; }
        public boolean isEnabled() { return false; }
        public int getColor() { return R.color.colorAccent; }
    }

    @Test
    public void bottomListShowsItemsClicksAndClosesAfterExitAnimation() {
        // Labelable is used as a functional interface, so a lambda supplies the row text.
        Labelable album = () -> "Album";
        BottomDialog dialog = new BottomDialog.BottomListBuilder<Object>(activity, true)
                .addItems(Arrays.asList("Camera", album, new Styled()))
                .setOnItemClickListener((d, v, position) -> events.add("click " + position))
                .setOnCancelListener(d -> events.add("cancel"))
                .setOnDismissListener(d -> events.add("dismiss"))
                .create();
        dialog.show();
        // Runs the main looper 300 ms forward so the dialog's posted work and entry animation
        // finish before the rows are read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ListView list = dialog.findViewById(R.id.listview);
        assertEquals(3, list.getChildCount());
        TextView[] rows = new TextView[3];
        for (int i = 0; i < 3; i++) rows[i] = list.getChildAt(i).findViewById(R.id.tv_item);
        assertEquals("Camera", rows[0].getText().toString());
        assertEquals("Album", rows[1].getText().toString());
        assertEquals("Disabled", rows[2].getText().toString());
        // A plain string uses the default text colour, while the styled row takes its colour
        // resource, which resolves to 0xFFE53935.
        assertEquals(0xFF333333, rows[0].getCurrentTextColor());
        assertEquals(0xFFE53935, rows[2].getCurrentTextColor());
        // The divider shows under every row but the last.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.view_line).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.view_line).getVisibility());
        list.getChildAt(1).performClick();
        // The disabled row's click is not handled and no click event is added.
        assertFalse(list.getChildAt(2).performClick());
        assertEquals(Arrays.asList("click 1"), events);
        assertTrue(dialog.isShowing());

        // The close button and dismiss start the exit animation; the dialog stays showing until it
        // ends.
        dialog.findViewById(R.id.rl_close).performClick();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        // After the animation the cancel listener runs before the dismiss listener.
        assertEquals(Arrays.asList("click 1", "cancel", "dismiss"), events);

        // The builder without the extra flag hides the bottom area.
        BottomDialog plain = new BottomDialog.BottomListBuilder<String>(activity).addItem("x").create();
        assertEquals(View.GONE, plain.getContentView().findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void customDialogHidesUnsetPartsAndPassesButtonIds() {
        CustomDialog dialog = new CustomDialog.CustomDialogBuilder(activity)
                .setMessage("Sure?")
                .setPositiveButton("Yes", R.color.colorAccent, (d, which) -> events.add("yes " + which))
                .setNegativeButton("No", (d, which) -> events.add("no " + which))
                .create();
        dialog.show();
        // No title and no custom content were given, so both containers are hidden and the message
        // shows in tv_content instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.content).getVisibility());
        assertEquals("Sure?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        TextView yes = dialog.findViewById(R.id.positiveButton);
        // The colour resource given with the positive button resolves to 0xFFE53935.
        assertEquals(0xFFE53935, yes.getCurrentTextColor());
        yes.performClick();
        dialog.findViewById(R.id.negativeButton).performClick();
        // Each listener gets the standard DialogInterface id of its button.
        assertEquals(Arrays.asList("yes " + DialogInterface.BUTTON_POSITIVE,
                "no " + DialogInterface.BUTTON_NEGATIVE), events);
        // The button clicks do not dismiss the dialog on their own.
        assertTrue(dialog.isShowing());

        TextView body = new TextView(activity);
        // With no buttons and a content view, the button row, its divider and the message text are
        // all hidden.
        CustomDialog bare = new CustomDialog.CustomDialogBuilder(activity).setTitle("T")
                .setContentView(body).create();
        assertEquals(View.GONE, bare.findViewById(R.id.positiveButton).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.negativeButton).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.iv_line).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.tv_content).getVisibility());
        // The given view is placed directly inside the content container.
        assertSame(body.getParent(), bare.findViewById(R.id.content));
    }

    @Test
    public void inputDialogOkPassesTextAndCancelDoesNot() {
        InputDialog dialog = new InputDialog(activity);
        dialog.setOnInputListener(events::add);
        dialog.setInputText("Home");
        dialog.show();
        EditText input = dialog.findViewById(R.id.input);
        // The cursor starts at the end of the preset text, index 4 for "Home".
        assertEquals(4, input.getSelectionStart());
        input.append(" 2");
        // OK passes the edited text to the listener and closes the dialog.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        // Cancel closes without calling the listener, so events keeps only the first text.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Home 2"), events);
    }

    @Test
    public void loadingDialogShowsAndDismisses() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        assertTrue(loading.isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // A second show and a second dismiss must not throw, and the last dismiss leaves nothing
        // showing.
        loading.show();
        loading.dismiss();
        loading.dismiss();
        assertFalse(loading.isShowing());
        assertFalse(shown.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payPopupChecksPasswordAndReachesListener() {
        PayPopup popup = new PayPopup(activity);
        popup.setOnPayListener(new PayPopup.PayListener() {
            public void onPaySubmit(String password) { events.add("pay " + password); }
            public void onForgetPassword() { events.add("forgot"); }
        });
        View root = popup.getContentView();
        // An empty amount and a null source hide their rows.
        popup.setAmount("");
        popup.setSourceText(null);
        assertEquals(View.GONE, root.findViewById(R.id.layout_money).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_pay_source).getVisibility());
        popup.setAmount(12.5);
        popup.setSourceText("Wallet");
        // The amount is shown with two decimals after the yuan sign: 12.5 becomes ¥12.50.
        assertEquals("¥12.50", ((TextView) root.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_pay_source).getVisibility());

        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Showing the popup dims the activity window to half alpha.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        PasswordView input = root.findViewById(R.id.input);
        View ok = root.findViewById(R.id.btn_ok);
        // Five characters leave OK disabled; six characters, even spaces, enable it.
        input.setText("12345");
        assertFalse(ok.isEnabled());
        input.setText("      ");
        assertTrue(ok.isEnabled());
        // Blank input shows a prompt toast instead of reaching the listener.
        ok.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Six characters that are not all digits are rejected with a toast.
        input.setText(" 12345");
        ok.performClick();
        assertEquals("密码必须为6位数字！", ShadowToast.getTextOfLatestToast());
        input.setText("123456");
        ok.performClick();
        // A valid password reaches the listener but leaves the popup open.
        assertTrue(popup.isShowing());
        root.findViewById(R.id.tv_reset_pwd).performClick();
        // Forgot password calls the listener and closes the popup, which brings the window alpha
        // back to 1.
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals(Arrays.asList("pay 123456", "forgot"), events);
    }
}
