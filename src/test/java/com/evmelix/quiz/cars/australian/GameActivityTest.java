/*
 * Drives GameActivity through Robolectric by tapping hint-letter views the way a player would,
 * then checks the stored progress under the level-number key, the latest toast or dialog and the
 * next started activity. Each test first starts WelcomeActivity, whose start writes the default
 * preferences the tests read. startGame, tap and spell are static and package-visible, so
 * SettingsActivityTest reuses them.
 */
package com.evmelix.quiz.cars.australian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The three rows that hold hint letters; tap and hintLetters scan them in this order.
     */
    private static final int[] HINT_ROWS = {R.id.hintLayout1, R.id.hintLayout2, R.id.hintLayout3};

    private SharedPreferences prefs;

    @Before
    public void startFromWelcome() {
        // SoundManager.muted is static and outlives a single test, so it is reset before each one.
        SoundManager.muted = false;
        Robolectric.setupActivity(WelcomeActivity.class);
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(context.getString(R.string.database_name), Context.MODE_PRIVATE);
    }

    static GameActivity startGame(int level) {
        // The level goes in the "level_number" extra, the same key the levels list sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("level_number", level);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    /** Taps the first hint letter that shows the given letter. */
    static void tap(GameActivity game, char letter) {
        // The match is made on trimmed, upper-cased text, so 'h' finds a view showing "H"; only
        // the first match is clicked, and a used view no longer matches, so a repeated letter
        // takes the next view that still shows it.
        for (int row : HINT_ROWS) {
            LinearLayout layout = (LinearLayout) game.findViewById(row);
            for (int i = 0; i < layout.getChildCount(); i++) {
                TextView view = (TextView) layout.getChildAt(i);
                if (view.getText().toString().trim().equals(String.valueOf(letter).toUpperCase())) {
                    view.performClick();
                    return;
                }
            }
        }
        // Fails the test when no row still offers the letter, for example when it has already been
        // used up.
        throw new AssertionError("no hint letter " + letter);
    }

    static void spell(GameActivity game, String word) {
        // Spaces are dropped because only letters are tapped, so "holden commodore" becomes
        // fifteen taps.
        for (char letter : word.replace(" ", "").toCharArray()) {
            tap(game, letter);
        }
    }

    private static String hintLetters(GameActivity game) {
        String letters = "";
        for (int row : HINT_ROWS) {
            LinearLayout layout = (LinearLayout) game.findViewById(row);
            for (int i = 0; i < layout.getChildCount(); i++) {
                // Used views trim to empty and add nothing, so the length counts only the letters
                // still on offer.
                letters += ((TextView) layout.getChildAt(i)).getText().toString().trim();
            }
        }
        return letters;
    }

    @Test
    public void rightAnswerSavesProgressAndOpensTheNextQuestion() {
        GameActivity game = startGame(1);
        assertEquals("Level: 1, Question:1", game.getSupportActionBar().getTitle());
        ImageView image = (ImageView) game.findViewById(R.id.imageView);
        assertEquals(R.drawable.holden_commodore, shadowOf(image.getDrawable()).getCreatedFromResId());
        // "holden commodore": six slots (each with a spacer) in the first row, nine in the second.
        assertEquals(12, ((LinearLayout) game.findViewById(R.id.answerLayout1)).getChildCount());
        assertEquals(18, ((LinearLayout) game.findViewById(R.id.answerLayout2)).getChildCount());
        // 15 hint letters, the same as the 6 + 9 answer letters.
        assertEquals(15, hintLetters(game).length());

        spell(game, "holden commodore");
        // Level 1 progress is kept under key "1" as the number of questions solved, here going
        // from 0 to 1.
        assertEquals(1, prefs.getInt("1", -1));
        assertEquals("Perfect !!!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("level_number", -1));
        // A new start of level 1 now shows question 2, following the stored count.
        assertEquals("Level: 1, Question:2", startGame(1).getSupportActionBar().getTitle());
    }

    @Test
    public void lastRightAnswerCompletesTheLevel() {
        // Stored progress 3 makes the fourth and last answer of level 1 the current question.
        prefs.edit().putInt("1", 3).commit();
        GameActivity game = startGame(1);
        spell(game, "ford territory");
        // 4 of 4 ends the level, so the levels list opens instead of another question.
        assertEquals(4, prefs.getInt("1", -1));
        assertEquals("Level 1 Completed", ShadowToast.getTextOfLatestToast());
        assertEquals(LevelsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownOrMissingLevelGoesBackToTheLevels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        // Runs once with level 4, past the three loaded levels, and once with no level extra at
        // all; both end at the levels list with the same toast.
        for (Intent start : new Intent[] {new Intent(intent).putExtra("level_number", 4), intent}) {
            GameActivity game = Robolectric.buildActivity(GameActivity.class, start).setup().get();
            assertEquals("You have completed all levels", ShadowToast.getTextOfLatestToast());
            assertEquals(LevelsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wrongAnswerSaysSoAndKeepsProgress() {
        GameActivity game = startGame(1);
        // The same letters reversed, so each tap finds a hint but the word is wrong; the toast
        // shows the entry upper-cased without its space.
        spell(game, "erodommoc nedloh");
        assertEquals(0, prefs.getInt("1", -1));
        assertEquals("ERODOMMOCNEDLOH is wrong answer, Try again", ShadowToast.getTextOfLatestToast());
        // The activity finishes and restarts the same level, and progress stays at 0.
        assertTrue(game.isFinishing());
        assertEquals(1, shadowOf(game).getNextStartedActivity().getIntExtra("level_number", -1));
    }

    @Test
    public void filledSlotGivesItsLetterBack() {
        GameActivity game = startGame(1);
        tap(game, 'h');
        TextView firstSlot = (TextView) ((LinearLayout) game.findViewById(R.id.answerLayout1)).getChildAt(0);
        assertEquals("H", firstSlot.getText().toString());
        assertFalse(hintLetters(game).contains("H"));

        // Clicking a filled slot empties it and returns its letter, so the hints are back to 15.
        firstSlot.performClick();
        assertEquals("", firstSlot.getText().toString().trim());
        assertEquals(15, hintLetters(game).length());
        assertTrue(hintLetters(game).contains("H"));
    }

    private static AlertDialog openHelpMenu(GameActivity game) {
        // imageButton3 opens the help list; items 0, 1 and 2 are getting the answer, the online
        // answers and asking a friend.
        game.findViewById(R.id.imageButton3).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void getAnswerSpendsAChanceAndIsDisabledAtZero() {
        // One chance left: spending it shows the answer and stores 0.
        prefs.edit().putInt("chancesLeft", 1).commit();
        GameActivity game = startGame(1);
        AlertDialog menu = openHelpMenu(game);
        MenuItem getAnswer = (MenuItem) menu.getListView().getAdapter().getItem(0);
        assertEquals("Get Answer - 1 Chances Left", getAnswer.getTitle().toString());

        shadowOf(menu).clickOnItem(0);
        assertEquals("HOLDEN COMMODORE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, prefs.getInt("chancesLeft", -1));

        // The menu is built again from the new count, so the item now reads no chances and is
        // disabled.
        getAnswer = (MenuItem) openHelpMenu(game).getListView().getAdapter().getItem(0);
        assertEquals("Get Answer - No Chances Left", getAnswer.getTitle().toString());
        assertFalse(getAnswer.isEnabled());
    }

    @Test
    public void helpMenuOpensTheOnlineAnswersAndAsksAFriend() {
        GameActivity game = startGame(1);
        shadowOf(openHelpMenu(game)).clickOnItem(1);
        Intent online = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, online.getAction());
        assertEquals(game.getString(R.string.ffc_app_link_answers), online.getDataString());

        shadowOf(openHelpMenu(game)).clickOnItem(2);
        // The share intent is wrapped in a chooser, so the text is read from its EXTRA_INTENT.
        Intent share = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I am stuck at \nLevel: 1, Question:1 \nPlease help\n" + game.getString(R.string.app_store_link),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void navigationButtonsAndBack() {
        GameActivity game = startGame(1);
        // imageButton and Back both lead to the levels list; imageButton2 finishes and restarts
        // the current level.
        game.findViewById(R.id.imageButton).performClick();
        assertEquals(LevelsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.onBackPressed();
        assertEquals(LevelsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.findViewById(R.id.imageButton2).performClick();
        assertTrue(game.isFinishing());
        assertEquals(1, shadowOf(game).getNextStartedActivity().getIntExtra("level_number", -1));
    }

    @Test
    public void bannerIsRequested() {
        AdView banner = (AdView) startGame(1).findViewById(R.id.adView);
        // A banner load has started as soon as the game is set up.
        assertTrue(banner.isLoading());
    }
}
