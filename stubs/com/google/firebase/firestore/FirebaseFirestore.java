// Stand-in for Cloud Firestore's FirebaseFirestore (f() is getInstance, c(path) collection).
// There is no Firestore service here: the documents live in this process and only
// DocumentReference.set fills them.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Fields of each stored document, by "collection/document" path. */
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static synchronized FirebaseFirestore f() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference c(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
