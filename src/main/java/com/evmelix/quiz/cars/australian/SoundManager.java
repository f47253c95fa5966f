/*
 * Holds static sound state: a pool and a map from keys 1 to 4 to loaded sample ids. playSound does
 * nothing until loadSounds has run, and WelcomeActivity calls loadSounds on each creation. It also
 * provides splitIntoChars, which turns a name into a shuffled list of one-character strings.
 */
package com.evmelix.quiz.cars.australian;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SoundManager {

    static boolean muted = false;
    static SoundPool soundPool;
    static HashMap<Integer, Integer> soundIds;

    public static List<String> splitIntoChars(String name) {
        // split("") gives one string per character. Some runtimes put an empty string first, which
        // the next line drops. An empty name ends up as an empty list.
        String[] nameChars = name.split("");
        List<String> allChars = new ArrayList<String>(Arrays.asList(nameChars));
        if (allChars.get(0).isEmpty()) allChars.remove(0);

        return shuffle(allChars);
    }

    public static List<String> shuffle(List<String> letters) {
        // Fisher–Yates shuffle done in place: each position swaps with a uniformly chosen one at
        // or after it. The list passed in is both modified and returned.
        int n = letters.size();
        Random rand = new Random();
        rand.nextInt();

        for (int i = 0; i < n; i++) {
            int j = i + rand.nextInt(n - i);     // Pick a random element to swap with the i-th element.
            swap(letters, i, j);
        }

        return letters;
    }

    private static void swap(List<String> letters, int i, int j) {
        String temp = letters.get(i);
        letters.set(i, letters.get(j));
        letters.set(j, temp);
    }

    public static void playSound(int s) {

        try {
            // Keys are 1 input, 2 erase, 3 correct and 4 wrong. Muting, an unknown key, or a null
            // map before loadSounds (the exception is caught) all play nothing.
            if (!muted && soundIds.containsKey(s))
                soundPool.play(soundIds.get(s), 1, 1, 1, 0, 1f);
        } catch (Exception e) {

        }
    }

    public static void loadSounds(Context context) {
        try {
            // A new welcome screen loads the sounds again, so the previous pool is released first.
            if (soundPool != null) soundPool.release();
            // API 21 and up uses the builder with game audio attributes. Older devices use the
            // legacy constructor on the music stream. Both allow six simultaneous streams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setMaxStreams(6)
                        .build();
            } else {
                soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
            }

            soundIds = new HashMap<>();

            soundIds.put(1, soundPool.load(context, R.raw.sound_input, 1));
            soundIds.put(2, soundPool.load(context, R.raw.sound_erase, 1));
            soundIds.put(3, soundPool.load(context, R.raw.sound_correct, 1));
            soundIds.put(4, soundPool.load(context, R.raw.sound_wrong, 1));

        } catch (Exception e) {
        }
    }
}
