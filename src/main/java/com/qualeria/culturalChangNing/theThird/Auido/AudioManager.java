/*
 * Wraps one MediaRecorder session at a time. prepareAudio creates the directory if needed, opens a
 * recorder on a new randomly named file, starts it, and then notifies the listener. release stops
 * and frees the recorder, and cancel does the same and also deletes the file. Each prepareAudio
 * replaces the remembered path, so a finished recording's path must be read before the next
 * prepareAudio.
 */
package com.qualeria.culturalChangNing.theThird.Auido;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records from the microphone with MediaRecorder into a new AAC file in dir. The path of the last
 * recording stays readable after release(); cancel() also deletes the file.
 */
public class AudioManager {
    /**
     * Null whenever no recording is running; release checks this, so calling it again does
     * nothing.
     */
    private MediaRecorder mMediaRecorder;
    private String mDir;
    /**
     * Set before the recorder starts, so even a failed prepare leaves a path behind, whether or
     * not a file exists there.
     */
    private String mCurrentFilePath;
    private AudioStateListener mListener;

    public interface AudioStateListener {
        void wellPrepared();
    }

    public AudioManager(String dir) {
        mDir = dir;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * Starts recording into a new file and tells the listener once recording runs. On failure
     * nothing is recorded and the listener is not told.
     */
    public void prepareAudio() {
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".m4a");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            // The setters follow the order MediaRecorder requires: source, format, encoder, file,
            // then prepare before start; calling them out of order throws IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Frees a half-built recorder so the microphone is not held after a failure.
            release();
        }
    }

    /**
     * Stops recording and keeps the file.
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded yet
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Stops recording and deletes the file.
     */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
