// Stand-in for the Firebase realtime database query: reads the node at its path from the JSON
// file that FirebaseDatabase.FILE_PROPERTY names and reports it on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Query {
    private static final Set<ValueEventListener> LISTENERS = Collections.synchronizedSet(new HashSet<>());
    final String path;

    Query(String path) {
        this.path = path;
    }

    /**
     * Children are always delivered in key order, the database's order when no priorities are set.
     */
    public Query orderByKey() {
        return this;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LISTENERS.add(listener);
        // The file is read once per listener, and no further report follows, whereas Firebase
        // reports every later change to a value listener.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!LISTENERS.contains(listener)) {
                return;
            }
            Object value;
            try {
                byte[] json = Files.readAllBytes(Paths.get(System.getProperty(FirebaseDatabase.FILE_PROPERTY)));
                value = new JSONObject(new String(json, StandardCharsets.UTF_8));
                for (String key : path.split("/")) {
                    if (!key.isEmpty()) {
                        value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
                    }
                }
            } catch (Exception e) {
                listener.onCancelled(DatabaseError.fromException(e));
                return;
            }
            listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), value));
        });
        return listener;
    }

    /**
     * A removed listener gets no further report.
     */
    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }
}
