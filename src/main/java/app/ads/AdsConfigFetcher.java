/*
 * Turns one Firestore task, built from the Settings and AdsConfig keys, into a single boolean for
 * AdsConfigCallback. The value is i("showAds") when the task succeeds and both d() and
 * c("showAds") hold, and false otherwise. Nothing is cached, so each call builds a new task.
 */
package app.ads;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

@SuppressWarnings("unused")
public class AdsConfigFetcher {
    private static AdsConfigFetcher instance;
    private FirebaseFirestore firestore;

    private AdsConfigFetcher() {
        firestore = FirebaseFirestore.f();
    }

    /**
     * synchronized, so two callers arriving at the same moment still end up with one instance.
     */
    public static synchronized AdsConfigFetcher getInstance() {
        if (instance == null) {
            instance = new AdsConfigFetcher();
        }
        return instance;
    }


    public void fetchShowAds(AdsConfigCallback callback) {
        firestore.c("Settings").a("AdsConfig")
                .j()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.d() && document.c("showAds")) {
                            boolean showAds = document.i("showAds");
                            callback.onResult(showAds);
                        } else {

                            callback.onResult(false);
                        }
                    } else {

                        callback.onResult(false);
                    }
                });
    }


    public interface AdsConfigCallback {
        void onResult(boolean showAds);
    }
}
