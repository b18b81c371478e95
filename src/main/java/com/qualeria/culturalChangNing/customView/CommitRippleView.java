package com.qualeria.culturalChangNing.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ripple button used for the commit button (tocommit_rv) of the account screens.
 */
public class CommitRippleView extends CustomRippleView {

    public CommitRippleView(Context context) {
        super(context);
    }

    public CommitRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommitRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
