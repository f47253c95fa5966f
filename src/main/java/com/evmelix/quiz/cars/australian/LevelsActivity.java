/*
 * Lists every level as a button and routes taps by the progress stored in shared preferences,
 * where each level's score is kept under its number as a string key. Level n opens only once level
 * n-1's score reaches its answer count. A completed level opens LevelOverviewActivity and any
 * other opens GameActivity, both with the level number as an extra. Button colors and text refresh
 * on each resume, and the ad is preloaded at creation when enabled.
 */
package com.evmelix.quiz.cars.australian;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class LevelsActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Filled in level order. updateProgress walks this list and relies on each button's id being
     * its level number.
     */
    List<Button> levelButtons = new ArrayList<>();
    List<Level> levels = null;

    // Changes font color for current levels
    private void updateProgress() {
        Context context=getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                getString(R.string.database_name), Context.MODE_PRIVATE);

        for (Button button : levelButtons) {
            int buttonId = button.getId();

            // Button ids are level numbers starting at 1, so id - 1 indexes the level list.
            int correct = levels.get(buttonId - 1).getAnswers().size();
            int currentScore = prefs.getInt(Integer.toString(buttonId), 0);

            // Red means no score, including a missing key (default 0). Blue means partial. Green
            // means the score has reached or passed the answer count.
            if (currentScore == 0) {
                button.setTextColor(Color.parseColor("#e74c3c"));
            } else if (currentScore > 0 && currentScore < correct) {
                button.setTextColor(Color.parseColor("#3498db"));
            } else {
                button.setTextColor(Color.parseColor("#2ecc71"));
            }

            // Example: level 3 with 2 of 5 found shows "LEVEL - 3" padded by 20 spaces on each
            // side, then "Progress: 2 / 5" on the next line.
            button.setText(makeSpaces(20) + "LEVEL - " + buttonId + makeSpaces(20) + "\n" + "Progress: " + currentScore + " / " + correct);
        }
    }

    /**
     * Returns count spaces; a count of 0 or less gives an empty string.
     */
    private String makeSpaces(int count) {
        String spaces = "";

        for (int i = 0; i < count; i++) {
            spaces += " ";
        }
        return spaces;
    }

    @Override
    public void onBackPressed() {
        // Back always starts WelcomeActivity and never calls the superclass, so this screen isn't
        // finished.
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getApplicationContext();
        final SharedPreferences prefs = context.getSharedPreferences(
                getString(R.string.database_name), Context.MODE_PRIVATE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.levelsTable);

        levels = LevelLoader.loadLevels(this);

        for (int i = 1; i <= levels.size(); i++) {
            final Level level = levels.get(i - 1);

            // Create layout params for button margin.
            Button button = new Button(LevelsActivity.this);
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(button.getLayoutParams());
            int margin = 15;
            marginLayoutParams.setMargins(0, margin, 0, margin); // left, top, right, bottom
            button.setLayoutParams(new LinearLayout.LayoutParams(marginLayoutParams));

            // This id is how updateProgress finds the button's level.
            button.setId(level.getLevelNumber());
            button.setBackgroundColor(ContextCompat.getColor(LevelsActivity.this, R.color.buttonBackground));
            final int levelNumber = i;
            final LevelsActivity activity = LevelsActivity.this;
            // Updates only the buttons added so far. This button isn't in levelButtons yet, so a
            // later call or onResume sets its text.
            updateProgress();

            button.setOnClickListener(new View.OnClickListener() {
                // Opens the level's overview or game, unless the level is locked
                public void onClick(View button) {
                    // Make sure user knows if level is locked.
                    if (levelNumber != 1 && prefs.getInt(Integer.toString(levelNumber - 1), -1) < levels.get(levelNumber - 2).getAnswers().size()) {
                        // Reached when the previous level's saved score (-1 if unset) is below its
                        // answer count, e.g. level 3 stays locked while level 2 stands at 4 of 5.
                        Toast.makeText(activity, "This level is locked", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The score is read at each click, so progress saved while this list stays open
                    // counts.
                    final int currentScore = prefs.getInt(Integer.toString(level.getLevelNumber()), 0);

                    // A score at or above the answer count means the level is complete.
                    if (level.getAnswers().size() <= currentScore) {
                        Intent intent = new Intent(activity, LevelOverviewActivity.class);
                        intent.putExtra("level_number", levelNumber);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, GameActivity.class);
                        // CLEAR_TOP removes any activities above an existing GameActivity in the
                        // task before this intent is delivered.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("level_number", levelNumber);
                        startActivity(intent);
                    }
                }
            });

            levelButtons.add(button);

            linearLayout.addView(button);

            // The cast holds because LinearLayout.LayoutParams were set above. Changing only
            // gravity keeps the 15-pixel top and bottom margins.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            linearLayoutParams.gravity = Gravity.CENTER;
            button.setLayoutParams(linearLayoutParams);
        }

        String interstitialEnabled = getString(R.string.interstitial_enabled);

        if (interstitialEnabled.equals("true")) {
            // Loads the shared ad early so LevelOverviewActivity can show it once it has loaded.
            InterstitialManager.getInstance().loadAd(this, getString(R.string.interstitial_full_screen));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes colors and scores, e.g. after returning from a game.
        updateProgress();
    }
}
