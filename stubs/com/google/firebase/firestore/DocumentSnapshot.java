// Stand-in for Cloud Firestore's DocumentSnapshot: d() is exists, c(field) contains,
// i(field) getBoolean.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    /** The document's fields, or null when it was never written. */
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean d() {
        return data != null;
    }

    public boolean c(String field) {
        return data != null && data.containsKey(field);
    }

    public Boolean i(String field) {
        return data == null ? null : (Boolean) data.get(field);
    }
}
