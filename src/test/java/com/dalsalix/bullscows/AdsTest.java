/*
 * Checks the ad gating. IABConsent reads IAB TCF values from the default preferences and decides
 * whether ads may be used. The help and play screens then append an AdView as the last child of
 * their root: none appears with empty preferences, and one does once gdprApplies is 0. Further
 * checks: the CCPA switch governs the gad_rdp flag written when a banner is requested, and the
 * non-personalised flag is read from the status file rather than the defaults.
 */
package com.dalsalix.bullscows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * With no children, getChildAt(-1) gives null and instanceof gives false, so an empty root
     * counts as having no ad.
     */
    private static boolean lastChildIsAd(Activity activity, int root) {
        ViewGroup layout = activity.findViewById(root);
        return layout.getChildAt(layout.getChildCount() - 1) instanceof AdView;
    }

    @Test
    public void canIUseAdsFollowsGdprAndTheTcString() {
        IABConsent consent = new IABConsent();
        consent.setContext(app, null);
        // With nothing stored, neither gdprApplies nor a TC string is present, and ads are
        // refused.
        assertFalse(consent.canIUseAds());
        // The length bound lies between these two strings: a ten-character TC string is refused
        // and an eleven-character one is accepted.
        defaults.edit().putString("IABTCF_TCString", "0123456789").commit();
        assertFalse(consent.canIUseAds());
        defaults.edit().putString("IABTCF_TCString", "0123456789A").commit();
        assertTrue(consent.canIUseAds());
        // clear() drops the TC string first, so the true result below can only come from
        // gdprApplies being 0.
        defaults.edit().clear().putInt("IABTCF_gdprApplies", 0).commit();
        assertTrue(consent.canIUseAds());
    }

    @Test
    public void bannersAreAddedOnlyWhenAdsAreAllowed() {
        // Robolectric gives each test empty preferences, so no banner is added here.
        assertFalse(lastChildIsAd(Robolectric.buildActivity(HowToPlay.class).setup().get(), R.id.help_root));
        assertFalse(lastChildIsAd(Robolectric.buildActivity(PlayActivity.class).setup().get(), R.id.root));

        defaults.edit().putInt("IABTCF_gdprApplies", 0).commit();
        assertTrue(lastChildIsAd(Robolectric.buildActivity(HowToPlay.class).setup().get(), R.id.help_root));
        assertTrue(lastChildIsAd(Robolectric.buildActivity(PlayActivity.class).setup().get(), R.id.root));
    }

    @Test
    public void adRequestMarksRdpWhileCcpaIsOn() {
        defaults.edit().putInt("IABTCF_gdprApplies", 0).commit();
        Robolectric.buildActivity(HowToPlay.class).setup();
        // With ccpa_switch never written, the screen still stores gad_rdp as 1, so the switch acts
        // as on by default.
        assertEquals(1, defaults.getInt("gad_rdp", 0));

        // The old flag is removed first so that the contains check cannot see the value from the
        // previous start.
        defaults.edit().remove("gad_rdp").putBoolean("ccpa_switch", false).commit();
        Robolectric.buildActivity(HowToPlay.class).setup();
        assertFalse(defaults.contains("gad_rdp"));
    }

    @Test
    public void npaKeyIsReadFromTheStatusFile() {
        IABConsent consent = new IABConsent();
        consent.setContext(app, null);
        assertFalse(consent.getNPAKey());
        // The non-personalised value lives in the status file, not in the default preferences.
        // Only "npa" turns the key on; "personalized" leaves it off.
        SharedPreferences status = app.getSharedPreferences(MainActivity.STATUS_FILE, 0);
        status.edit().putString("saved_consent_nonpersonalized", "personalized").commit();
        assertFalse(consent.getNPAKey());
        status.edit().putString("saved_consent_nonpersonalized", "npa").commit();
        assertTrue(consent.getNPAKey());
    }
}
