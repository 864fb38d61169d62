/*
 * Wraps the User Messaging Platform consent flow and builds ad requests from the stored consent
 * choices. setContext must run first, because every other method reads appContext or
 * activityContext. getConsentStatus stores consentInformation and asks for an update. On success
 * it calls loadForm, which keeps the form and shows it while the status is UNKNOWN or REQUIRED;
 * each dismissal loads a form again. canIUseAds checks the IAB TCF keys in the default
 * preferences. composeAdRequest combines getNPAKey and getCCPASwitch into the request extras.
 */
package com.dalsalix.bullscows;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Map;

/*
 Gathers consent through the User Messaging Platform and composes ad requests
 according to the stored NPA key and the "ccpa_switch" setting.
*/
public class IABConsent {
    private static final String TAG = "IABConsentClass";

    private static final boolean testingAd = false;

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final int nTestDevice = 4;
    private final String[] testDevices = {"9FE79153C01B6C8AC0B5CC84A750B502",
            "5E0A488427DBA566D8F28FD96CDEF066",
            "D3CE9E844B4A9DC588E4357ECFE0AEE7",
            "E8A5351D4687922F0EBCF0FD442B4A2E",
            "DBE7261C5AA7698040229D42D5B673CE"};

    /**
     * Used for preference reads, consent form loading and SDK initialization; it stays null until
     * setContext.
     */
    private Context appContext;
    /**
     * Used as the host for the consent info update and for showing the form, since those calls
     * take an Activity.
     */
    private Activity activityContext;

    SharedPreferences mPreferences;
    /**
     * Set only in getConsentStatus, but read by loadForm's success callback and by
     * resetConsentInformation, so getConsentStatus has to run before either of them.
     */
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;
    /**
     * Becomes true only in loadForm's success callback and is never set back to false, so
     * consentFormShow does nothing until the first successful load.
     */
    private boolean consentFormLoaded = false;

    public IABConsent () { super(); };

    public void setContext(Context context, Activity activity) {
        appContext=context;
        activityContext=activity;
    }//setContext

    /**
     * Logs each entry of the default preferences, including the IABTCF_ keys and gad_rdp, and
     * changes nothing.
     */
    public void getIABStatus() {
        Log.i("<><><><><>IABConsent", "getIABStatus()");
        mPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet())
            Log.i("<><><><><>Key - value", entry.getKey() + ": " +
                    entry.getValue().toString());
    }//getIABStatus

    //This function should be called on start of each ad activity.
    public boolean canIUseAds () {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // -1 is returned when the key has never been written. Only the value 0 returns true at
        // once; 1 and -1 both go on to the TC string check.
        int gdprApplies = mPreferences.getInt("IABTCF_gdprApplies", -1);
        Log.i("<><><><><>","IABConsentClass:  IABTCF_gdprApplies: " + gdprApplies);
        if (gdprApplies==0)
            return true;
        // The "-" default has length 1, so a missing TC string makes the method return false.
        String tcString = mPreferences.getString("IABTCF_TCString", "-");
        Log.i("<><><><><>","IABConsentClass:  IABTCF_TCString: " + tcString);
        return tcString.length() > 10; // who knows the minimum required length of relevant consent string to show the ads.
    }

    public void resetConsentInformation() {
        // Clears the consent state held by the UMP SDK through the instance that getConsentStatus
        // stored.
        consentInformation.reset();
    }//resetConsentInformation

    public void getConsentStatus() {
        consentInformation = UserMessagingPlatform
                .getConsentInformation(appContext);

        // Marks the user as not under the age of consent for this update request.
        ConsentRequestParameters params = new ConsentRequestParameters
    .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // The update is asynchronous, so the form is loaded later inside the success callback and
        // only when one is available. The failure callback is empty, so in that case no form is
        // loaded and consentFormLoaded stays false.
        consentInformation.requestConsentInfoUpdate(
                activityContext,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                    }
                });
    }//getConsentStatus

    public void initMobileAds() {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(appContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
    }//initMobileAds

   public void consentFormShow() {
        // Skips the call silently when no form has loaded yet, so callers get no signal that
        // nothing was shown.
        if (consentFormLoaded) {
            // On dismissal loadForm runs again, which replaces consentForm with a newly loaded
            // form and shows it at once if the status is still UNKNOWN or REQUIRED.
            consentForm.show(
                    activityContext,
                    new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(FormError formError) {
                            // Handle dismissal by reloading form.
                            loadForm();
                        }
                    }
            );
        }
    } //consentFormShow

    public void loadForm() {
        // Loads a consent form. Must be called on the main thread.
        UserMessagingPlatform.loadConsentForm(
                appContext,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                   @Override
                    public void onConsentFormLoadSuccess(ConsentForm cf) {
                        // Keeping the form and the flag lets consentFormShow display it later,
                        // even when neither status check below matches.
                        consentForm = cf;
                        consentFormLoaded = true;
                        // Each status check reads the current status again. When the status is
                        // neither UNKNOWN nor REQUIRED the form is only stored, not shown.
                        if (consentInformation.getConsentStatus() == ConsentInformation
                                .ConsentStatus.UNKNOWN) {
                            consentForm.show(
                                activityContext,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(FormError formError) {
                                        // Handle dismissal by reloading form.
                                        loadForm();
                                    }
                                }
                            );
                        }
                        if (consentInformation.getConsentStatus() == ConsentInformation
                                .ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    activityContext,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            loadForm();
                                        }
                                    }
                            );
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle the error.
                        loadForm();
                    }
                }
        );
    }  //loadForm


    /**
     * Reads the private preferences file whose name comes from the STATUS_FILE string resource. It
     * returns true only when the stored value equals "npa" exactly; a missing value falls back to
     * "other" and gives false.
     */
    public boolean getNPAKey() {
        Boolean valueIAB = false;
        SharedPreferences consentStatusSP = appContext.getSharedPreferences(appContext.
                getString(R.string.STATUS_FILE), Context.MODE_PRIVATE);
        String consent = consentStatusSP
                .getString(appContext.getString(R.string.saved_consent_nonpersonalized), "other");
        if (consent.compareTo("npa") == 0) // "npa" marks non-personalized ads
            valueIAB = true;
        return valueIAB;
    }//getNPAKey

    public boolean getCCPASwitch() {
        Boolean valueCCPA = true;
        // The default is true, so restricted data processing stays on until the user turns
        // ccpa_switch off.
        valueCCPA = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("ccpa_switch", true);
        return valueCCPA;
    }//getCCPASwitch

    // Request an ad with regard to NPA key from Consent Client and CCPA switch from Settings
    public AdRequest composeAdRequest() {
        // Example: npa false and ccpa true produce a bundle holding only rdp=1 and write
        // gad_rdp=1; npa true and ccpa false produce only npa="1" and write nothing.
        Boolean npa = getNPAKey();
        Boolean ccpa = getCCPASwitch();
        AdRequest adRequest;
        // Only when both flags are false is a plain request built with no extras bundle.
        if ((!npa)&&(!ccpa))
            adRequest = new AdRequest.Builder().build();
        else {

    // See https://support.google.com/admob/answer/9760863?hl=en for details on
    // extra options for publishers. --> no other options in the bundle yet
            Bundle extraOptions = new Bundle();

            if (npa)
                extraOptions.putString("npa", "1");
            if (ccpa) {
                extraOptions.putInt("rdp", 1);
                // gad_rdp goes to the default preferences, where the ads SDK reads it, and commit
                // writes it synchronously before the request is built.
                SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
                SharedPreferences.Editor editor = defaultPreferences.edit();
                // This write happens only when ccpa is true, and this class never writes the key
                // again, so the value 1 stays after the switch is later turned off.
                editor.putInt("gad_rdp", 1);
                editor.commit();
            }

            // The extras are attached under the AdMob adapter class, so they go with the AdMob
            // network part of the request.
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extraOptions)
                    .build();
        }
        return adRequest;
    } //composeAdRequest

}//IABConsent
