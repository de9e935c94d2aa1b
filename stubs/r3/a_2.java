// Stand-in for a Google Mobile Ads SDK full-screen ad format (not served here): c(context, unitId,
// request, callback) loads one, d(callback) sets its full-screen content callback, e(activity)
// shows it. No ads are served here, so every load reports NO_FILL to the callback on the main
// thread and no ad is ever made.
package r3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import p3.g_2;
import p3.m_2;
import p3.n_2;

public abstract class a_2 {

    public static void c(Context context, String adUnitId, g_2 request, a_3 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(n_2.NO_FILL));
    }

    public abstract void d(m_2 callback);

    public abstract void e(Activity activity);

    // The load callback: a(error) on failure, b(ad) with the loaded ad. A loaded ad is handed to
    // b(Object), which passes it on to b(a_2); a caller overrides either form.
    public abstract static class a_3 {
        public void a(n_2 error) {
        }

        public void b(Object ad) {
            b((a_2) ad);
        }

        public void b(a_2 ad) {
        }
    }
}
