/*
 * Runs the app's start screen: it hides the action bar, sets up consent and ads through an
 * IABConsent object, and connects five image buttons to their actions. Four buttons open the play,
 * how-to-play, score and settings activities. The fifth asks for confirmation in a dialog and then
 * wipes two private preference files. A listener on the default shared preferences shows the
 * consent form when the "consent_form" flag is set. That listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.dalsalix.bullscows;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the activity itself, not the application context kept later in mContext, because the
     * clear-results Dialog must be built on an activity context to be shown.
     */
    final Context context = this;

    private IABConsent iabConsent;
    SharedPreferences mPreferences;
    Context mContext;

    /**
     * Names of the two private preference files that the clear-results confirmation empties
     * completely.
     */
    public static final String STATUS_FILE = "BullsCowsStatus";
    public static final String SCORE_FILE = "BullsCowsScore";
    public SharedPreferences savedStatusSettings;
    public SharedPreferences savedScoreSettings;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so an
     * inline lambda could be collected and stop firing. It reacts when "consent_form" turns true,
     * so its own reset to false shows no second form.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener =
            (prefs, key) -> {
                if (key.equals("consent_form") && prefs.getBoolean("consent_form", false)) {
                    iabConsent.consentFormShow();
                    // commit writes synchronously, and the change it makes calls this listener
                    // again, but the getBoolean check is then false, so nothing more happens.
                    prefs.edit().putBoolean("consent_form", false).commit();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // requireNonNull makes a theme with no action bar fail here with a NullPointerException
        // instead of later on hide.
        Objects.requireNonNull(getSupportActionBar()).hide();

        iabConsent = new IABConsent();
        iabConsent.setContext(getApplicationContext(), this);
        iabConsent.getIABStatus();
        mContext = getApplicationContext();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Registered before getConsentStatus, so a "consent_form" change made from this point on
        // reaches the listener.
        mPreferences.registerOnSharedPreferenceChangeListener(listener);

        iabConsent.getConsentStatus();
        // Mobile ads are initialised only when canIUseAds returns true; otherwise no ad setup
        // happens on this screen.
        if (iabConsent.canIUseAds())
            iabConsent.initMobileAds();

        // The listener fields are assigned by field initialisers during construction, so they are
        // already non-null when onCreate attaches them here.
        ImageButton buttonPlay = findViewById(R.id.buttonPlay);
        buttonPlay.setOnClickListener(buttonPlayListener);
        ImageButton buttonClearResults = findViewById(R.id.button_clear_results);
        buttonClearResults.setOnClickListener(buttonClearResultsListener);
        ImageButton buttonHowToPlay = findViewById(R.id.button_how_to_play);
        buttonHowToPlay.setOnClickListener(buttonHowToPlayListener);
        ImageButton buttonScore = findViewById(R.id.button_score);
        buttonScore.setOnClickListener(buttonScoreListener);
        ImageButton buttonSettings = findViewById(R.id.button_settings);
        buttonSettings.setOnClickListener(buttonSettingsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration from onCreate, so the preferences stop calling a listener that
        // uses this destroyed activity's iabConsent.
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private OnClickListener buttonPlayListener = new OnClickListener() {
        public void onClick(View v) {
            Intent sendIntent = new Intent(MainActivity.this, PlayActivity.class);
            startActivity(sendIntent);
        }
    };

    private OnClickListener buttonHowToPlayListener = new OnClickListener() {
        public void onClick(View v) {
            Intent sendIntent = new Intent(MainActivity.this, HowToPlay.class);
            startActivity(sendIntent);
        }
    };


    private OnClickListener buttonClearResultsListener = new OnClickListener() {
        public void onClick(View v) {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_new_game);
            dialog.setTitle("Clear Results:");

            TextView textView = dialog.findViewById(R.id.textView_NewGame);
            textView.setText("Are You Sure?");

            Button button_yes = dialog.findViewById(R.id.button_yes);
            button_yes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The files are opened only when the user confirms, which is also the only
                    // place these public fields get assigned.
                    savedStatusSettings = getSharedPreferences(STATUS_FILE, MODE_PRIVATE);
                    savedScoreSettings = getSharedPreferences(SCORE_FILE, MODE_PRIVATE);
                    SharedPreferences.Editor scoreEditor = savedScoreSettings.edit();
                    // clear removes every key in the file, and commit writes before returning, so
                    // both files are empty before the dialog closes.
                    scoreEditor.clear();
                    scoreEditor.commit();
                    SharedPreferences.Editor statusEditor = savedStatusSettings.edit();
                    statusEditor.clear();
                    statusEditor.commit();
                    dialog.dismiss();
                }
            });

            Button button_no = dialog.findViewById(R.id.button_no);
            button_no.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };

    private OnClickListener buttonSettingsListener = new OnClickListener() {
        public void onClick(View v) {
            Intent sendIntent = new Intent(MainActivity.this, ActivitySettings.class);
            startActivity(sendIntent);
        }
    };

    private OnClickListener buttonScoreListener = new OnClickListener() {
        public void onClick(View v) {
            Intent sendIntent = new Intent(MainActivity.this, ActivityScore.class);
            startActivity(sendIntent);
        }
    };
}
