/*
 * Part of the stand-in for Firebase Auth's phone sign-in (see PhoneAuthProvider): a successful
 * sign-in. The app reads none of it.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
