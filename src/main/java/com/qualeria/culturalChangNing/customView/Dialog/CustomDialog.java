/*
 * Builder collects texts, an image and listeners, and create inflates dialog_custom, fills or
 * hides each part, sizes the window and returns the dialog without showing it. Unset parts are
 * hidden, except the title, and a button's click goes either to its listener or straight to
 * dismiss.
 */
package com.qualeria.culturalChangNing.customView.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;

/**
 * Prompt dialog with a title, an optional image and message, and up to two buttons. A button
 * calls its listener with this dialog; the listener decides whether to dismiss it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Each setter returns the builder for chaining; create only reads the fields, so each call
     * gives a new dialog.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Zero, the default, means no image.
         */
        private int imgRes;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImg(int imgRes) {
            this.imgRes = imgRes;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, which Android enforces by throwing otherwise.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom);

            ImageView imgIv = dialog.findViewById(R.id.dialog_custom_img_iv);
            TextView titleTv = dialog.findViewById(R.id.dialog_custom_title_tv);
            TextView messageTv = dialog.findViewById(R.id.dialog_custom_message_tv);
            TextView positiveTv = dialog.findViewById(R.id.dialog_custom_positive_tv);
            TextView negativeTv = dialog.findViewById(R.id.dialog_custom_negative_tv);
            View dividerV = dialog.findViewById(R.id.dialog_custom_divider_v);

            // With imgRes 0 the image view keeps whatever visibility the layout gives it.
            if (imgRes != 0) {
                imgIv.setImageResource(imgRes);
                imgIv.setVisibility(View.VISIBLE);
            }
            // The title is always set, so a null title leaves an empty text rather than hiding the
            // view.
            titleTv.setText(title);
            if (message != null) {
                messageTv.setText(message);
            } else {
                messageTv.setVisibility(View.GONE);
            }

            if (positiveText != null) {
                positiveTv.setText(positiveText);
                // dialog is final so these listeners can pass it on; the listener gets it with
                // BUTTON_POSITIVE and has to dismiss it itself if it should close.
                positiveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                positiveTv.setVisibility(View.GONE);
                // The divider is hidden when either button is missing, so it shows only with both
                // buttons.
                dividerV.setVisibility(View.GONE);
            }
            if (negativeText != null) {
                negativeTv.setText(negativeText);
                negativeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            // The negative button works the same way, passing BUTTON_NEGATIVE.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                negativeTv.setVisibility(View.GONE);
                dividerV.setVisibility(View.GONE);
            }

            // 80% of the screen width, on a transparent window so only the white card shows.
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Example: a 1080 px wide screen gives a dialog 864 px wide, with its height fitting
            // the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // The caller still has to call show().
            return dialog;
        }
    }
}
