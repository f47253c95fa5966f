/*
 * Shows one check box whose checked state means sound on. It reads the stored "isMuted" flag
 * inverted, and on each change it writes the inverted value back and sets SoundManager.muted, so a
 * game already open stops or resumes its sounds without a restart.
 */
package com.evmelix.quiz.cars.australian;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Turns the game's sounds off and on; the choice is kept as "isMuted" and applied at once.
 */
public class SettingsActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getApplicationContext();
        final SharedPreferences prefs = context.getSharedPreferences(
                getString(R.string.database_name), Context.MODE_PRIVATE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        CheckBox sound = (CheckBox) findViewById(R.id.sound);
        // A missing flag reads as false, so on a first run the box starts checked and sound is on.
        sound.setChecked(!prefs.getBoolean("isMuted", false));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                SoundManager.muted = !isChecked;
                // commit writes before returning, so a screen opened next reads the new value.
                prefs.edit().putBoolean("isMuted", !isChecked).commit();
            }
        });
    }
}
