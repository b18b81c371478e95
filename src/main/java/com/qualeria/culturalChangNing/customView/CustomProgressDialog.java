/*
 * Builds a title-less loading dialog from the dialog_progress layout; createDialog must be used
 * for setMessage to find the message view.
 */
package com.qualeria.culturalChangNing.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;

/**
 * Loading dialog: a spinner over a short message ("loading" until setMessage changes it).
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // The title feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close it, though the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setMessage(String message) {
        TextView messageTv = findViewById(R.id.dialog_progress_message_tv);
        // Null when the dialog was made with the constructor alone, so the message is then
        // skipped.
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }
}
