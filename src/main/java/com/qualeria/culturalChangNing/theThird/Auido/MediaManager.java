/*
 * Plays sounds through one static player shared by all callers. playSound resets the existing
 * player or creates one, then loads the path synchronously and starts it. Starting a new sound
 * therefore stops whatever was playing.
 */
package com.qualeria.culturalChangNing.theThird.Auido;

import android.media.MediaPlayer;

/**
 * Plays one sound file at a time through a single shared MediaPlayer. release() stops the sound
 * and keeps the player for the next playSound; destory() frees the player.
 */
public class MediaManager {
    public static MediaPlayer mMediaPlayer;

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset puts the player back to idle, which a new setDataSource requires.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    public static void destory() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
