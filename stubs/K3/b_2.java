// Stand-in for the Google Mobile Ads SDK's load callback of the K3.a_2 format (not served here):
// a(error) on failure, b(ad) with the loaded ad.
package K3;

import p3.n_2;

public abstract class b_2 {
    public void a(n_2 error) {
    }

    public void b(Object ad) {
    }
}
