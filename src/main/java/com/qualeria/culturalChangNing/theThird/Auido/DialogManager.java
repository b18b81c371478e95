/*
 * Builds one borderless, non-cancelable dialog on first use and reuses it for every state by
 * changing its single label. dimissDialog both dismisses and drops it, so the next show builds a
 * fresh one from the layout.
 */
package com.qualeria.culturalChangNing.theThird.Auido;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;

/**
 * The dialog shown while recording: "recording", "want to cancel" or "too short".
 */
public class DialogManager {
    private Context mContext;
    private Dialog mDialog;
    private TextView mLabelTv;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void recording() {
        show(R.string.views_recorder_dialog_recording);
    }

    public void wantToCancel() {
        show(R.string.views_recorder_dialog_cancel);
    }

    public void tooShort() {
        show(R.string.views_recorder_dialog_short);
    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * mLabelTv is valid only while mDialog is non-null; this method sets both together.
     */
    private void show(int textRes) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_recorder);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The back key cannot close it; only dimissDialog does.
            mDialog.setCancelable(false);
            mLabelTv = mDialog.findViewById(R.id.dialog_recorder_label_tv);
        }
        mLabelTv.setText(textRes);
        // Showing only when hidden means a state change just swaps the text of the dialog already
        // on screen.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
