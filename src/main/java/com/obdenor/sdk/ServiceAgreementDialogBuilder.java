package com.obdenor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.net.URL;

/**
 * A ServiceAgreementDialogBuilder can be used to construct a dialog which
 * shows the terms of service to users.
 */
class ServiceAgreementDialogBuilder {
    private static final String DEFAULT_TOS =
            "In order to enable more personalized advertising experiences, this app collects and shares " +
                    "anonymous information about your device with third parties, including OS version, device type, and " +
                    "other apps installed on the device.  You can disable this data collection at any time by " +
                    "choosing \"Limit Ad Tracking\" in your device settings.  By using this app, you " +
                    "agree to these terms.";
    /**
     * Used unless setTermsOfService is called before build.
     */
    private String termsOfService = DEFAULT_TOS;
    private String privacyPolicyFooter = null;
    private ServiceAgreementAcceptanceListener acceptanceListener = null;

    public Dialog build(@NonNull Activity packageContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        packageContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Left, top and right padding scale with screen width (1080 px wide gives 54 px), while
        // the bottom stays a fixed 5 px.
        int leftTopRightPadding = displayMetrics.widthPixels / 20;
        TextView tosMessageTextBox = new TextView(packageContext);
        tosMessageTextBox.setText(Html.fromHtml(buildMessageHtml()));
        // Without this movement method the privacy policy anchor renders but does not respond to
        // taps.
        tosMessageTextBox.setMovementMethod(LinkMovementMethod.getInstance());
        tosMessageTextBox.setPadding(leftTopRightPadding, leftTopRightPadding, leftTopRightPadding, 5);
        return new AlertDialog.Builder(packageContext)
                .setCancelable(false) // disallow click outside or back button
                .setView(tosMessageTextBox)
                .setPositiveButton("OKAY, GOT IT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener is optional; without one, the button only closes the
                        // dialog.
                        if (acceptanceListener != null) {
                            acceptanceListener.onAcceptanceClick();
                        }
                    }
                })
                .create();
    }

    /**
     * Set text that will be included in the body of the dialog that serves as a
     * disclaimer to users that services perform tracking.
     *
     * <p>If omitted, a default generic disclaimer is used.</p>
     *
     * @param disclaimerText The text that will be used as the ToS.
     *
     * @return The same builder instance that this was called on.
     */
    ServiceAgreementDialogBuilder setTermsOfService(
            @NonNull String disclaimerText) {
        // This text is parsed as HTML in build, so markup in it is rendered rather than shown
        // literally.
        termsOfService = disclaimerText;
        return this;
    }

    /**
     * Sets a link to the company's privacy policy, shown below the terms of service.
     *
     * @return The dialog builder instance for method chaining.
     */
    ServiceAgreementDialogBuilder setPrivacyPolicyUrl(
            @NonNull URL privacyPolicyUrl) {
        // The footer is built when the URL is set, and a later call replaces it.
        this.privacyPolicyFooter = new StringBuilder()
                .append("To learn more, please visit our <a href=\"")
                .append(privacyPolicyUrl.toString())
                .append("\">Privacy Policy</a>.")
                .toString();
        return this;
    }

    /**
     * Set a listener that will be notified when the user acknowledges the legal disclaimer.
     */
    ServiceAgreementDialogBuilder setAcceptanceListener(
            @NonNull ServiceAgreementAcceptanceListener listener) {
        this.acceptanceListener = listener;
        return this;
    }

    /**
     * Produces the terms, then a blank line and the footer only when a privacy policy URL was set.
     */
    private String buildMessageHtml() {
        StringBuilder bodyBuilder = new StringBuilder();
        bodyBuilder.append(termsOfService);
        if (privacyPolicyFooter != null) {
            bodyBuilder.append("<br/><br/>");
            bodyBuilder.append(privacyPolicyFooter);
        }
        return bodyBuilder.toString();
    }
}
