// Stand-in for the Google Mobile Ads SDK's full-screen content callback (not served here):
// a() clicked, b() dismissed, c(error) failed to show, e() shown. Nothing is shown here, so none
// of them is called.
package p3;

public abstract class m_2 {
    public void a() {
    }

    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void e() {
    }
}
