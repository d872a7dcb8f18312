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

    /** The value under key in a node of the database, or null when there is none. */
    static Object childOf(Object node, String key) {
        return node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
    }

    public boolean hasChild(String key) {
        return childOf(value, key) != null;
    }

    public DataSnapshot child(String key) {
        String path = ref.path.isEmpty() ? key : ref.path + "/" + key;
        return new DataSnapshot(new DatabaseReference(ref.db, path), childOf(value, key));
    }

    public <T> T getValue(Class<T> type) {
        return FirebaseDatabase.MAPPER.convertValue(value, type);
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
