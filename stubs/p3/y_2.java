// Stand-in for the Google Mobile Ads SDK's video options (not served here), built with
// new y_2.a_2().d(startMuted).a().
package p3;

public final class y_2 {
    private final boolean startMuted;

    private y_2(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class a_2 {
        private boolean startMuted;

        public a_2 d(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public y_2 a() {
            return new y_2(startMuted);
        }
    }
}
