// Replacement for the Orma ORM runtime: thrown when a query or a column has no value to give.
package com.github.gfx.android.orma.exception;

public class NoValueException extends RuntimeException {
    public NoValueException(String message) {
        super(message);
    }
}
