/*
 * Checks that LevelLoader turns the bundled level data into three levels numbered from 1 with four
 * answers each, kept in order so the first answer of level 1 and the last of level 3 can be read
 * by index.
 */
package com.evmelix.quiz.cars.australian;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

    @Test
    public void readsOneLevelALineWithCommaSeparatedAnswers() {
        List<Level> levels = LevelLoader.loadLevels(RuntimeEnvironment.getApplication());
        assertEquals(3, levels.size());
        for (int i = 0; i < levels.size(); i++) {
            assertEquals(i + 1, levels.get(i).getLevelNumber());
            assertEquals(4, levels.get(i).getAnswers().size());
        }
        assertEquals("holden commodore", levels.get(0).getAnswers().get(0).getText());
        assertEquals("holden belmont", levels.get(2).getAnswers().get(3).getText());
    }
}
