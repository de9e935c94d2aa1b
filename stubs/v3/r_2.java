// Stand-in for a part of the Google Mobile Ads SDK's internals (not served here): l() gives the
// shared instance, j(exception, where) reports an exception caught at the named place. Here it is
// written to the log.
package v3;

import android.util.Log;

public final class r_2 {
    private static final r_2 a = new r_2();

    private r_2() {
    }

    public static r_2 l() {
        return a;
    }

    public void j(Throwable throwable, String where) {
        Log.w("Ads", where, throwable);
    }
}
