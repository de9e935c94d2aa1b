// Stand-in for the Google Mobile Ads SDK's base banner view (not served here): unit id, size,
// b(request) loads, setAdListener. No ads are served here, so every load reports NO_FILL to the
// listener on the main thread, and the view stays empty.
package p3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class l_2 extends FrameLayout {
    private d_2 adListener;

    protected l_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(h_2 adSize) {
    }

    public void setAdListener(d_2 adListener) {
        this.adListener = adListener;
    }

    // The listener is read when the failure is delivered, so one set after b() hears it.
    public void b(g_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.e(n_2.NO_FILL);
            }
        });
    }
}
