/*
 * Holds the state of one press-to-talk gesture and links an AudioManager writing into cache/audio,
 * a DialogManager showing the current state, and a main-thread handler. Once the recorder reports
 * it is running, wellPrepared starts a 100 ms tick that updates mTime from the uptime clock until
 * isRecording is cleared. changeState updates the button and dialog text only when the state
 * really changes. reset returns everything to normal and stops the tick.
 */
package com.qualeria.culturalChangNing.theThird.Auido;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.qualeria.culturalChangNing.R;

import java.io.File;

/**
 * The record cell of the comment grid: it takes no touch of its own. The comment screen's grid
 * touch listener drives it through the public fields and methods: press to record into the app's
 * cache, move above the grid to cancel, release to keep (the listener gets the length in seconds
 * and the file path), discard as too short, or cancel.
 */
public class AudioRecorderButton extends AppCompatButton implements AudioManager.AudioStateListener {
    private static final int STATE_NORMAL = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Message id for a delayed dismissal of the dialog, which mHandler handles.
     */
    public static final int MSG_DIALOG_DIMISS = 274;

    public int mCurState = STATE_NORMAL;
    /**
     * True while the recorder runs; mTime counts the seconds since it started.
     */
    public boolean isRecording = false;
    /**
     * True from the press until reset.
     */
    public boolean mReady;
    public float mTime;
    public AudioManager mAudioManager;
    public DialogManager mDialogManager;
    public AudioFinishRecorderListener mListener;
    private long mStartTime;

    /**
     * Bound to the main looper, so dialog work and the timer run on the UI thread whichever thread
     * posts to it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DIALOG_DIMISS) {
                mDialogManager.dimissDialog();
            }
        }
    };

    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                // The time is computed from the uptime clock rather than by counting ticks, so
                // late ticks cause no drift; for example, 2350 ms after start gives 2.35.
                mTime = (SystemClock.uptimeMillis() - mStartTime) / 1000f;
                // Reschedules itself every 100 ms; the chain ends when isRecording turns false or
                // reset removes it.
                mHandler.postDelayed(this, 100);
            }
        }
    };

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cache directory is private to the app, and the system may clear it.
        mAudioManager = new AudioManager(new File(context.getCacheDir(), "audio").getAbsolutePath());
        mAudioManager.setOnAudioStateListener(this);
        mDialogManager = new DialogManager(context);
        setText(R.string.views_recorder_normal);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public void wellPrepared() {
        isRecording = true;
        mTime = 0;
        mStartTime = SystemClock.uptimeMillis();
        // Removes any tick still pending so two chains never run at once.
        mHandler.removeCallbacks(mTimeRunnable);
        mHandler.postDelayed(mTimeRunnable, 100);
    }

    /**
     * 1 = normal, 2 = recording, 3 = want to cancel: sets the button text and the dialog text.
     */
    public void changeState(int state) {
        // Calls with the current state return early, so repeated move events do not reset the
        // texts or show the dialog again.
        if (mCurState == state) {
            return;
        }
        mCurState = state;
        switch (state) {
            case STATE_NORMAL:
                setText(R.string.views_recorder_normal);
                break;
            case STATE_RECORDING:
                setText(R.string.views_recorder_recording);
                // a new press must not be closed by the last "too short" dismissal
                mHandler.removeMessages(MSG_DIALOG_DIMISS);
                mDialogManager.recording();
                break;
            case STATE_WANT_TO_CANCEL:
                setText(R.string.views_recorder_want_cancel);
                mDialogManager.wantToCancel();
                break;
        }
    }

    public void reset() {
        isRecording = false;
        mReady = false;
        mTime = 0;
        mHandler.removeCallbacks(mTimeRunnable);
        // changeState to normal leaves the dialog open; it closes only through MSG_DIALOG_DIMISS
        // or a direct dimissDialog call.
        changeState(STATE_NORMAL);
    }
}
