package com.dalsalix.bullscows;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Help screen with a privacy link, and a banner that is added only when the stored consent allows
 * ads.
 */
public class HowToPlay extends Activity {

private static final boolean testingAd = false;

private AdView mAdView;
private IABConsent iabConsent;
Context mContext;
SharedPreferences mPreferences;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.how_to_play);

    // Text with a link to the Privacy Policy page
    TextView tv = findViewById(R.id.helpTextView6);
    tv.setText(Html.fromHtml("We are concerned about safeguarding the confidentiality of your information. You are advised to consult this <a href=" +
            "\"http://bullscows.example/bc_mobile_privacy_policy.html\"" +
            "> Privacy Policy Link </a>" +
            "  regularly for any changes, as continued use is deemed approval of all changes. "));
    // Without LinkMovementMethod the anchor still renders as a link, but tapping it does nothing.
    tv.setMovementMethod(LinkMovementMethod.getInstance());

    // IABConsent needs both contexts before any other call. Its preference reads use the
    // application context, and so does composeAdRequest's write of gad_rdp.
    iabConsent = new IABConsent();
    iabConsent.setContext(getApplicationContext(),this);

    mContext=getApplicationContext();
    mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

    // Create an ad
    mAdView = new AdView(this);
    mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id_help));
    mAdView.setAdSize(AdSize.SMART_BANNER);
    mAdView.setAdListener(new AdListener() {
         /**
         * Called when an ad is loaded.
         */
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Code to be executed when an ad finishes loading.
            Log.i ("<><><><><>HelpActivity", "onAdLoaded()");
        }

        /**
         * Called when an ad request failed.
         *
         * @param error checkout loaderror code
         */
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            // Code to be executed when an ad request fails.
            Log.i ("<><><><><>HelpActivity", error.toString());
        }

        /**
         * Indicates that an impression has occurred.
         */
        @Override
        public void onAdImpression() {
            super.onAdImpression();
            // Code to be executed when ad impression occurs.
            Log.i ("<><><><><>HelpActivity", "onAdImpression()");
        }

        /**
         * An ad has been clicked.
         */
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // Code to be executed when an ad is clicked.
            Log.i ("<><><><><>HelpActivity", "onAdClicked()");
        }

        /**
         * Called when an ad opens an overlay that covers the screen.
         */
        @Override
        public void onAdOpened() {
            super.onAdOpened();
            // Code to be executed when an ad open an activity on top of current app (there is a first button in a row - "Play store".
            Log.i ("<><><><><>HelpActivity", "onAdOpened()");
        }

        /**
         * Called when a user is about to return to the application after clicking on an ad.
         */
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Code to be executed when the user has performed future action on an open activity on top of opened earlier the Play store (a return button or a close button)
            Log.i ("<><><><><>HelpActivity", "onAdClosed()");
        }
    });

    // help_root must be a LinearLayout. addView with no index appends the banner after the
    // existing help content.
    LinearLayout rootLayout = findViewById(R.id.help_root);
    LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    // testingAd is constant false, so only canIUseAds decides. When it refuses, nothing is added
    // and the reason is only logged.
    if ((!testingAd) && iabConsent.canIUseAds()) {
        // Ad configuration
        AdRequest adRequest = iabConsent.composeAdRequest();
        mAdView.loadAd(adRequest);
        // Add the AdView to the root view of your layout
        rootLayout.addView(mAdView, adParams);
    }
    else
        Log.i ("<><><><><>HowToPlay", " canIUseAds()=" + iabConsent.canIUseAds());

}//onCreate

// onDestroy()
@Override
protected void onDestroy() {
    if (mAdView != null) {
        mAdView.destroy();
    }
    super.onDestroy();
}

}//HowToPlay
