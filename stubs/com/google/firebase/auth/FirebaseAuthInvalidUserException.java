// Stand-in for Firebase Auth, used because no registry here serves it.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

/** A sign-in failed because no account has the given e-mail. */
public class FirebaseAuthInvalidUserException extends FirebaseException {

    private static final long serialVersionUID = 1L;

    public FirebaseAuthInvalidUserException(@NonNull String message) {
        super(message);
    }
}
