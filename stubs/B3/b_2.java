// Stand-in for the Google Mobile Ads SDK's load callback of the B3.a_2 format (not served here):
// a(error) on failure, b(ad) with the loaded ad. A loaded ad is handed to b(Object), which passes
// it on to b(a_2); a caller overrides either form.
package B3;

import p3.n_2;

public abstract class b_2 {
    public void a(n_2 error) {
    }

    public void b(Object ad) {
        b((a_2) ad);
    }

    public void b(a_2 ad) {
    }
}
