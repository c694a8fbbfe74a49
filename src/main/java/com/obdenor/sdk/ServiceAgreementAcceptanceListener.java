package com.obdenor.sdk;

/**
 * A ServiceAgreementAcceptanceListener is notified when the user acknowledges
 * the terms of service shown by a {@link ServiceAgreementDialogBuilder} dialog.
 */
interface ServiceAgreementAcceptanceListener {
    /**
     * Called each time the user taps the dialog's acceptance button.
     */
    void onAcceptanceClick();
}
