/*
 * Tests the Bulls and Cows play screen by clicking its buttons. A new game draws a secret of four
 * distinct digits, held both in d1..d4 and in theNumber. Digit buttons fill the current row,
 * button11 deletes, and button12 scores a full row and moves on. A win or a twelfth miss ends the
 * game through a dialog, and its yes writes games, wins, time and points to the score file. Also
 * covered: the elapsed-time label across stop and restart, the prompt for a saved unfinished game,
 * and the tries and time point tables.
 */
package com.dalsalix.bullscows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * The index is the digit value: '7' - '0' = 7 selects DIGITS[7], which is button8, so the
     * digit buttons reuse ids that are named for other screens.
     */
    private static final int[] DIGITS = {R.id.button_yes, R.id.button_clear_results,
            R.id.button_how_to_play, R.id.button_score, R.id.button5, R.id.button6, R.id.button7,
            R.id.button8, R.id.button9, R.id.button10};

    /**
     * Overwrites the drawn digits after setup so that guesses have known results; theNumber is
     * left as drawn. The win checks below pass only because scoring reads these fields.
     */
    private static PlayActivity start(int d1, int d2, int d3, int d4) {
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        play.d1 = d1;
        play.d2 = d2;
        play.d3 = d3;
        play.d4 = d4;
        return play;
    }

    /**
     * Each character must be '0' to '9'; any other character indexes outside DIGITS.
     */
    private static void press(PlayActivity play, String digits) {
        for (char c : digits.toCharArray())
            play.findViewById(DIGITS[c - '0']).performClick();
    }

    /**
     * The row index is read before pressing because a scored row advances play.row, and the caller
     * needs the text of the row just scored.
     */
    private static String guess(PlayActivity play, String digits) {
        int row = play.row;
        press(play, digits);
        play.findViewById(R.id.button12).performClick();
        return text(play, row);
    }

    private static String text(PlayActivity play, int row) {
        // Row r is shown in the view named textView(r+1), found by name at run time, so row 0 is
        // textView1.
        int id = play.getResources().getIdentifier("textView" + (row + 1), "id", play.getPackageName());
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private static SharedPreferences score(PlayActivity play) {
        return play.getSharedPreferences(PlayActivity.SCORE_FILE, 0);
    }

    @Test
    public void newGameDrawsFourDistinctDigitsAndTheLabelTicks() {
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity play = controller.get();
        Set<Character> digits = new HashSet<>();
        for (char c : play.theNumber.toCharArray())
            digits.add(c);
        assertEquals(4, digits.size());
        assertEquals("" + play.d1 + play.d2 + play.d3 + play.d4, play.theNumber);

        // 3725 s is 1 h 2 min 5 s, which gives 01:02:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3725));
        assertEquals("01:02:05", ((TextView) play.findViewById(R.id.mTimeLabel)).getText().toString());

        // The 60 s spent stopped are not counted: 3725 + 5 = 3730 s, which gives 01:02:10.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("01:02:10", ((TextView) play.findViewById(R.id.mTimeLabel)).getText().toString());
    }

    @Test
    public void digitsFillTheRowUniquelyAndDeleteRemovesTheLast() {
        PlayActivity play = start(1, 2, 3, 4);
        press(play, "56");
        // A repeated 5 is refused with a toast and is not added.
        press(play, "5");
        assertEquals("Only unique numbers allowed!", ShadowToast.getTextOfLatestToast());
        // After 5, 6, 7 and 8 the row is full, so the 9 is ignored.
        press(play, "789");
        assertEquals("5678", text(play, 0));
        play.findViewById(R.id.button11).performClick();
        assertEquals("567", text(play, 0));
    }

    @Test
    public void guessScoresTheRowAndMovesOn() {
        PlayActivity play = start(1, 2, 3, 4);
        // A row of only three digits is not scored, and the row index stays 0.
        press(play, "123");
        play.findViewById(R.id.button12).performClick();
        assertEquals("123", text(play, 0));
        assertEquals(0, play.row);

        press(play, "5");
        play.findViewById(R.id.button12).performClick();
        // Against 1234, the digits 1, 2 and 3 are in place, giving 3 bulls; 5 is absent, so there
        // are no cows.
        assertEquals("1235 Bulls=3 Cows=0", text(play, 0));
        assertEquals(1, play.row);
        // In 4321 no digit is in place but all four occur in the secret, giving 0 bulls and 4
        // cows. In 1325 only the 1 is in place, while 3 and 2 occur elsewhere.
        assertEquals("4321 Bulls=0 Cows=4", guess(play, "4321"));
        assertEquals("1325 Bulls=1 Cows=2", guess(play, "1325"));
        assertEquals("5678 Bulls=0 Cows=0", guess(play, "5678"));
    }

    @Test
    public void winRecordsGameTimeAndPoints() {
        PlayActivity play = start(1, 2, 3, 4);
        // Ten stored minutes show that the totals are added to what is already in the file.
        score(play).edit().putInt(PlayActivity.MINUTES, 10).commit();
        guess(play, "5678");
        // The 20 s idled between guesses become this game's time, which falls in the 1.5 band.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        guess(play, "1234");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You win!", shadowOf(dialog).getTitle().toString());

        dialog.findViewById(R.id.button_yes).performClick();
        assertEquals(1, score(play).getInt(PlayActivity.GAMESPLAYED, 0));
        assertEquals(1, score(play).getInt(PlayActivity.WINS, 0));
        assertEquals(10, score(play).getInt(PlayActivity.MINUTES, 0));
        assertEquals(20, score(play).getInt(PlayActivity.SECS, 0));
        // Two rows: 50 points for the tries, times 1.5 for this game's 20 s.
        assertEquals(75f, score(play).getFloat(PlayActivity.POINTS, 0), 0.001);
        assertEquals("", text(play, 0));
        assertFalse(dialog.isShowing());

        // Yes starts a new game with a new secret, so the digits are fixed again.
        play.d1 = 1; play.d2 = 2; play.d3 = 3; play.d4 = 4;
        // 3630 s is 1 h 0 min 30 s, so the minutes become 10 + 60 = 70 and the seconds 20 + 30 =
        // 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3630));
        guess(play, "1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertEquals(70, score(play).getInt(PlayActivity.MINUTES, 0));
        assertEquals(50, score(play).getInt(PlayActivity.SECS, 0));
        // One row: 40 points, times 0.3 for 1 h 0 min 30 s.
        assertEquals(87f, score(play).getFloat(PlayActivity.POINTS, 0), 0.001);
    }

    @Test
    public void twelveMissesEndTheGameWithoutAWin() {
        PlayActivity play = start(1, 2, 3, 4);
        // Eleven misses leave no end dialog showing; the twelfth is still scored before "Game
        // over!" appears.
        for (int i = 0; i < 11; i++)
            guess(play, "5678");
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5678 Bulls=0 Cows=0", guess(play, "5678"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Game over!", shadowOf(dialog).getTitle().toString());
        // No closes the dialog without recording the game.
        dialog.findViewById(R.id.button_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, score(play).getInt(PlayActivity.GAMESPLAYED, 0));

        // The test presses button12 on the finished board and then uses the same dialog object.
        // Its yes counts a game played with no win and no points.
        play.findViewById(R.id.button12).performClick();
        dialog.findViewById(R.id.button_yes).performClick();
        assertEquals(1, score(play).getInt(PlayActivity.GAMESPLAYED, 0));
        assertEquals(0, score(play).getInt(PlayActivity.WINS, 0));
        assertEquals(0f, score(play).getFloat(PlayActivity.POINTS, 0), 0);
    }

    @Test
    public void stoppedGameIsRestoredAndTheDialogChooses() {
        ActivityController<PlayActivity> first = Robolectric.buildActivity(PlayActivity.class).setup();
        String secret = first.get().theNumber;
        // 5678 is chosen unless it is the secret, so the guess can never win and row 0 stays
        // filled.
        guess(first.get(), secret.equals("5678") ? "1234" : "5678");
        String row = text(first.get(), 0);
        // Stopping the screen keeps the game, so the next start asks about it.
        first.pause().stop();

        ActivityController<PlayActivity> second = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity kept = second.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Unfinished Game:", shadowOf(dialog).getTitle().toString());
        // No restores the row text, the secret and the row index 1.
        dialog.findViewById(R.id.button_no).performClick();
        assertEquals(row, text(kept, 0));
        assertEquals(secret, kept.theNumber);
        assertEquals(1, kept.row);
        second.pause().stop();

        // The second screen was also stopped, so the game is offered again. Yes here starts afresh
        // on row 0 and does not count the dropped game as played.
        PlayActivity fresh = Robolectric.buildActivity(PlayActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertEquals("", text(fresh, 0));
        assertEquals(0, fresh.row);
        assertEquals(0, score(fresh).getInt(PlayActivity.GAMESPLAYED, 0));
    }

    @Test
    public void triesAndTimeMultiplierBands() {
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // The argument counts the rows used. The win test's 50 for two rows and 40 for one match
        // the entries for 2 and 1 here. Three rows pay the most at 100, and from six rows on the
        // value is 10.
        int[] rows = {-1, 0, 1, 2, 3, 4, 5, 6, 10};
        int[] tries = {0, 30, 40, 50, 100, 80, 50, 10, 10};
        for (int i = 0; i < rows.length; i++)
            assertEquals(tries[i], play.getNumTries(rows[i]));
        // The bands are: under 30 s gives 1.5, 30 to 45 s gives 1.2, 46 to 60 s gives 1.0, 61 to
        // 90 s gives 0.8, 91 to 120 s gives 0.5, and above that 0.3. Each upper bound belongs to
        // its band.
        int[] secs = {29, 30, 45, 46, 60, 61, 90, 91, 120, 121};
        float[] multipliers = {1.5f, 1.2f, 1.2f, 1.0f, 1.0f, 0.8f, 0.8f, 0.5f, 0.5f, 0.3f};
        for (int i = 0; i < secs.length; i++)
            assertEquals(multipliers[i], play.getTimeMultiplier(secs[i]), 0);
    }
}
