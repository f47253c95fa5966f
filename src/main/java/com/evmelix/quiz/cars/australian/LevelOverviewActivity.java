/*
 * Shows a completed level's answers. For the level number passed in the intent, it adds an image
 * and a numbered button to the layout for each answer. Tapping a button copies that answer's text
 * to the clipboard and confirms with a toast. After the list is built, it may show the
 * interstitial ad that LevelsActivity preloaded.
 */
package com.evmelix.quiz.cars.australian;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class LevelOverviewActivity extends android.support.v7.app.AppCompatActivity {
    List<Level> levels = null;
    boolean loaded = false;

    /**
     * Shows the shared ad only when the resource string is exactly "true" and the ad has finished
     * loading; in every other case it does nothing.
     */
    private void showInterstitialAd() {
        String interstitialEnabled = getString(R.string.interstitial_level_overview);

        if (interstitialEnabled.equals("true")) {
            InterstitialAd interstitialAd = InterstitialManager.getInstance().getInterstitialAd();
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_overview);

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.levelOverViewTable);
        levels = LevelLoader.loadLevels(this);
        // LevelsActivity passes the 1-based level number. A missing extra gives -1, and the get
        // below then uses index -2 and throws.
        int levelNumber = intent.getIntExtra("level_number", -1);

        Level level = levels.get(levelNumber - 1);

        List<Answer> answers = level.getAnswers();

        for (int i = 1; i <= answers.size(); i++) {
            final Answer answer = level.getAnswers().get(i - 1);

            ImageView imageView = new ImageView(LevelOverviewActivity.this);
            // The drawable is looked up by the answer text with spaces turned back into
            // underscores, e.g. "Holden Commodore" looks for Holden_Commodore. getIdentifier
            // returns 0 when no such drawable exists.
            String imageName = answer.getText().replace(" ", "_");
            int id = getResources().getIdentifier(imageName, "drawable", getPackageName());

            imageView.setImageResource(id);

            final Button button = new Button(LevelOverviewActivity.this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(layoutParams);
            button.setTextColor(Color.RED);
            button.setBackgroundColor(ContextCompat.getColor(LevelOverviewActivity.this, R.color.buttonBackground));
            final LevelOverviewActivity activity = LevelOverviewActivity.this;

            // Labels are numbered from 1, e.g. "1. Holden".
            button.setText(i + ". " + answer.getText());
            button.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onClick(View v) {
                    // The listener captures this iteration's answer, so each button copies its own
                    // text. That text serves as both the clip label and the clip content.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clip = ClipData.newPlainText(answer.getText(), answer.getText());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(activity, "Copied Name " + answer.getText(), Toast.LENGTH_SHORT).show();
                }
            });

            linearLayout.addView(imageView);
            linearLayout.addView(button);
        }

        showInterstitialAd();
    }
}
