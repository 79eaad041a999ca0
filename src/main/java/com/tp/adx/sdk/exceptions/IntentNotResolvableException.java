/*
 * Checked exception that only carries a caller-supplied message to handlers.
 */
package com.tp.adx.sdk.exceptions;

public class IntentNotResolvableException extends java.lang.Exception {

    public IntentNotResolvableException(String message) {
        super(message);
    }
}
