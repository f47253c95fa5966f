/*
 * Entry screen that sets up shared state and leads to the level list, settings and sharing. On
 * creation it loads sounds, fills in missing preferences (mute flag, chances, a score of 0 per
 * level) and counts launches to arm a rate prompt. A back press shows that prompt if armed.
 * Otherwise two presses are needed to go to the home screen.
 */
package com.evmelix.quiz.cars.australian;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

public class WelcomeActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Set by the first back press and reset only when exiting, so the second press exits no matter
     * how much later it comes.
     */
    int backPressCount = 0;
    boolean showRatePrompt = false;

    private void goToHome() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    public void confirmExit() {
        if (backPressCount >= 1) {
            backPressCount = 0;
            goToHome();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backPressCount++;
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before the dialog opens, so the prompt appears at most once per
        // instance and the next back press goes to confirmExit.
        if (showRatePrompt) {
            showRatePrompt = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.rate_popup_title));
            builder.setMessage(getString(R.string.rate_popup_content));
            builder.setPositiveButton("Rate / Share Now", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);

                    // The market: URI targets this package's store listing. If no app handles it,
                    // the home screen opens instead.
                    goToMarket.setData(Uri.parse("market://details?id=" + getPackageName()));

                    if (goToMarket.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(goToMarket, 0);
                    } else {
                        goToHome();
                    }
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    goToHome();
                }
            });
            builder.create();
            builder.show();
        } else {
            confirmExit();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                getString(R.string.database_name), Context.MODE_PRIVATE);
        // This one editor is reused for every write below, and each commit writes synchronously.
        final SharedPreferences.Editor editor = prefs.edit();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        SoundManager.loadSounds(this);

        // Sound check
        if (!prefs.contains("isMuted")) {
            editor.putBoolean("isMuted", false);
            editor.commit();
        }

        // Only ever sets muted to true. A stored false leaves the static flag as it was.
        if (prefs.getBoolean("isMuted", false)) SoundManager.muted = true;

        // Chances check
        if (!prefs.contains("chancesLeft")) {
            // Starting chances come from a string resource, which must hold an integer or parseInt
            // throws.
            editor.putInt("chancesLeft", Integer.parseInt(getString(R.string.chances)));
            editor.commit();
        }

        int loginTimes = prefs.getInt("loginTimes", -1);

        // Trace: launches 1, 2 and 3 store 1, 2 and 3. Launch 4 reads 3, arms the prompt and
        // stores 1, so the prompt arms on launches 4, 7, 10 and so on.
        if (loginTimes == -1) {
            editor.putInt("loginTimes", 1);
        } else if (loginTimes >= 3) {
            showRatePrompt = true;
            editor.putInt("loginTimes", 1);
        } else {
            loginTimes++;
            editor.putInt("loginTimes", loginTimes);
        }
        editor.commit();


        List<Level> levels = LevelLoader.loadLevels(this);

        for (Level level : levels) {
            // Keys are level numbers such as "1". A level with no stored score gets 0, and
            // existing scores are left unchanged.
            if (prefs.getInt(Integer.toString(level.getLevelNumber()), -1) == -1) {
                editor.putInt(Integer.toString(level.getLevelNumber()), 0);
                editor.commit();
            }
        }

        final WelcomeActivity activity = this;

        Button startButton = (Button) findViewById(R.id.button);

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View button) {
                Intent intent = new Intent(activity, LevelsActivity.class);
                startActivity(intent);
            }
        });

        // setup settings button
        Button settings = (Button) findViewById(R.id.button2);

        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View button) {
                Intent intent = new Intent(activity, SettingsActivity.class);
                startActivity(intent);
            }
        });

        Button share = (Button) findViewById(R.id.button3);

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View button) {
                // The shared text is the share content, a newline, then this link. Any exception
                // from starting the chooser is ignored.
                String shareBody = getString(R.string.app_store_link);

                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_app_title));
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_app_content) + "\n" + shareBody);
                    startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Exception e) {

                }
            }
        });
    }
}
