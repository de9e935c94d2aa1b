// Stand-in for Cloud Firestore's DocumentReference (j() is get; set writes the document's fields)
// over the in-process documents of FirebaseFirestore. A read here always succeeds.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Replaces the document's fields with the given ones. */
    public void set(Map<String, Object> data) {
        synchronized (firestore.documents) {
            firestore.documents.put(path, new HashMap<>(data));
        }
    }

    /** Reads the document; the task succeeds with a snapshot of what it holds now. */
    public Task<DocumentSnapshot> j() {
        Map<String, Object> data;
        synchronized (firestore.documents) {
            data = firestore.documents.get(path);
        }
        return Tasks.forResult(new DocumentSnapshot(data == null ? null : new HashMap<>(data)));
    }
}
