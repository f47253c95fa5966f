/*
 * A quiz level: its 1-based number and its ordered answers.
 */
package com.evmelix.quiz.cars.australian;

import java.util.ArrayList;
import java.util.List;

public class Level {
    int levelNumber;
    List<Answer> answers;

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    /**
     * Creates the list on the first call and keeps it, so callers can add straight into the
     * returned list.
     */
    public List<Answer> getAnswers() {
        return answers = answers == null ? new ArrayList<Answer>() : answers;
    }
}
