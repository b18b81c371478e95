/*
 * Adds nothing to CustomRippleView; its two-argument constructor lets layouts inflate it by this
 * name.
 */
package com.qualeria.culturalChangNing.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ripple button used for the commit button (tocommit_rv) of the account screens.
 */
public class CommitRippleView extends CustomRippleView {

    public CommitRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
