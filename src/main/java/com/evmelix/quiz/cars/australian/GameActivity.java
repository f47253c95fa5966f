package com.evmelix.quiz.cars.australian;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameActivity extends android.support.v7.app.AppCompatActivity {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ImageButton helpButton;

    String levelTitle;
    String answer;

    // Ad banner.
    private AdView adView;


    /**
     * Helper method to find first textview on list that has empty string
     *
     * @param textViewList
     * @return first empty text view, or the first text view if none is empty
     */
    private TextView findEmptySlot(List<TextView> textViewList) {
        for (TextView tv : textViewList) {
            // A slot counts as empty when its text is only whitespace, because answer slots are
            // reset to two spaces rather than "".
            if (tv.getText().toString().trim().equals("")) {
                return tv;
            }
        }
        // couldn't find slot, return first
        return textViewList.get(0);
    }

    /**
     * Shows Interstitial add. Decide on position, if view is at certain level add an interstitial
     *
     * @param numberOfQuestions
     * @param currentQuestionIndex
     * @param numberOfAds
     */
    private void maybeShowInterstitial(
            int numberOfQuestions,
            int currentQuestionIndex,
            int numberOfAds){
        // make sure it's bigger than zero
        if(numberOfAds > 0){
            // check if currentQuestionIndex is multiplication of step - show ad
           if(currentQuestionIndex % ((numberOfQuestions / (numberOfAds + 1)) + 1) == 0){
            // show ad
             showInterstitialAd();
           }
        }
    }

    /**
     * Setup navigation buttons
     *
     * @param context
     */
    private void setupNavigation(final Context context) {
        ImageButton levelsButton = (ImageButton) findViewById(R.id.imageButton);
        levelsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LevelsActivity.class);
                startActivity(intent);
            }
        });

        final ImageButton reloadButton = (ImageButton) findViewById(R.id.imageButton2);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing and relaunching the same intent reloads the current question with its
                // letters reset.
                finish();
                startActivity(getIntent());
            }
        });
    }

    /**
     * Add textview to the hintlayout (holds letters to be chosen)
     *
     * @param context
     * @param prefs
     * @param prefsEditor
     * @param levelNumber
     * @param levelString
     * @param questionNumber
     * @param currentAnswer
     * @param numberOfQuestions
     * @param answerTextViewList
     * @param hintLayout
     * @param letter
     */
    private void addHintLetter(final Context context,
                               final SharedPreferences prefs,
                               final SharedPreferences.Editor prefsEditor,
                               final int levelNumber,
                               final String levelString,
                               final int questionNumber,
                               final Answer currentAnswer,
                               final int numberOfQuestions,
                               final List<TextView> answerTextViewList,
                               final LinearLayout hintLayout,
                               final String letter) {

        TextView hintTextView = new TextView(this);
        hintTextView.setPadding(20, 0, 20, 0);
        hintTextView.setTypeface(null, Typeface.BOLD);
        hintTextView.setTextColor(Color.BLACK);
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        hintTextView.setBackgroundResource(R.drawable.backtext);
        hintTextView.setText(" " + letter.toUpperCase().trim() + " ");

        TextView space = new TextView(this);
        space.setText("  ");
        hintLayout.addView(space);
        hintLayout.addView(hintTextView);

        hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.playSound(1);

                // The hint text is padded with spaces, so it is trimmed before it goes into a
                // slot.
                String hintLetter = ((TextView) view).getText().toString();

                // find first tv that has empty
                TextView emptySlot = findEmptySlot(answerTextViewList);

                // set text color
                emptySlot.setTextColor(Color.WHITE);
                // When no slot is empty, findEmptySlot returns the first one, so its letter is
                // overwritten. The handler only checks the answer once every slot is filled.
                emptySlot.setText(hintLetter.trim());

                // remove text view
                hintLayout.removeViewInLayout(view);

                // if all textviews are not empty check if it's correct or wrong
                if (answerTextViewList.size() == countFilledSlots(answerTextViewList)) {
                    // read answers from textviews
                    String readAnswer = readAnswer(answerTextViewList);
                    // This message is shown after a correct answer that opens the next question; a
                    // wrong answer replaces it.
                    String toastMessage = "Perfect !!!"; // default to perfect
                    // check for accuracy
                    if (matchesAnswer(readAnswer, currentAnswer.getText())) {
                        // play Awsome sound.
                        SoundManager.playSound(3);

                        // save the solved question as the level's progress
                        prefsEditor.putInt(levelString, questionNumber);
                        prefsEditor.commit();

                        // read the level's progress back from prefs
                        int userLevelProgress = prefs.getInt(levelString, 0);

                        // Once progress reaches the number of answers, there is no answer at that
                        // index, so the user is sent to the level list instead of another
                        // GameActivity.
                        if (userLevelProgress >= numberOfQuestions){
                            // display level completed, and send user to levels
                            Toast.makeText(context, "Level " + levelString + " Completed", Toast.LENGTH_SHORT).show();
                            //reopen LevelsActivity
                            Intent intent = new Intent(context, LevelsActivity.class);
                            // finish old activities
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // Returning here skips the toast at the end of the handler, so a
                            // finished level shows only the completion message.
                            return;

                        } else {
                            // create next question
                            Intent nextGameIntent = new Intent(context, GameActivity.class);
                            // The same level number is passed on. The new activity reads the saved
                            // progress to pick the next question.
                            nextGameIntent.putExtra("level_number", levelNumber);
                            startActivity(nextGameIntent);
                        }

                    } else {
                        // play wrong sound
                        SoundManager.playSound(4);
                        toastMessage = readAnswer + " is wrong answer, Try again";
                        // reload same activity
                        finish();
                        startActivity(getIntent());
                    }

                    // show message
                    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Helper method for validating.
     *
     * @param readAnswer
     * @param correctAnswer
     */
    private boolean matchesAnswer(String readAnswer, String correctAnswer) {
        // strip answers of space characters
        String correctAnswerNoSpace = correctAnswer.replace(" ", "");
        // Spaces are removed from both sides because the answer slots skip spaces, so "ab cd"
        // matches the slots read as "abcd". The comparison ignores case.
        String readAnswerNoSpace = readAnswer.replace(" ", "");
        return readAnswerNoSpace.equalsIgnoreCase(correctAnswerNoSpace);

    }

    /**
     * Sets the action bar title and registers the help button.
     *
     * @param levelTitle String to be set on action bar
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupTitle(String levelTitle) {

        this.levelTitle = levelTitle;
        // The title is stored in a field so the share message can include it.
        getSupportActionBar().setTitle(this.levelTitle);

        // Register help button
        helpButton = (ImageButton) findViewById(R.id.imageButton3);
        registerForContextMenu(helpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.showContextMenu();
            }
        });

    }

    /**
     * Counts how many views in the list are filled with nonempty string.
     *
     * @param textViewList
     */
    private int countFilledSlots(List<TextView> textViewList) {
        int numberOfFilledSlots = 0;
        for (TextView tv : textViewList) {
            // The whitespace rule here must match findEmptySlot's, or the all-filled check and
            // slot choice disagree.
            if (!tv.getText().toString().trim().equals("")) {
                numberOfFilledSlots++;
            }
        }
        return numberOfFilledSlots;
    }

    /**
     * Reads answer from Listed text views.
     *
     * @param answerTextViewList
     */
    private String readAnswer(List<TextView> answerTextViewList) {
        String answr = "";
        for (TextView tv : answerTextViewList) {
            // Slots are joined in list order, which is the answer's letter order without spaces.
            answr += tv.getText();
        }
        return answr;
    }

    /**
     * Loads the Ad banner.
     */

    private void setupAds() {

        adView = (AdView) this.findViewById(R.id.adView);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Banner Ads
        adView.loadAd(adRequest);


    }

    /**
     * Shows interstitial if it is loaded and ready to use
     */

    private void showInterstitialAd() {

        InterstitialAd interstitialAd = InterstitialManager.getInstance().getInterstitialAd();

        // The interstitial shows only if one has already loaded; otherwise nothing happens.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }


    }


    /**
     * Override default back button to reopen LevelsActivity.
     */
    @Override
    public void onBackPressed() {
        // open LevelsActivity
        Intent intent = new Intent(this, LevelsActivity.class);
        // Back opens LevelsActivity on top, without finishing this activity.
        startActivity(intent);
    }

    /**
     * Handles the options of the help context menu.
     *
     * @param item
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.getAnswer:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Answer is:");
                // answer is set in onCreate only on the branch that builds the question.
                builder.setMessage(answer.toUpperCase());
                builder.setCancelable(true);
                // Add the buttons
                builder.setPositiveButton("Got IT!", null);
                AlertDialog dialog = builder.create();
                dialog.show();
                // One chance is used each time the answer is shown. The menu item is disabled once
                // the count reaches 0.
                prefsEditor.putInt("chancesLeft", prefs.getInt("chancesLeft", 0) - 1);
                prefsEditor.commit();
                return true;
            case R.id.getAnswerOnline:
                String answerLink = getString(R.string.ffc_app_link_answers);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(answerLink));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // no app can open the link
                }
                return true;
            case R.id.askFriend:
                String appLink = getString(R.string.app_store_link);
                // Ask friends by sharing the app link
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "I am stuck at this level, Please help");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "I am stuck at \n" + levelTitle + " \nPlease help\n" + appLink);
                    startActivity(Intent.createChooser(sendIntent, "Ask your Friends"));
                } catch (Exception e) {
                    // sharing failed, ignore
                }

                return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Primary onCreate method
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Context context = getApplicationContext();

        Intent intent = getIntent();

        // prefs is read before super.onCreate and must exist before any listener or menu callback
        // uses it.
        prefs = getApplicationContext().getSharedPreferences(getString(R.string.database_name), MODE_PRIVATE);

        prefsEditor = prefs.edit();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);

        // setup Ads
        setupAds();

        // Load levels
        List<Level> levels = LevelLoader.loadLevels(context);
        final int currentLevel = intent.getIntExtra("level_number", -1);

        // handle edge case when the requested level does not exist.
        // at this point user needs to go back to level screen
        if (currentLevel < 1 || currentLevel > levels.size()) {

            Toast.makeText(context, "You have completed all levels", Toast.LENGTH_SHORT)
                    .show();
            // open LevelsActivity
            Intent levelsIntent = new Intent(context, LevelsActivity.class);
            startActivity(levelsIntent);


        } else {
            // User can advance to level, load UI elements
            // pick level that we try to load
            Level level = levels.get(currentLevel - 1);

            // adjust level value
            final String levelString = Integer.toString(level.getLevelNumber());

            // read level progress to see which question user can play
            int userLevelProgress = prefs.getInt(levelString, 0);

            String levelTitle = "Level: " + levelString;

            // Progress counts the questions already solved, so the question on screen is progress + 1.
            // The answer handler stores this value, which advances progress by one.
            final int questionNumber = userLevelProgress + 1;

            // Progress is used as a zero-based index into the answers, so it must stay below the
            // number of answers in the level.
            final Answer currentAnswer = level.getAnswers().get(userLevelProgress);
            final int numberOfQuestions = level.getAnswers().size();



            levelTitle += ", Question:" + questionNumber;
            setupTitle(levelTitle);
            // setup navigation buttons, listeners and intents.
            setupNavigation(context);

            // The drawable name is the answer with spaces turned into underscores. If no such
            // resource exists, getIdentifier returns 0.
            String drawableName = currentAnswer.getText().replace(" ", "_");
            int drawableId = getResources().getIdentifier(drawableName, "drawable", getPackageName());

            ImageView carImage = (ImageView) findViewById(R.id.imageView);
            carImage.setImageResource(drawableId);
            if (getString(R.string.image_background).equals("true")) {
                carImage.setBackgroundColor(Color.WHITE);
            }

            // holds answers
            final List<TextView> answerTextViewList = new ArrayList<TextView>();

            // setting up linear layouts that hold hint buttons
            final List<LinearLayout> hintLayouts = Arrays.asList(
                    (LinearLayout) findViewById(R.id.hintLayout1),
                    (LinearLayout) findViewById(R.id.hintLayout2),
                    (LinearLayout) findViewById(R.id.hintLayout3));

            answer = currentAnswer.getText();
            // Hint letters are split into three rows by their position in the whole answer, spaces
            // included, so the rows differ in length.
            List<String> sepChars = SoundManager.splitIntoChars(currentAnswer.getText());

            // populating hints buttons
            for (int c = 0; c < sepChars.size(); c++) {
                final String letter = sepChars.get(c);
                // skip spaces
                if (!sepChars.get(c).equals(" ")) {
                    // Index c % 3 always picks one of the three hint layouts.
                    final int hintIndex = c % 3;
                    addHintLetter(
                            context,
                            prefs,
                            prefsEditor,
                            currentLevel,
                            levelString,
                            questionNumber,
                            currentAnswer,
                            numberOfQuestions,
                            answerTextViewList,
                            hintLayouts.get(hintIndex),
                            letter);
                }
            }

            // setting up linear layouts that hold Answer buttons
            LinearLayout answerLayout1 = (LinearLayout) findViewById(R.id.answerLayout1);
            LinearLayout answerLayout2 = (LinearLayout) findViewById(R.id.answerLayout2);

            LinearLayout currentAnswerLayout = answerLayout1;

            // populating answer buttons
            for (int i = 0; i < currentAnswer.getText().length(); i++) {
                // A letter taken back from a slot returns to the hint row chosen by its slot
                // position, which may differ from its original row.
                final int hintIndex = i % 3;
                final char c = currentAnswer.getText().toCharArray()[i];
                if (c == ' ') {
                    // word separator - the following letters go to the second row
                    currentAnswerLayout = answerLayout2;
                } else {
                    // place answer button
                    TextView answerButton = new TextView(this);
                    answerButton.setPadding(15, 0, 15, 0);
                    answerButton.setTypeface(null, Typeface.BOLD);
                    answerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    answerButton.setBackgroundResource(R.drawable.blacktext);
                    answerButton.setText("  ");

                    // Make empty text views clickable
                    answerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // user clicked on TextView
                            TextView textView = (TextView) view;
                            String letter = textView.getText().toString().trim();
                            // Clicking an empty slot does nothing. trim() never returns null, so
                            // only the empty case applies.
                            if (letter == null || letter.isEmpty()) {
                                // Right now, do nothing
                            } else {
                                // create hint letter, and add it to the list
                                SoundManager.playSound(2);
                                // The slot is reset to two spaces so findEmptySlot and
                                // countFilledSlots treat it as free again.
                                textView.setText("  ");
                                addHintLetter(
                                        context,
                                        prefs,
                                        prefsEditor,
                                        currentLevel,
                                        levelString,
                                        questionNumber,
                                        currentAnswer,
                                        numberOfQuestions,
                                        answerTextViewList,
                                        hintLayouts.get(hintIndex),
                                        letter);
                            }
                        }
                    });
                    currentAnswerLayout.addView(answerButton);

                    // add spacing
                    TextView answerButtonSpace = new TextView(this);
                    answerButtonSpace.setText("  ");
                    currentAnswerLayout.addView(answerButtonSpace);

                    // add answerButton to the list
                    answerTextViewList.add(answerButton);
                }

            }

            // The ad step is numberOfQuestions / (numberOfAds + 1) + 1, and an ad shows when the
            // question number is a multiple of it. For example, 10 questions and 2 ads give 10 / 3
            // + 1 = 4, so ads show at questions 4 and 8. A setting of 0 or less shows no ad, and
            // the setting string must parse as an int.
            maybeShowInterstitial(numberOfQuestions, questionNumber, Integer.parseInt(getString(R.string.interstitial_in_game)));
        }


    }


    /**
     * Builds the help context menu.
     *
     * @param menu
     * @param v
     * @param menuInfo
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        menu.setHeaderTitle("Choose one option");
        inflater.inflate(R.menu.help_menu, menu);
        // set labels
        if (prefs.getInt("chancesLeft", 0) > 0) {
            menu.getItem(0).setTitle("Get Answer - " + prefs.getInt("chancesLeft", 0) + " Chances Left");
        } else {
            menu.getItem(0).setTitle("Get Answer - No Chances Left");
            menu.getItem(0).setEnabled(false);
        }
        menu.getItem(1).setTitle("Get Answer Online");
        menu.getItem(2).setTitle("Ask Friend");

    }

}
