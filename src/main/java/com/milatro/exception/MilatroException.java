package com.milatro.exception;

/**
 * Thrown when the SDK is used before it is set up.
 */
public class MilatroException extends RuntimeException {
    public MilatroException(String message) {
        super(message);
    }
}
