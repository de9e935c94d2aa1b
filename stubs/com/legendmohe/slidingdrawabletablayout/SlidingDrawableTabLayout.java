// Stand-in for SlidingDrawableTabLayout (com.legendmohe.slidingdrawabletablayout), handed on to
// Material's TabLayout: setupWithViewPager builds the tabs from the pager adapter's titles.
// c_2 is its tab listener (a unselected, b selected, c reselected), f_2 its tab (j() position).
package com.legendmohe.slidingdrawabletablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class SlidingDrawableTabLayout extends TabLayout {

    public SlidingDrawableTabLayout(Context context) {
        super(context);
    }

    public SlidingDrawableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the listener set before, as TabLayout's own setter does. */
    public void setOnTabSelectedListener(c_2 listener) {
        super.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                listener.b(new f_2(tab));
            }

            @Override
            public void onTabUnselected(Tab tab) {
                listener.a(new f_2(tab));
            }

            @Override
            public void onTabReselected(Tab tab) {
                listener.c(new f_2(tab));
            }
        });
    }

    public interface c_2 {
        void a(f_2 tab);

        void b(f_2 tab);

        void c(f_2 tab);
    }

    public static class f_2 {
        private final Tab tab;

        f_2(Tab tab) {
            this.tab = tab;
        }

        public int j() {
            return tab.getPosition();
        }
    }
}
