/*
 * Checks that the sound box in SettingsActivity both stores "isMuted" and flips
 * SoundManager.muted, and that a game obeys the flag at once: with sound off a hint tap plays
 * nothing, and after turning it back on the next tap plays sound_input.
 */
package com.evmelix.quiz.cars.australian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void soundControlMutesAndUnmutesTheGame() {
        // The static flag persists between tests, so it is reset first.
        SoundManager.muted = false;
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        SharedPreferences prefs = welcome.getSharedPreferences(welcome.getString(R.string.database_name), Context.MODE_PRIVATE);
        ShadowSoundPool sounds = shadowOf(SoundManager.soundPool);

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        CheckBox sound = (CheckBox) settings.findViewById(R.id.sound);
        // Unmuted by default, so the box starts checked and the first click mutes.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertTrue(prefs.getBoolean("isMuted", false));
        assertTrue(SoundManager.muted);

        GameActivity game = GameActivityTest.startGame(1);
        GameActivityTest.tap(game, 'h');
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_input));

        sound.performClick();
        assertFalse(prefs.getBoolean("isMuted", true));
        assertFalse(SoundManager.muted);
        // The same game is reused, so the unmute takes effect without restarting it.
        GameActivityTest.tap(game, 'o');
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_input));
    }
}
