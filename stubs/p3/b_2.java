// Stand-in for the Google Mobile Ads SDK's ad error (not served here): what a full-screen content
// callback (m_2.c) receives; c() is its message.
package p3;

public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
