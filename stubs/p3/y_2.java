// Stand-in for the Google Mobile Ads SDK's video options (not served here), built with
// new y_2.a_2().d(startMuted).a().
package p3;

public final class y_2 {
    private y_2() {
    }

    public static final class a_2 {
        public a_2 d(boolean startMuted) {
            // Drops startMuted; the SDK's builder keeps it.
            return this;
        }

        public y_2 a() {
            return new y_2();
        }
    }
}
