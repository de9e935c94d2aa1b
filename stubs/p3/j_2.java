// Stand-in for the Google Mobile Ads SDK's banner view (not served here); see l_2.
package p3;

import android.content.Context;

public final class j_2 extends l_2 {
    public j_2(Context context) {
        super(context);
    }
}
