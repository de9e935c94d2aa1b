// Stand-in for the Google Mobile Ads SDK's ad listener (not served here) of banner views and
// native ad loaders: e(error) when a load fails, i() when one succeeds.
package p3;

public abstract class d_2 {
    public void e(n_2 loadAdError) {
    }

    public void i() {
    }
}
