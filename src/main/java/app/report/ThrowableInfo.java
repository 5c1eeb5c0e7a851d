package app.report;

import androidx.annotation.Nullable;

/*
    Дані про виключення: ім'я класу, повідомлення, стек і причина
 */
public final class ThrowableInfo {
    // Class name
    public final String className;

    // Message
    public final String message;

    // Stack trace
    public final StackTraceElement[] stackTrace;

    // Optional cause
    @Nullable
    public final ThrowableInfo cause;

    /**
     * The stack array is stored as given, without a copy. cause links to the next info, and a null
     * cause ends the chain.
     */
    public ThrowableInfo(String name, String message, StackTraceElement[] stack, @Nullable ThrowableInfo cause) {
        this.className = name;
        this.message = message;
        this.stackTrace = stack;
        this.cause = cause;
    }
}
