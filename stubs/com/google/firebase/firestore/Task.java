// Stand-in for the task a Firestore read returns (b(listener) is addOnCompleteListener,
// p() isSuccessful, m() getResult). The served play-services-tasks Task has its full names, so
// the read returns this type instead. A read here always succeeds.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

public class Task {
    private final Object result;

    Task(Object result) {
        this.result = result;
    }

    /** Calls the listener on the main thread, as Firestore does. */
    public Task b(OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean p() {
        return true;
    }

    public Object m() {
        return result;
    }

    public interface OnCompleteListener {
        void onComplete(Task task);
    }
}
