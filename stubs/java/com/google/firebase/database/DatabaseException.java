/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the exception of a
 * failed write.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
