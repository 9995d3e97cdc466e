package com.milatro.listener;

import com.milatro.exception.MilatroError;

/**
 * Answer to one request, matched by its request id. Errors are ignored unless overridden.
 */
public interface StatusListener {
    void onSuccess();

    default void onError(MilatroError milatroError) {
    }
}
