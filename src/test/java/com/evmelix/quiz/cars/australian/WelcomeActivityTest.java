/*
 * Exercises WelcomeActivity: the defaults it writes on start, its three buttons for levels,
 * settings and sharing, the double Back that leaves for the home screen, and the launch counter
 * that brings up a rate dialog on Back.
 */
package com.evmelix.quiz.cars.australian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's preferences file, named by database_name, so tests can seed or read what the
        // activities store.
        return context.getSharedPreferences(context.getString(R.string.database_name), Context.MODE_PRIVATE);
    }

    @Test
    public void startShowsThreeButtonsAndSeedsDefaults() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        SharedPreferences prefs = prefs();
        assertFalse(prefs.getBoolean("isMuted", true));
        // Chances start from the number held in the chances string resource.
        assertEquals(Integer.parseInt(activity.getString(R.string.chances)), prefs.getInt("chancesLeft", -1));
        // loginTimes counts launches and reads 1 after the first.
        assertEquals(1, prefs.getInt("loginTimes", -1));
        for (String level : new String[] {"1", "2", "3"}) {
            // Each of the three levels starts with 0 questions solved.
            assertEquals(0, prefs.getInt(level, -1));
        }

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.button).performClick();
        assertEquals(LevelsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button2).performClick();
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareButtonSendsTheAppLink() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        activity.findViewById(R.id.button3).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent is wrapped in a chooser; its text is the share content and the store
        // link on a new line.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_app_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_app_content) + "\n" + activity.getString(R.string.app_store_link),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backTwiceGoesHome() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // The first Back only warns and starts nothing; a second one starts the home screen.
        activity.onBackPressed();
        assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void rateDialogShowsOnTheLaunchThatReadsThree() {
        // With loginTimes seeded to 2, Back on the next launch shows no dialog; the launch after
        // that stores 1 again, and its Back shows the rate dialog.
        prefs().edit().putInt("loginTimes", 2).commit();
        WelcomeActivity third = Robolectric.setupActivity(WelcomeActivity.class);
        third.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());

        WelcomeActivity fourth = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(1, prefs().getInt("loginTimes", -1));
        fourth.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate / Share Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // No store app is installed here, so "Rate / Share Now" sends the user home.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(fourth).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
