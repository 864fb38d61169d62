/*
 * Reads the player's totals from the private preferences file named by SCORE_FILE and writes them
 * into four text views when the screen is created. Games played, wins, playing time and overall
 * points are each read with a default of 0, so a first launch shows zeros. Playing time is built
 * from separate minute and second values, with the seconds padded to two digits.
 */
package com.dalsalix.bullscows;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

public class ActivityScore extends Activity {
        /**
         * The key names below must match the keys used when the score file is written; a key that
         * is absent or misspelled makes its read fall back to 0.
         */
        public static final String SCORE_FILE = "BullsCowsScore";
        public static final String STATUS_FILE = "BullsCowsStatus";
        public static final String GAMESPLAYED = "numGames";
        public static final String WINS = "wins";
        public static final String MINUTES = "minutes";
        public static final String SECS = "secs";
        public static final String POINTS = "points";
        public SharedPreferences savedScoreSettings;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_score);

// Restore saved settings from the "Score" preferences file
            savedScoreSettings = getSharedPreferences(SCORE_FILE, MODE_PRIVATE);
            int numGames = savedScoreSettings.getInt(GAMESPLAYED, 0);
            // fill 1st TextView
            TextView tv1 = findViewById(R.id.textView2);
            String result = "Games played: " + numGames;
            tv1.setText(result);


            int wins = savedScoreSettings.getInt(WINS, 0);
            // fill 2nd TextView
            TextView tv2 = findViewById(R.id.textView3);
            result = "Successful games: " + wins;
            tv2.setText(result);

            int minutes = savedScoreSettings.getInt(MINUTES, 0);
            int secs = savedScoreSettings.getInt(SECS, 0);
            // fill 3rd TextView
            TextView tv3 = findViewById(R.id.textView4);
            // Seconds below 10 get a leading zero, so minutes 3 and secs 7 show as "3:07", while
            // secs 42 shows as "3:42".
            if (secs < 10) {
                tv3.setText("Playing time: " + minutes + ":" + "0" + secs);
            } else {
                tv3.setText("Playing time: " + minutes + ":" + secs);
            }

            // Points are stored as a float, so string concatenation shows a decimal part, for
            // example 12 points show as "12.0".
            float gameResult = savedScoreSettings.getFloat(POINTS, 0);
            // fill 4th TextView
            TextView tv4 = findViewById(R.id.textView5);
            tv4.setText("Overall result: " + gameResult);
        }//onCreate


    }
