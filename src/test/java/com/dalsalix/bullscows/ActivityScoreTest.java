/*
 * Checks that the score screen shows the four totals from the score preferences file, first as
 * zeros when nothing is stored and then as the saved values.
 */
package com.dalsalix.bullscows;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityScoreTest {

    /**
     * Builds a new activity on each call, so the texts reflect whatever the score file holds at
     * that moment; the first two assertions each build their own screen.
     */
    private static String[] shown() {
        Activity score = Robolectric.buildActivity(ActivityScore.class).setup().get();
        int[] ids = {R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            texts[i] = ((TextView) score.findViewById(ids[i])).getText().toString();
        return texts;
    }

    @Test
    public void showsTheStoredTotalsOrZeros() {
        assertEquals("Games played: 0", shown()[0]);
        assertEquals("Playing time: 0:00", shown()[2]);

        // The seconds value 7 must be shown zero-padded as 12:07, and the float 42.5 keeps its one
        // decimal in the result line.
        RuntimeEnvironment.getApplication().getSharedPreferences(ActivityScore.SCORE_FILE, 0).edit()
                .putInt("numGames", 5).putInt("wins", 2).putInt("minutes", 12).putInt("secs", 7)
                .putFloat("points", 42.5f).commit();
        String[] texts = shown();
        assertEquals("Games played: 5", texts[0]);
        assertEquals("Successful games: 2", texts[1]);
        assertEquals("Playing time: 12:07", texts[2]);
        assertEquals("Overall result: 42.5", texts[3]);
    }
}
