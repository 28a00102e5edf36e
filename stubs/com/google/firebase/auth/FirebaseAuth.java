// Stand-in for Firebase Auth, used because no registry here serves it.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.database.FirebaseDataFile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * A plain stand-in that checks e-mail and password against the "auth" object {e-mail: password}
 * of the data file ({@link FirebaseDataFile}).
 */
public final class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * A completed task: success for a known e-mail with its password; FirebaseAuthInvalidUserException
     * for an unknown e-mail; a FirebaseException for a wrong password or an unreadable data file.
     */
    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        JsonObject accounts;
        try {
            accounts = FirebaseDataFile.section(FirebaseDataFile.read(), "auth");
        } catch (IOException e) {
            return Tasks.forException(new FirebaseException(String.valueOf(e.getMessage()), e));
        }
        JsonElement stored = accounts == null ? null : accounts.get(email);
        if (stored == null || stored.isJsonNull()) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier: " + email));
        }
        if (!stored.isJsonPrimitive() || !stored.getAsString().equals(password)) {
            return Tasks.forException(new FirebaseException(
                    "The password is invalid for the user " + email));
        }
        return Tasks.forResult(new AuthResult());
    }
}
