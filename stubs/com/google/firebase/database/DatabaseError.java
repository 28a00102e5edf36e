// Stand-in for the Firebase Realtime Database client, used because no registry here serves it.
package com.google.firebase.database;

import androidx.annotation.NonNull;

/** Why a read was cancelled (here: the data file could not be read or parsed). */
public final class DatabaseError {

    private final String message;

    DatabaseError(@NonNull String message) {
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
