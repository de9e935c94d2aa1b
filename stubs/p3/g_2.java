// Stand-in for the Google Mobile Ads SDK's ad request (not served here), built with
// new g_2.a_2().k(). The callers add nothing to it.
package p3;

public final class g_2 {

    private g_2() {
    }

    public static final class a_2 {
        public g_2 k() {
            return new g_2();
        }
    }
}
