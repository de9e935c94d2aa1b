// Stand-in for the Google Mobile Ads SDK's banner size (not served here): a(context, width) is an
// adaptive banner of the given width in dp.
package p3;

import android.content.Context;

public final class h_2 {
    private h_2() {
    }

    public static h_2 a(Context context, int width) {
        return new h_2();
    }
}
