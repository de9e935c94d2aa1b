// Stand-in for the Google Mobile Ads SDK's reward listener (not served here), passed when a
// rewarded format is shown: a(item) when the user earns the reward.
package p3;

public interface q_2 {
    void a(J3.b_2 rewardItem);
}
