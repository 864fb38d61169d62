// Stand-in for the User Messaging Platform's ConsentInformation: the status is UNKNOWN until a
// consent form is closed.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class ConsentInformation {
    final Context app;
    private int consentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation(Context app) {
        this.app = app;
    }

    /** No consent server to ask: the stored status stands, and the update succeeds. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        success.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    void setConsentStatus(int status) {
        consentStatus = status;
    }

    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 1;
        public static final int OBTAINED = 2;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
