// Stand-in for a Google Mobile Ads SDK rewarded full-screen ad format (not served here):
// c(context, unitId, request, callback) loads one, d(activity, reward listener) shows it. No ads
// are served here, so every load reports NO_FILL to the callback on the main thread and no ad is
// ever made.
package K3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import p3.g_2;
import p3.n_2;
import p3.q_2;

public abstract class a_2 {

    public static void c(Context context, String adUnitId, g_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(n_2.NO_FILL));
    }

    public abstract void d(Activity activity, q_2 rewardListener);
}
