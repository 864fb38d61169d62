/*
 * Runs a four-digit Bulls and Cows game screen. startNewGame draws four distinct secret digits.
 * The digit listener builds a guess of unique digits in the current row, and the guess listener
 * scores it against d1 to d4 and moves to the next row. A Handler-driven Runnable shows elapsed
 * play time as now minus mStartTime minus mPauseTime, and the lifecycle methods save start, stop
 * and pause marks to the score preferences so that time spent away is not counted. The board is
 * saved to the status preferences in onStop and restored in onCreate, and a finished game adds to
 * the stored games, wins, total time and points.
 */
package com.dalsalix.bullscows;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Random;

/**
 * Game state lives in the fields below and is shared by the click listeners, the timer Runnable
 * and the lifecycle callbacks, all of which run on the thread that created the activity.
 */
public class PlayActivity extends Activity {
    /**
     * Kept so the dialogs built inside anonymous listeners can get the activity, since this there
     * means the listener.
     */
    final Context context = this;

    /**
     * Keys and file names for two preference files. SCORE_FILE holds running totals over all games
     * plus the timer marks. STATUS_FILE holds the board of the game in progress and is cleared
     * whenever a new game starts.
     */
    public static final String SCORE_FILE = "BullsCowsScore";
    public static final String GAMESPLAYED = "numGames";
    public static final String WINS = "wins";
    public static final String MINUTES = "minutes";
    public static final String SECS = "secs";
    public static final String POINTS = "points";
    public static final String TIME = "time";
    public static final String START_TIME = "start_time";
    public static final String STOP_TIME = "stop_time";
    public static final String PAUSE_TIME = "pause_time";
    public static final String STATUS_FILE = "BullsCowsStatus";
    /**
     * One key per guess row. MOVE1 also marks that an unfinished game was saved, because
     * saveCurrentStatus writes nothing while row one is empty.
     */
    public static final String MOVE1 = "move1";
    public static final String MOVE2 = "move2";
    public static final String MOVE3 = "move3";
    public static final String MOVE4 = "move4";
    public static final String MOVE5 = "move5";
    public static final String MOVE6 = "move6";
    public static final String MOVE7 = "move7";
    public static final String MOVE8 = "move8";
    public static final String MOVE9 = "move9";
    public static final String MOVE10 = "move10";
    public static final String MOVE11 = "move11";
    public static final String MOVE12 = "move12";
    public static final String THENUMBER = "TheNumber";
    public static final String CURNUMBER = "curNumber";
    public static final String D1 = "D1";
    public static final String D2 = "D2";
    public static final String D3 = "D3";
    public static final String D4 = "D4";
    public static final String COL = "col";
    public static final String ROW = "row";

    public String theNumber;
    /**
     * curNumber follows the text of the current row while digits are typed; once four digits are
     * in, the guess listener compares it with d1 to d4.
     */
    public String curNumber;
    /**
     * Secret digits by position, each 0 to 9. startNewGame makes them pairwise distinct, and the
     * bull and cow count depends on that.
     */
    public int d1,d2,d3,d4;
    public int bulls = 0;
    public int cows = 0;
    /**
     * row indexes the twelve guess views, 0 to 11. col counts the digits typed into that row, 0 to
     * 4. Delete trims by col, and a guess needs col above 3.
     */
    public int row = 0;
    public int col = 0;
    SharedPreferences mPreferences;
    public SharedPreferences savedScoreSettings;
    public SharedPreferences savedStatusSettings;
    /**
     * Drives the once-a-second timer ticks through the message queue of the thread that created
     * the activity.
     */
    private Handler mHandler = new Handler();
    /**
     * Timer marks in SystemClock.uptimeMillis units. mPauseTime sums the spans while the screen
     * was stopped, and mStopTime is when the last stop began, with 0 meaning there has been no
     * stop since the timer was reset.
     */
    public long mStartTime = 0;
    public long mStopTime = 0;
    public long mPauseTime = 0;
//==================================================================
    private static final boolean testingAd = false;
    /**
     * Stays null when onCreate finds no network, which is why each lifecycle method checks it
     * before use.
     */
    private AdView mAdView;
    private IABConsent mIABConsent;
//=============================================================================
Context mContext; // app context
//===================================================================================
// Updates the elapsed-time label once per second
private Runnable mUpdateTimeTask = new Runnable() {
    public void run() {
        TextView tv =  findViewById(R.id.mTimeLabel);
        long firstTime = mStartTime;
        long now = SystemClock.uptimeMillis();
        // Example: with start 10000, pause 2000 and now 15500, the count is (15500 - 10000 - 2000)
        // / 1000 = 3 whole seconds, shown as 00:00:03.
        long secsEllapsed = (now - firstTime - mPauseTime)/1000;
        int totalSecs = (int)secsEllapsed;        // total secs
        int totalMins = totalSecs/60;             // total min
        int totalHours = totalMins/60;            // total hours
        int secs = totalSecs % 60;                // sec
        int mins = totalMins % 60;                // min
        // Hours wrap at 24, so the label never shows more than 23 hours.
        int hours = totalHours % 24;              // hours
        String secLabel = secs < 10 ? "0" + secs : secs + "";
        String minLabel = mins < 10 ? "0" + mins : mins + "";
        String hoursLabel = hours < 10 ? "0" + hours : hours + "";
        tv.setText(hoursLabel + ":" + minLabel + ":" + secLabel);
        // The next tick is set for the uptime when the elapsed count reaches one more whole
        // second, not one second from now. In the example above that is 10000 + 2000 + 4 * 1000 =
        // 16000, half a second later, so the ticks stay on second boundaries whatever the delay of
        // the last run.
        long nextTime = firstTime + mPauseTime + (hours*3600+mins*60+secs+1)*1000;
        mHandler.postAtTime(this, nextTime);
    }
};

/**
 * Shared by the ten digit keys and the delete key. It turns the pressed view id into a key string,
 * then edits the current row.
 */
private View.OnClickListener button0_9_Delete_ClickListener = new View.OnClickListener() {
    public void onClick(View v) {
        // The mapping goes by the ids as written: button_yes enters 0, button_clear_results 1,
        // button_how_to_play 2, button_score 3, and button5 to button10 enter 4 to 9. Any id not
        // matched keeps "0".
        String key = "0";
        if (R.id.button_yes == v.getId()) {
        } else if (R.id.button_clear_results == v.getId()) {
            key = "1";
        } else if (R.id.button_how_to_play == v.getId()) {
            key = "2";
        } else if (R.id.button_score == v.getId()) {
            key = "3";
        } else if (R.id.button5 == v.getId()) {
            key = "4";
        } else if (R.id.button6 == v.getId()) {
            key = "5";
        } else if (R.id.button7 == v.getId()) {
            key = "6";
        } else if (R.id.button8 == v.getId()) {
            key = "7";
        } else if (R.id.button9 == v.getId()) {
            key = "8";
        } else if (R.id.button10 == v.getId()) {
            key = "9";
        } else if (R.id.button11 == v.getId()) {
            key = "Delete";
        }else if (R.id.button12 == v.getId()) {
            key = "Guess";
        }

        // The twelve guess rows in order, indexed by row.
        final TextView entry[] = { findViewById(R.id.textView1)
                , findViewById(R.id.textView2)
                , findViewById(R.id.textView3)
                , findViewById(R.id.textView4)
                , findViewById(R.id.textView5)
                , findViewById(R.id.textView6)
                , findViewById(R.id.textView7)
                , findViewById(R.id.textView8)
                , findViewById(R.id.textView9)
                , findViewById(R.id.textView10)
                , findViewById(R.id.textView11)
                , findViewById(R.id.textView12)
        };
/* Button */
        if (key.equals("Delete") || key.equals("Guess")) {
            // Delete only acts on the row being typed. A guess resets col to 0, so a scored row
            // cannot be trimmed. It keeps col - 1 characters, so "572" with col 3 becomes "57".
            if (key.equals("Delete") && (entry[row].length() > 0) && (col > 0)) {
                entry[row].setText(entry[row].getText().toString().substring(0, col - 1));
                col--;
                if (col < 0) {
                    col = 0;
                }
            }
            // Delete and Guess both stop here. Scoring is done by buttonGuess_ClickListener, which
            // onCreate puts on button12.
            return;
        }

        // A row takes digits only up to four characters. A scored row also holds its result text,
        // so it stays longer than four and takes no more input.
        if (entry[row].length() < 4) {
            // Each digit may appear once per guess. A repeat shows a short toast and is not added.
            if (!entry[row].getText().toString().contains(key)) {
                entry[row].setText(entry[row].getText() + key);
                curNumber = entry[row].getText().toString();
                col++;
            } else {
                Toast.makeText(getApplicationContext(), "Only unique numbers allowed!", Toast.LENGTH_SHORT).show();
            }
        }
     }
};


private View.OnClickListener buttonGuess_ClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // With fewer than four digits typed, the press does nothing.
        if (col > 3) {
            bulls = 0;
            cows = 0;

            // For each secret digit, it is a bull when the guess holds that digit at the same
            // position, or a cow when the guess holds it elsewhere. indexOf gives the only
            // position because guess digits are unique. Example: secret 1234 and guess 1243 give
            // bulls for 1 and 2, and cows for 3 at index 3 and 4 at index 2, so Bulls=2 Cows=2.
            if (String.valueOf(curNumber.indexOf(String.valueOf(d1))).equals("0")) {
                // Assigning rather than adding is enough here, since both counters were just
                // zeroed.
                bulls = 1;     // count bulls
            } else  {
                if (curNumber.contains(String.valueOf(d1))) {
                    cows = 1;       // count cows
                }
            }

            if (String.valueOf(curNumber.indexOf(String.valueOf(d2))).equals("1")) {
                bulls++;     // count bulls
            } else  {
                if (curNumber.contains(String.valueOf(d2))) {
                    cows++;       // count cows
                }
            }

            if (String.valueOf(curNumber.indexOf(String.valueOf(d3))).equals("2")) {
                bulls++;     // count bulls
            } else  {
                if (curNumber.contains(String.valueOf(d3))) {
                    cows++;       // count cows
                }
            }

            if (String.valueOf(curNumber.indexOf(String.valueOf(d4))).equals("3")) {
                bulls++;     // count bulls
            } else  {
                if (curNumber.contains(String.valueOf(d4))) {
                    cows++;       // count cows
                }
            }

            // The same twelve rows as in the digit listener, looked up again for this press.
            final TextView entry[] = {findViewById(R.id.textView1)
                    , findViewById(R.id.textView2)
                    , findViewById(R.id.textView3)
                    , findViewById(R.id.textView4)
                    , findViewById(R.id.textView5)
                    , findViewById(R.id.textView6)
                    , findViewById(R.id.textView7)
                    , findViewById(R.id.textView8)
                    , findViewById(R.id.textView9)
                    , findViewById(R.id.textView10)
                    , findViewById(R.id.textView11)
                    , findViewById(R.id.textView12)
            };

            String resultStr = " Bulls=" + String.valueOf(bulls) + " Cows=" + String.valueOf(cows);
            // Appending the result makes the row longer than four, which locks it against more
            // digits.
            entry[row].setText(entry[row].getText().toString() + resultStr);
            col = 0;
            row++;
            // After the last guess, row stays at 11, so entry[11] then holds a scored line and the
            // check below ends the game.
            if (row > 11) {
                row = 11;
            }

        //================================================================
            // The twelfth row holds a scored guess only once all twelve turns are used.
            if (bulls == 4 || entry[11].length() > 0) {
                // Offers a new game in a dialog rather than starting one, so the finished board
                // stays visible until the player answers.
                final Dialog dialog = new Dialog(context, R.style.JulianDialog);
                dialog.setContentView(R.layout.dialog_new_game);
                String title = bulls == 4 ? "You win!" : "Game over!";
                dialog.setTitle(title);
                ((TextView)dialog.findViewById(R.id.textView_NewGame)).setText("Start New Game?");

                ((Button)dialog.findViewById(R.id.button_yes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A win records a win and a game, and a loss after twelve rows records a
                        // game only. Either way startNewGame reads row, which already points one
                        // past the last guess.
                        if (bulls == 4) {
                            startNewGame(true, true);
                        } else {
                            startNewGame(false, true);
                        }
                        dialog.dismiss();
                    }
                });

                ((Button)dialog.findViewById(R.id.button_no)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining only closes the dialog. The game is neither counted nor reset,
                        // and the board stays as it is.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
//========================================================================
        return;
        }
    }
};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since the listeners, the ad
        // container and the timer label all come from it.
        setContentView(R.layout.activity_play);

        //==============================================================
        // IAB
        mIABConsent = new IABConsent();
        // The consent helper gets both the application context and this activity before canIUseAds
        // and composeAdRequest are called further down.
        mIABConsent.setContext(getApplicationContext(), this); // Set IAB context
        //========================================================================
        mContext = getApplicationContext();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        //=========================================================================
        // Initialize the banner ad when a network is available
        if(isNetworkAvailable()) {
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id_play));
            mAdView.setAdSize(AdSize.SMART_BANNER);
            // Every callback here only logs the ad event.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    String TAG = "<><><><><>HelpActivity";
                    Log.i(TAG, "onAdLoaded()");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    String TAG = "<><><><><>HelpActivity";
                    Log.i(TAG, "onAdImpression()");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    String TAG = "<><><><><>HelpActivity";
                    Log.i(TAG, "onAdClicked()");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    String TAG = "<><><><><>HelpActivity";
                    Log.i(TAG, "onAdOpened()");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    String TAG = "<><><><><>HelpActivity";
                    Log.i(TAG, "onAdClosed()");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    String TAG = "<><><><><>HelpActivity";
                    String errorMessage = adError.toString();
                    Log.i(TAG, errorMessage);
                }
            });

//===============================================================================================
            LinearLayout linearLayout = findViewById(R.id.root);
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // The banner fills the width and takes the height it needs, added as the last child of
            // the root layout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            if(mIABConsent.canIUseAds()) {
                AdRequest adRequest = mIABConsent.composeAdRequest();
                mAdView.loadAd(adRequest);
                linearLayout.addView(mAdView, lp);
            } else {
                String TAG = "<><><><><>HowToPlay";
                Log.i(TAG," canIUseAds()=" + mIABConsent.canIUseAds());
            }
        }
        //=================================================================================================
        Button mButton1 = findViewById(R.id.button_yes);
        // The eleven keys share one listener, and button12 gets the guess listener.
        mButton1.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton2 = findViewById(R.id.button_clear_results);
        mButton2.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton3 = findViewById(R.id.button_how_to_play);
        mButton3.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton4 = findViewById(R.id.button_score);
        mButton4.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton5 = findViewById(R.id.button5);
        mButton5.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton6 = findViewById(R.id.button6);
        mButton6.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton7 = findViewById(R.id.button7);
        mButton7.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton8 = findViewById(R.id.button8);
        mButton8.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton9 = findViewById(R.id.button9);
        mButton9.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton10 = findViewById(R.id.button10);
        mButton10.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton11 = findViewById(R.id.button11);
        mButton11.setOnClickListener(button0_9_Delete_ClickListener);
        Button mButton12 = findViewById(R.id.button12);
        mButton12.setOnClickListener(buttonGuess_ClickListener);
        //=============================================Initialize for previous settings if any==============================
        savedStatusSettings = getSharedPreferences(STATUS_FILE, MODE_PRIVATE);
        savedScoreSettings = getSharedPreferences(SCORE_FILE, MODE_PRIVATE);
        //=======================START TIME================================================================================================
        mStartTime = savedScoreSettings.getLong(START_TIME, 0);
        // A stored start time of 0 means no timer has been started yet, so one is set to now and
        // saved at once.
        if(mStartTime == 0) {
            mStartTime = SystemClock.uptimeMillis();
            SharedPreferences.Editor editor =  savedScoreSettings.edit();
            editor.putLong(START_TIME, mStartTime);
            editor.commit();      // commit the values
        }
        mStopTime = savedScoreSettings.getLong(STOP_TIME, 0);
        mPauseTime = savedScoreSettings.getLong(PAUSE_TIME, 0);
        // A stop time of 0 means no stop since the timer was reset, so no pause is carried.
        // Otherwise the time since onStop is added. Example: a stored pause of 5000, a stop at
        // 100000 and now 130000 give a pause of 35000.
        if (mStopTime == 0) {
            mPauseTime = 0;
        } else {
            mPauseTime += SystemClock.uptimeMillis() - mStopTime;
        }
        // Removing first means only one pending tick comes from here, and it runs after 100 ms.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);

        // MOVE1 exists only when saveCurrentStatus saved a board with at least one digit in row
        // one.
        if (savedStatusSettings.contains(MOVE1)) {
            getCurrentStatus();
        } else {
            // With no saved board the game starts without counting a game or a win. The time and
            // points bookkeeping in startNewGame still runs, adding whatever time the label shows.
            startNewGame(false, false);
        }


        // With a saved board the player chooses. Yes starts fresh without counting the old game.
        // No keeps the board that getCurrentStatus has already restored and reads it again.
        if (savedStatusSettings.contains(MOVE1)) {
            final Dialog secondDialog = new Dialog(context, R.style.JulianDialog);
            secondDialog.setContentView(R.layout.dialog_new_game);
            secondDialog.setTitle("Unfinished Game:");
            ((TextView)secondDialog.findViewById(R.id.textView_NewGame)).setText("Start New Game?");

            ((Button)secondDialog.findViewById(R.id.button_yes)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNewGame(false, false);
                    secondDialog.dismiss();
                }
            });

            ((Button)secondDialog.findViewById(R.id.button_no)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCurrentStatus();
                    secondDialog.dismiss();
                }
            });

            secondDialog.show();
        }

    }
//===================================================================================================

    public void startNewGame(boolean won, boolean addGame) {
        SharedPreferences.Editor scoreEditor =  savedScoreSettings.edit();
        SharedPreferences.Editor statusEditor =  savedStatusSettings.edit();
//=================Save accumulated score before new game starts ==================
        TextView timeLabel =  findViewById(R.id.mTimeLabel);
        String timeStr = timeLabel.getText().toString();
        // The label reads "MM:SS" at the first start and "HH:MM:SS" once it ticks: minutes and
        // seconds are its last two fields, and hours count as 60 minutes each.
        String [] split = timeStr.split(":");
        // Example: "01:02:03" gives 2 + 1 * 60 = 62 minutes and 3 seconds, and "05:07" gives 5
        // minutes and 7 seconds.
        int gameMins = Integer.parseInt(split[split.length - 2])
                + (split.length > 2 ? Integer.parseInt(split[0]) * 60 : 0);
        int gameSecs = Integer.parseInt(split[split.length - 1]);
        // The timer restarts from now with no pause, and the saved marks are set to match, so a
        // later onCreate carries no pause time over from the old game.
        mStopTime = 0;
        mPauseTime = 0;
        mStartTime = SystemClock.uptimeMillis();
        scoreEditor.putLong(START_TIME, mStartTime);
        scoreEditor.putLong(STOP_TIME, 0);
        scoreEditor.putLong(PAUSE_TIME, 0);
        scoreEditor.commit();      // commit the values
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
        // Save score
        int gamesPlayed = savedScoreSettings.getInt(GAMESPLAYED, 0);
        // Games that end through the unfinished-game prompt, or on first launch, pass addGame as
        // false and are not counted.
        if (addGame) gamesPlayed++;
        scoreEditor.putInt(GAMESPLAYED, gamesPlayed);
        if (won) {
            int wins = savedScoreSettings.getInt(WINS, 0);
            wins++;
            scoreEditor.putInt(WINS, wins);
        }
        // recordTime is the running total over all games, not only this one. Example: stored 2 min
        // 30 s and a label of "00:01:15" give (2+1)*60 + 30 + 15 = 225 s, which is saved back as 3
        // min 45 s.
        int recordTime = savedScoreSettings.getInt(MINUTES, 0);  // in minutes
        recordTime += gameMins;
        recordTime *= 60;                                 // in seconds
        recordTime += savedScoreSettings.getInt(SECS, 0);  // in seconds
        recordTime += gameSecs;

//==================================================================================

        scoreEditor.putInt(MINUTES, recordTime/60);
        scoreEditor.putInt(SECS, recordTime % 60);
        // row already points past the winning guess, so a win on the third guess passes 3 and
        // scores 100.
        int numTries = getNumTries(row);
        // Points are only earned for a win, and the multiplier takes this game's time alone
        float recTimePoints = numTries * getTimeMultiplier(gameMins * 60 + gameSecs) * (won ? 1.0f : 0.0f);
        //=================================================================
        recTimePoints += savedScoreSettings.getFloat(POINTS, 0.0f);
        scoreEditor.putFloat(POINTS, recTimePoints);
        scoreEditor.commit();      // commit the values
//====== Reset  ===================
        statusEditor.clear();
        statusEditor.commit();
//=============Generate numbers===================================
        Random rnd = new Random();
        // Each digit is drawn again until it differs from those before it, so the four are
        // distinct values 0 to 9, and a leading 0 is allowed.
        d1 = rnd.nextInt(10);
        d2 = rnd.nextInt(10);      // Generate another number
        while (d1 == d2) {
            d2 = rnd.nextInt(10);    // different from d1
        }

        d3 = rnd.nextInt(10);
        while ((d1 == d3) || (d2 == d3)) { // different from d1 and d2
            d3 = rnd.nextInt(10);
        }
        d4 = rnd.nextInt(10);
        while ((d1 == d4) || (d2 == d4) || (d3 == d4)) { // different from d1, d2 and d3
            d4 = rnd.nextInt(10);
        }
        // theNumber is only saved and restored with the board. Scoring reads d1 to d4.
        theNumber = String.valueOf(d1) + String.valueOf(d2) + String.valueOf(d3) + String.valueOf(d4);
//======================================================================================================
        col = 0;
        // Input starts again at the first row, with every row emptied below.
        row = 0;
        ((TextView)findViewById(R.id.textView1)).setText("");
        ((TextView)findViewById(R.id.textView2)).setText("");
        ((TextView)findViewById(R.id.textView3)).setText("");
        ((TextView)findViewById(R.id.textView4)).setText("");
        ((TextView)findViewById(R.id.textView5)).setText("");
        ((TextView)findViewById(R.id.textView6)).setText("");
        ((TextView)findViewById(R.id.textView7)).setText("");
        ((TextView)findViewById(R.id.textView8)).setText("");
        ((TextView)findViewById(R.id.textView9)).setText("");
        ((TextView)findViewById(R.id.textView10)).setText("");
        ((TextView)findViewById(R.id.textView11)).setText("");
        ((TextView)findViewById(R.id.textView12)).setText("");
        //=========================================================================================================
        final TextView timeView = findViewById(R.id.mTimeLabel);
        // The label shows "00:00" until the first tick rewrites it as HH:MM:SS, which is why the
        // parse above accepts both forms.
        timeView.setText("00:00");
    }

//==================================================================
    @Override
    protected void onStop() {
        super.onStop();
        // The ticks stop while the screen is not visible.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The stop time and pause saved here let onCreate or onRestart add the time spent away to
        // mPauseTime.
        mStopTime = SystemClock.uptimeMillis();
        SharedPreferences.Editor editor = savedScoreSettings.edit();
        editor.putLong(STOP_TIME, mStopTime);
        editor.putLong(PAUSE_TIME, mPauseTime);
        editor.commit();      // commit the values
        // The board is saved on every stop, so it survives the process ending before the next
        // onCreate.
        saveCurrentStatus();
    }

    // onStart()
    @Override
    protected void onStart() {
        super.onStart();
    }

    // onResume()
    @Override
    protected void onResume() {
        super.onResume();       // Call Activity.onResume
        // mAdView is null when onCreate found no network.
        if (mAdView != null) {
            mAdView.resume();
        }
// Resume game timer
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    // onDestroy()
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    // onRestart()
    @Override
    protected void onRestart() {
        super.onRestart();
        // Adds the time since onStop to the pause so that span is not counted as play. Example: a
        // stop at 50000 and a restart at 80000 add 30000 ms.
        mPauseTime += SystemClock.uptimeMillis() - mStopTime;
    }

    // onPause()
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

//==================================================================================================================
    public void saveCurrentStatus(){
        // Writes every row, the secret, curNumber and the input position to the status file in one
        // commit.
        SharedPreferences.Editor editor =  savedStatusSettings.edit();
        TextView tv1 = findViewById(R.id.textView1);
        String move1 = (String)tv1.getText();
        // An empty first row means no digit has been typed yet. Nothing is written, so the status
        // file keeps whatever it held, which is empty after startNewGame.
        if (move1.equals("")) {
            return;
        }
        editor.putString(MOVE1, ((TextView)findViewById(R.id.textView1)).getText().toString());
        editor.putString(MOVE2, ((TextView)findViewById(R.id.textView2)).getText().toString());
        editor.putString(MOVE3, ((TextView)findViewById(R.id.textView3)).getText().toString());
        editor.putString(MOVE4, ((TextView)findViewById(R.id.textView4)).getText().toString());
        editor.putString(MOVE5, ((TextView)findViewById(R.id.textView5)).getText().toString());
        editor.putString(MOVE6, ((TextView)findViewById(R.id.textView6)).getText().toString());
        editor.putString(MOVE7, ((TextView)findViewById(R.id.textView7)).getText().toString());
        editor.putString(MOVE8, ((TextView)findViewById(R.id.textView8)).getText().toString());
        editor.putString(MOVE9, ((TextView)findViewById(R.id.textView9)).getText().toString());
        editor.putString(MOVE10, ((TextView)findViewById(R.id.textView10)).getText().toString());
        editor.putString(MOVE11, ((TextView)findViewById(R.id.textView11)).getText().toString());
        editor.putString(MOVE12, ((TextView)findViewById(R.id.textView12)).getText().toString());
        editor.putString(THENUMBER, theNumber);
        editor.putString(CURNUMBER, curNumber);  
        editor.putInt(D1, d1);
        editor.putInt(D2, d2);
        editor.putInt(D3, d3);
        editor.putInt(D4, d4);
        editor.putInt(COL, col);
        editor.putInt(ROW, row);
        editor.commit();      // commit the values
    }
//==============================================================================================
    public void getCurrentStatus(){
        // Each row is set only when its key is in the file, so rows without a key keep their
        // current text.
        String text  = savedStatusSettings.getString(MOVE1, "Not found");
        TextView tv1 = findViewById(R.id.textView1);
        if(!text.contentEquals("Not found")) {
            tv1.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE2, "Not found");
        TextView tv2 = findViewById(R.id.textView2);
        if(!text.contentEquals("Not found")) {
            tv2.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE3, "Not found");
        TextView tv3 = findViewById(R.id.textView3);
        if(!text.contentEquals("Not found")) {
            tv3.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE4, "Not found");
        TextView tv4 = findViewById(R.id.textView4);
        if(!text.contentEquals("Not found")) {
            tv4.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE5, "Not found");
        TextView tv5 = findViewById(R.id.textView5);
        if(!text.contentEquals("Not found")) {
            tv5.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE6, "Not found");
        TextView tv6 = findViewById(R.id.textView6);
        if(!text.contentEquals("Not found")) {
            tv6.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE7, "Not found");
        TextView tv7 = findViewById(R.id.textView7);
        if(!text.contentEquals("Not found")) {
            tv7.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE8, "Not found");
        TextView tv8 = findViewById(R.id.textView8);
        if(!text.contentEquals("Not found")) {
            tv8.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE9, "Not found");
        TextView tv9 = findViewById(R.id.textView9);
        if(!text.contentEquals("Not found")) {
            tv9.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE10, "Not found");
        TextView tv10 = findViewById(R.id.textView10);
        if(!text.contentEquals("Not found")) {
            tv10.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE11, "Not found");
        TextView tv11 = findViewById(R.id.textView11);
        if(!text.contentEquals("Not found")) {
            tv11.setText(text);
        }

        text  = savedStatusSettings.getString(MOVE12, "Not found");
        TextView tv12 = findViewById(R.id.textView12);
        if(!text.contentEquals("Not found")) {
            tv12.setText(text);
        }

        String textNum  = savedStatusSettings.getString(THENUMBER, "Not found");
        if(!textNum.contentEquals("Not found")) {
            theNumber = textNum;
        }
        String curNumIn  = savedStatusSettings.getString(CURNUMBER, "Not found");
        if(!curNumIn.contentEquals("Not found")) {
            curNumber = curNumIn;
        }
        // Missing digits, col or row fall back to -1. saveCurrentStatus writes all of these keys
        // together with MOVE1, which onCreate checks before calling here.
        d1  = savedStatusSettings.getInt(D1, -1);
        d2  = savedStatusSettings.getInt(D2, -1);
        d3  = savedStatusSettings.getInt(D3, -1);
        d4  = savedStatusSettings.getInt(D4, -1);
        col  = savedStatusSettings.getInt(COL, -1);
        row  = savedStatusSettings.getInt(ROW, -1);
    }
//===================================================================================================
    private boolean isNetworkAvailable() {
        // Returns true only when there is an active network that reports itself connected.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
//==========================================================================================

    public int getNumTries(int noOfMoves) {
        // Gives base points by noOfMoves + 1. startNewGame passes row after the winning guess has
        // moved it on, so a first-guess win passes 1 and lands on case 2 with 40 points, and a
        // fourth-guess win lands on case 5 with 80. Wins from the sixth guess on reach the default
        // and get 10. Case 0 is reached only with -1.
        int num = 100;
        switch (noOfMoves + 1) {
            case 0:
                num = 0;
                break;
            case 1:
                num = 30;
                break;
            case 2:
                num = 40;
                break;
            case 3:
                num = 50;
                break;
            case 4:
                num = 100;
                break;
            case 5:
                num = 80;
                break;
            case 6:
                num = 50;
                break;
            default:
                num = 10;
                break;
        }
        return num;
    }

    /**
     * Scales points by this game's time in seconds: under 30 gives 1.5, 30 to 45 gives 1.2, up to
     * 60 gives 1.0, up to 90 gives 0.8, up to 120 gives 0.5, and above that 0.3. Example: 45 s
     * gives 1.2 and 46 s gives 1.0.
     */
    public float getTimeMultiplier(int recTimeSec) {    // Time in seconds
        float multiplier = 1.5f;     // 150%
        if (recTimeSec < 30) {
            multiplier = 1.5f;
        } else if (recTimeSec <= 45) {
            multiplier = 1.2f;
        } else if (recTimeSec <= 60) {
            multiplier = 1.0f;
        } else if (recTimeSec <= 90) {
            multiplier = 0.8f;
        } else if (recTimeSec <= 120) {
            multiplier = 0.5f;
        } else {
            multiplier = 0.3f;     // 30%
        }
        return multiplier;
    }

//===========================================================================================================
}
