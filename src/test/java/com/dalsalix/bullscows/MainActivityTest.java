package com.dalsalix.bullscows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensMenuAndEachButtonItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.getSupportActionBar().isShowing());
        int[] buttons = {R.id.buttonPlay, R.id.button_how_to_play, R.id.button_score, R.id.button_settings};
        Class<?>[] screens = {PlayActivity.class, HowToPlay.class, ActivityScore.class, ActivitySettings.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
