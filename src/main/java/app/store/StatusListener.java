/*
 * Receives ready status items one by one, then either completion or a failing path.
 */
package app.store;

public interface StatusListener {
    void onItemReady(StatusItem status);
    void onComplete();
    void onFailure(String path);
}
