// Stand-in for the Firebase Realtime Database client: the data read at one path.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean hasChild(String key) {
        return value instanceof Map && ((Map<?, ?>) value).get(key) != null;
    }

    public DataSnapshot child(String key) {
        String path = ref.path.isEmpty() ? key : ref.path + "/" + key;
        return new DataSnapshot(new DatabaseReference(ref.db, path),
                value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public <T> T getValue(Class<T> type) {
        return FirebaseDatabase.MAPPER.convertValue(value, type);
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
