// Stand-in for the Google Mobile Ads SDK's banner size (not served here): a(context, width) is an
// adaptive banner of the given width in dp.
package p3;

import android.content.Context;

public final class h_2 {
    private final int width;

    private h_2(int width) {
        this.width = width;
    }

    public static h_2 a(Context context, int width) {
        return new h_2(width);
    }
}
