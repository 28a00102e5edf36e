// Stand-in for the Firebase Realtime Database client, used because no registry here serves it.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** A location in the tree, named by its path from the root ("data/stock"). */
public final class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(@NonNull FirebaseDatabase database, @NonNull String path) {
        this.database = database;
        this.path = String.join("/", segments(path));
    }

    /** The location at a relative path below this one ("a" or "a/b"). */
    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /**
     * Registers the listener until it is removed and delivers the value here to it on the main
     * looper, after this call returns. The data file does not change while the app runs, so the value
     * is delivered once.
     */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        database.deliverLater(path, listener, true);
        return listener;
    }

    /** Delivers the value here once to the listener on the main looper, after this call returns. */
    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        database.deliverLater(path, listener, false);
    }

    /** Takes out this listener's latest registration here, with its delivery if still pending. */
    public void removeEventListener(@NonNull ValueEventListener listener) {
        database.cancel(path, listener);
    }

    @NonNull
    @Override
    public String toString() {
        return "/" + path;
    }

    /** The non-empty segments of a slash-separated path. */
    static List<String> segments(@NonNull String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }
}
