/*
 * Reads the asset answers.txt once and caches the parsed levels in a static list that every
 * activity shares. Each line becomes a Level numbered from 1. Each comma-separated word on the
 * line becomes an Answer. The method is synchronized, so two first calls can't both parse.
 */
package com.evmelix.quiz.cars.australian;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LevelLoader {
    private static List<Level> levels = null;

    public static synchronized List<Level> loadLevels(Context context) {
        // Only the first call parses. Later calls return the same list, with whatever it held when
        // that parse ended.
        if (levels == null) {
            levels = new ArrayList<>();

            String textLevels = null;

            try {
                InputStream is = context.getAssets().open("answers.txt");

                int size = is.available();

                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                textLevels = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Example: the line "Holden_Commodore,Ford" gives a level with "Holden Commodore"
                // at index 1 and "Ford" at index 2. If the read failed, textLevels is null, the
                // split throws, the catch below handles it, and the list stays empty.
                String[] levelLines = textLevels.split("\n");

                int counter = 1;
                for (String line : levelLines) {
                    String[] words = line.split(",");
                    int answerIndex = 1;
                    Level level = new Level();
                    level.setLevelNumber(counter);
                    for (String word : words) {
                        Answer answer = new Answer();
                        answer.setIndex(answerIndex);
                        answer.setText(word.replace("_", " ").trim());
                        level.getAnswers().add(answer);
                        answerIndex++;
                    }

                    levels.add(level);
                    counter++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return levels;
    }
}
