/*
 * Drives the main menu under Robolectric. A first start shows a consent dialog, which the helpers
 * close by its button1 so that later dialog lookups see the app's own dialogs. After that, each
 * menu button must start its own screen. The clear-results button must ask before emptying both
 * the score and status files. The settings list must flip the CCPA switch and open the consent
 * form again.
 */
package com.dalsalix.bullscows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Closing the form matters because ShadowDialog.getLatestDialog would otherwise still return
     * it in place of the dialog under test.
     */
    private static MainActivity startAndCloseConsentForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        return main;
    }

    /**
     * The position is the adapter index in the settings fragment's RecyclerView. That row must
     * already be laid out, since findViewHolderForAdapterPosition gives null for a row that is not
     * bound.
     */
    private static void clickPreference(ActivitySettings settings, int position) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings
                .getSupportFragmentManager().findFragmentById(R.id.settings);
        RecyclerView list = fragment.getListView();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void startOpensMenuAndEachButtonItsScreen() {
        MainActivity main = startAndCloseConsentForm();
        assertFalse(main.getSupportActionBar().isShowing());
        int[] buttons = {R.id.buttonPlay, R.id.button_how_to_play, R.id.button_score, R.id.button_settings};
        Class<?>[] screens = {PlayActivity.class, HowToPlay.class, ActivityScore.class, ActivitySettings.class};
        // getNextStartedActivity removes intents from a queue in start order, so each click is
        // compared with exactly the intent it produced.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void firstStartShowsTheConsentFormUntilClosed() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.findViewById(android.R.id.button1).performClick();
        assertFalse(form.isShowing());
        // Only one dialog was ever shown, so closing the form opens nothing further.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void clearResultsAsksThenEmptiesOrKeepsBothFiles() {
        MainActivity main = startAndCloseConsentForm();
        SharedPreferences score = main.getSharedPreferences(MainActivity.SCORE_FILE, 0);
        SharedPreferences status = main.getSharedPreferences(MainActivity.STATUS_FILE, 0);
        score.edit().putInt("numGames", 3).commit();
        status.edit().putString("move1", "1234").commit();

        // The file values are set beforehand so the test can tell keeping them apart from wiping
        // them.
        main.findViewById(R.id.button_clear_results).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure?", ((TextView) dialog.findViewById(R.id.textView_NewGame)).getText());
        // Answering no must leave both files untouched.
        dialog.findViewById(R.id.button_no).performClick();
        assertEquals(3, score.getInt("numGames", 0));
        assertTrue(status.contains("move1"));

        // A second click builds a new dialog. Yes must empty both files entirely (getAll is
        // empty), not just remove the two keys set above.
        main.findViewById(R.id.button_clear_results).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertTrue(score.getAll().isEmpty());
        assertTrue(status.getAll().isEmpty());
    }

    @Test
    public void settingsFlipCcpaAndConsentFormShowsTheFormAgain() {
        startAndCloseConsentForm();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // Row 0 is the CCPA switch. The default of true passed to getBoolean makes a missing key
        // fail the check, so the click must have stored false.
        clickPreference(settings, 0);
        assertFalse(defaults.getBoolean("ccpa_switch", true));

        Dialog closed = ShadowDialog.getLatestDialog();
        // Row 1 must open a new form dialog, not the one closed at start, and store consent_form
        // as false.
        clickPreference(settings, 1);
        Dialog form = ShadowDialog.getLatestDialog();
        assertNotSame(closed, form);
        assertTrue(form.isShowing());
        assertFalse(defaults.getBoolean("consent_form", true));
    }
}
