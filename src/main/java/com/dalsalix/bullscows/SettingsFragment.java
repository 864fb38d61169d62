/*
 * Shows the settings screen built from R.xml.preferences and also offers a consent check read from
 * the default shared preferences. The fragment listens for changes on the screen's preferences
 * from onCreate until onDestroy, but its change handler does nothing. canIUseAds reads the two
 * stored IABTCF values each time it is called.
 */
package com.dalsalix.bullscows;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener{

    SharedPreferences mPreferences;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    // Ads are allowed when GDPR does not apply or a TC string has been stored
    public boolean canIUseAds() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // -1 marks an absent key, so only a stored 0 returns true at once; -1 or 1 both fall
        // through to the TC string check.
        int gdprApplies = mPreferences.getInt("IABTCF_gdprApplies", -1);
        Log.i("<><><><><>", "IABConsentClass:  IABTCF_gdprApplies: " + gdprApplies);
        if (gdprApplies == 0) {
            return true;
        } else {
            String consentString = mPreferences.getString("IABTCF_TCString", "-");
            Log.i("<><><><><>", "IABConsentClass:  IABTCF_TCString: " + consentString);
            // An absent string becomes "-", whose length 1 gives false; only a stored string
            // longer than 10 characters allows ads.
            return consentString.length() > 10;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must follow super.onCreate, which runs onCreatePreferences, so the preference screen
        // exists by this point.
        SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
        // Removes the listener registered in onCreate, on the same preferences instance taken from
        // the screen.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }
}
