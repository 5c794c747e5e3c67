// Stand-in for the Firebase realtime database client: no database server can be reached here, so
// the tree is read from the JSON file that the system property firebase.database.file names.
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    /**
     * Returns a new client on every call, whereas Firebase returns one shared instance per app.
     */
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
