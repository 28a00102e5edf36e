// Stand-in for the Firebase Realtime Database client, used because no registry here serves it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the JSON tree under "database" of the data file ({@link FirebaseDataFile}). Each query
 * reads the file when it is made and delivers its snapshot on the main looper, LATENCY_MS after the call
 * returns; a file that cannot be read or parsed gives onCancelled with the reason. As in the service,
 * a listener added twice is registered twice, and each removal takes out one registration.
 */
public final class FirebaseDatabase {

    /** What a round trip to the service takes: answers come after the screen's first frame. */
    private static final long LATENCY_MS = 100;

    private static FirebaseDatabase instance;

    /** Registered listeners; a single-value one leaves on delivery, removeEventListener takes one out. */
    private final List<Registration> registered = new ArrayList<>();

    private FirebaseDatabase() {
    }

    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The location at a path from the root, e.g. "data/stock". */
    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(this, path);
    }

    void deliverLater(String path, ValueEventListener listener, boolean stays) {
        Runnable delivery;
        try {
            DataSnapshot snapshot = snapshotAt(FirebaseDataFile.read(), path);
            delivery = () -> listener.onDataChange(snapshot);
        } catch (IOException e) {
            DatabaseError error = new DatabaseError(String.valueOf(e.getMessage()));
            delivery = () -> listener.onCancelled(error);
        }
        Registration item = new Registration(path, listener, delivery);
        synchronized (registered) {
            registered.add(item);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            boolean stillWanted;
            synchronized (registered) {
                stillWanted = stays ? registered.contains(item) : registered.remove(item);
            }
            if (stillWanted) {
                item.delivery.run();
            }
        }, LATENCY_MS);
    }

    void cancel(String path, ValueEventListener listener) {
        synchronized (registered) {
            for (int i = registered.size() - 1; i >= 0; i--) {
                Registration item = registered.get(i);
                if (item.listener == listener && item.path.equals(path)) {
                    registered.remove(i);
                    return;
                }
            }
        }
    }

    private static DataSnapshot snapshotAt(JsonObject root, String path) {
        JsonElement node = root.get("database");
        String key = null;
        for (String segment : DatabaseReference.segments(path)) {
            node = DataSnapshot.childOf(node, segment);
            key = segment;
        }
        return new DataSnapshot(key, node);
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;
        final Runnable delivery;

        Registration(String path, ValueEventListener listener, Runnable delivery) {
            this.path = path;
            this.listener = listener;
            this.delivery = delivery;
        }
    }
}
