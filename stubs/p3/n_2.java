// Stand-in for the Google Mobile Ads SDK's load error (not served here): what a failed load reports
// to its callback. Here every load fails this way, as no ads are served: NO_FILL.
package p3;

public class n_2 extends b_2 {
    public static final n_2 NO_FILL = new n_2("No ad to fill: ads are not served here");

    public n_2(String message) {
        super(message);
    }
}
