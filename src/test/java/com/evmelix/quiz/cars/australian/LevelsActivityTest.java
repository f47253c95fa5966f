/*
 * Stores progress for the three levels and checks the levels list: one button per level coloured
 * by progress, and a click that opens the overview for a finished level, the game for an open one,
 * or only a toast for a locked one. Opening the list also loads the shared interstitial.
 */
package com.evmelix.quiz.cars.australian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

    /** Opens the levels list with level 1 solved, level 2 half solved and level 3 not started. */
    private LevelsActivity openLevels() {
        // Keys are level numbers and values the questions solved out of four; level 3 at 0 behind
        // an unfinished level 2 is the case these tests expect to be locked.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.database_name), Context.MODE_PRIVATE)
                .edit().putInt("1", 4).putInt("2", 2).putInt("3", 0).commit();
        return Robolectric.setupActivity(LevelsActivity.class);
    }

    private static Button level(LevelsActivity activity, int number) {
        // Buttons sit in level order, so level n is child n - 1 of the table.
        return (Button) ((LinearLayout) activity.findViewById(R.id.levelsTable)).getChildAt(number - 1);
    }

    @Test
    public void levelButtonsShowProgressByColour() {
        LevelsActivity activity = openLevels();
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.levelsTable)).getChildCount());
        // Colours in level order: complete, partly done and locked.
        int[] colours = {Color.parseColor("#2ecc71"), Color.parseColor("#3498db"), Color.parseColor("#e74c3c")};
        int[] scores = {4, 2, 0};
        for (int number = 1; number <= 3; number++) {
            String text = level(activity, number).getText().toString();
            // The button text goes in as the message, so a failure shows all of it.
            assertTrue(text, text.contains("LEVEL - " + number) && text.endsWith("Progress: " + scores[number - 1] + " / 4"));
            assertEquals(colours[number - 1], level(activity, number).getCurrentTextColor());
        }
    }

    @Test
    public void levelButtonsOpenOverviewGameOrSayLocked() {
        LevelsActivity activity = openLevels();
        level(activity, 1).performClick();
        Intent overview = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelOverviewActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals(1, overview.getIntExtra("level_number", -1));

        // Level 2 at 2 of 4 is open, so the game starts with its number.
        level(activity, 2).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("level_number", -1));

        level(activity, 3).performClick();
        assertEquals("This level is locked", ShadowToast.getTextOfLatestToast());
        // A locked level starts nothing, so no next activity is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelSolvedWhileTheListStaysOpensItsOverview() {
        LevelsActivity activity = openLevels();
        // Progress changes after the buttons were built; the click must still open the overview,
        // so the list has to read the current value when clicked.
        activity.getSharedPreferences(activity.getString(R.string.database_name), Context.MODE_PRIVATE)
                .edit().putInt("2", 4).commit();
        level(activity, 2).performClick();
        assertEquals(LevelOverviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadsTheSharedInterstitial() {
        LevelsActivity activity = openLevels();
        // InterstitialManager hands out one shared ad; opening the list sets its ad unit from the
        // string resource and starts loading it.
        InterstitialAd interstitialAd = InterstitialManager.getInstance().getInterstitialAd();
        assertEquals(activity.getString(R.string.interstitial_full_screen), interstitialAd.getAdUnitId());
        assertTrue(interstitialAd.isLoading());
    }
}
