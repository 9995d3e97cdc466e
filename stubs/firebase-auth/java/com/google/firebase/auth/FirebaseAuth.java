/*
 * Part of the stand-in for Firebase Auth's phone sign-in (see PhoneAuthProvider): signs in with a
 * credential whose code is the one sent for its verification id.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent;
        synchronized (PhoneAuthProvider.codes) {
            sent = PhoneAuthProvider.codes.get(credential.verificationId);
        }
        if (sent == null || !sent.equals(credential.code)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Mã xác thực không đúng"));
        }
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }
}
