// Stand-in for the Google Mobile Ads SDK's load callback of the J3.c_2 format (not served here):
// a(error) on failure, b(ad) with the loaded ad. A loaded ad is handed to b(Object), which passes
// it on to b(c_2); a caller overrides either form.
package J3;

import p3.n_2;

public abstract class d_2 {
    public void a(n_2 error) {
    }

    public void b(Object ad) {
        b((c_2) ad);
    }

    public void b(c_2 ad) {
    }
}
