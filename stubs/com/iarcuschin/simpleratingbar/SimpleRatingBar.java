// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar), handed on to the framework's
// RatingBar, whose setOnRatingBarChangeListener reports (bar, rating, fromUser).
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Extends RatingBar here, whereas the library's SimpleRatingBar extends View.
 */
public class SimpleRatingBar extends RatingBar {

    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
