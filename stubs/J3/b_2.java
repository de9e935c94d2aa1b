// Stand-in for the Google Mobile Ads SDK's reward item (not served here): what a reward listener
// (p3.q_2.a) receives when the user earns a reward. The callers read nothing from it.
package J3;

public interface b_2 {
}
