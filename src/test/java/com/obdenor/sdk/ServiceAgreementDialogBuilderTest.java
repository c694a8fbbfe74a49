/*
 * Exercises ServiceAgreementDialogBuilder under Robolectric by building each dialog on an
 * Activity, showing it, and checking it through two helpers: one reads the message TextView via
 * the AlertDialog shadow, the other taps the positive button. The tests cover the default
 * disclaimer and its padding, dismissal only by the button, HTML parsing of custom terms, the
 * privacy-policy footer link, and listener calls on each tap.
 */
package com.obdenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * At mdpi one dp equals one pixel, so the padding asserted below in pixels equals the dp values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-mdpi")
public class ServiceAgreementDialogBuilderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static TextView message(Dialog dialog) {
        // The shadow's getView returns the view installed on the dialog, which must be a TextView
        // for this cast to hold.
        return (TextView) shadowOf((AlertDialog) dialog).getView();
    }

    private static void tapOkay(Dialog dialog) {
        Button okay = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("OKAY, GOT IT", okay.getText().toString());
        okay.performClick();
        // Draining the main looper runs the posted click and dismiss work before callers assert on
        // dialog state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultDialogShowsDisclaimerAndOnlyItsButtonClosesIt() {
        Dialog dialog = new ServiceAgreementDialogBuilder().build(activity);
        dialog.show();
        TextView text = message(dialog);
        assertTrue(text.getText().toString().startsWith("In order to enable more personalized"));
        assertTrue(text.getText().toString().endsWith("agree to these terms."));
        assertEquals(54, text.getPaddingLeft());
        assertEquals(54, text.getPaddingTop());
        assertEquals(54, text.getPaddingRight());
        assertEquals(5, text.getPaddingBottom());

        // Back press and an outside touch must both leave the dialog open.
        dialog.onBackPressed();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
        tapOkay(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customTermsAreParsedAsHtmlWithNoFooterWithoutUrl() {
        Dialog dialog = new ServiceAgreementDialogBuilder()
                .setTermsOfService("Our <b>own</b> terms").build(activity);
        dialog.show();
        // Tags are parsed away rather than shown, and no footer is appended because no
        // privacy-policy URL was set.
        assertEquals("Our own terms", message(dialog).getText().toString());
    }

    @Test
    public void privacyPolicyFooterLinksToTheLastUrlSet() throws Exception {
        Dialog dialog = new ServiceAgreementDialogBuilder()
                .setTermsOfService("Terms.")
                .setPrivacyPolicyUrl(new URL("https://example.com/old"))
                .setPrivacyPolicyUrl(new URL("https://example.com/privacy"))
                .build(activity);
        dialog.show();
        TextView text = message(dialog);
        assertEquals("Terms.\n\nTo learn more, please visit our Privacy Policy.", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        URLSpan[] links = spanned.getSpans(0, spanned.length(), URLSpan.class);
        // Exactly one link proves the second URL replaced the first instead of adding a second
        // footer.
        assertEquals(1, links.length);
        assertEquals("https://example.com/privacy", links[0].getURL());
        assertEquals("Privacy Policy", spanned.subSequence(
                spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void listenerIsToldOfEachTap() {
        // A one-element array lets the lambda increment a counter captured from this method.
        int[] taps = {0};
        Dialog dialog = new ServiceAgreementDialogBuilder()
                .setAcceptanceListener(() -> taps[0]++).build(activity);
        dialog.show();
        tapOkay(dialog);
        assertEquals(1, taps[0]);
        // Showing the same dialog again after dismissal must report a second tap, not reuse the
        // first.
        dialog.show();
        tapOkay(dialog);
        assertEquals(2, taps[0]);
    }
}
