/*
 * Part of the stand-in for Firebase Auth's phone sign-in (see PhoneAuthProvider): a wrong code.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
