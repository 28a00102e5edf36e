// Stand-in for the Firebase Realtime Database client, used because no registry here serves it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves the JSON tree under "database" of the data file ({@link FirebaseDataFile}). Each query
 * reads the file when it is made and delivers its snapshot on the main looper, LATENCY_MS after the call
 * returns; a file that cannot be read or parsed gives onCancelled with the reason.
 */
public final class FirebaseDatabase {

    /** What a round trip to the service takes: answers come after the screen's first frame. */
    private static final long LATENCY_MS = 100;

    private static FirebaseDatabase instance;

    /** Deliveries posted but not yet run; removeEventListener takes them out. */
    private final List<Pending> pending = new ArrayList<>();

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

    void deliverLater(String path, ValueEventListener listener) {
        Runnable delivery;
        try {
            DataSnapshot snapshot = snapshotAt(FirebaseDataFile.read(), path);
            delivery = () -> listener.onDataChange(snapshot);
        } catch (IOException e) {
            DatabaseError error = new DatabaseError(String.valueOf(e.getMessage()));
            delivery = () -> listener.onCancelled(error);
        }
        Pending item = new Pending(path, listener, delivery);
        synchronized (pending) {
            pending.add(item);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            boolean stillWanted;
            synchronized (pending) {
                stillWanted = pending.remove(item);
            }
            if (stillWanted) {
                item.delivery.run();
            }
        }, LATENCY_MS);
    }

    void cancel(String path, ValueEventListener listener) {
        synchronized (pending) {
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                Pending item = it.next();
                if (item.listener == listener && item.path.equals(path)) {
                    it.remove();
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

    private static final class Pending {
        final String path;
        final ValueEventListener listener;
        final Runnable delivery;

        Pending(String path, ValueEventListener listener, Runnable delivery) {
            this.path = path;
            this.listener = listener;
            this.delivery = delivery;
        }
    }
}
