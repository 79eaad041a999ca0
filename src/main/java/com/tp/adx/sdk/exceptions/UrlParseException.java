/*
 * Checked exception holding a message; it adds no fields or behavior.
 */
package com.tp.adx.sdk.exceptions;

public class UrlParseException extends java.lang.Exception {

    public UrlParseException(String message) {
        super(message);
    }
}
