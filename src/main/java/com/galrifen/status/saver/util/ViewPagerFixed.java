/*
 * Overrides both touch entry points to delegate to ViewPager. When ViewPager throws
 * IllegalArgumentException, they print the stack trace and return false; any other exception still
 * propagates.
 */
package com.galrifen.status.saver.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for pages holding a zoomable image: a pinch on such a page can make the pager's
 * touch handling throw IllegalArgumentException (pointer index out of range), which is swallowed
 * here and the event left unhandled.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returning false reports the event as unhandled here; from onInterceptTouchEvent it also
        // leaves the gesture with the child views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
