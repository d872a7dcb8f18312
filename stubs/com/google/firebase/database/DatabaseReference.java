// Stand-in for the Firebase Realtime Database client: a path into the in-memory database.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    final FirebaseDatabase db;
    final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    /** Reads the data here once and hands it on later on the main thread, as the real client does. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object node = db.root;
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    node = DataSnapshot.childOf(node, key);
                }
            }
            listener.onDataChange(new DataSnapshot(this, node));
        });
    }

    public void setValue(Object value) {
        Map<String, Object> parent = db.root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            parent = (Map<String, Object>) parent.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
        }
        if (value == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.put(keys[keys.length - 1], FirebaseDatabase.MAPPER.convertValue(value, Object.class));
        }
    }

    public void removeValue() {
        setValue(null);
    }
}
