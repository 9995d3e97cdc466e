/*
 * Part of the stand-in for Firebase Auth's phone sign-in (see PhoneAuthProvider): a verification id
 * with the code the user typed.
 */
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String verificationId;
    final String code;

    PhoneAuthCredential(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }
}
