/*
 * Opens the overview of level 2 and checks its table, where each answer adds an image followed by
 * a name button. Clicking that button copies the bare name to the clipboard and confirms with a
 * toast.
 */
package com.evmelix.quiz.cars.australian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelOverviewActivityTest {

    @Test
    public void tappingANameCopiesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelOverviewActivity.class).putExtra("level_number", 2);
        LevelOverviewActivity activity = Robolectric.buildActivity(LevelOverviewActivity.class, intent).setup().get();
        LinearLayout table = (LinearLayout) activity.findViewById(R.id.levelOverViewTable);
        // Four answers with two views each give 8 children; children 2 and 3 belong to the second
        // answer.
        assertEquals(8, table.getChildCount());
        ImageView image = (ImageView) table.getChildAt(2);
        assertEquals(R.drawable.chrysler_valiant, shadowOf(image.getDrawable()).getCreatedFromResId());
        Button name = (Button) table.getChildAt(3);
        // The button shows the answer's position, "2. ", which the copied text leaves out.
        assertEquals("2. chrysler valiant", name.getText().toString());

        name.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item holds the name, read from the system clipboard service.
        assertEquals("chrysler valiant", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Name chrysler valiant", ShadowToast.getTextOfLatestToast());
    }
}
