// Stand-in for Firebase Auth, used because no registry here serves it.
package com.google.firebase.auth;

/** The result of a successful sign-in. The app reads nothing from it. */
public final class AuthResult {

    AuthResult() {
    }
}
