// Stand-in for the Firebase realtime database error.
package com.google.firebase.database;

/**
 * Keeps no error code, unlike Firebase's DatabaseError.
 */
public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(String.valueOf(e));
    }

    public String getMessage() {
        return message;
    }
}
