/*
 * Holds one level answer: its 1-based position in the level and its display text.
 */
package com.evmelix.quiz.cars.australian;

public class Answer {
    int index;
    String text;

    public String getText() {
        return text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }
}
