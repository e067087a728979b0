// Stand-in for Firebase Realtime Database (not served here): the in-memory database never fails an
// operation, so completions and listeners never receive one of these (callers only null-check it).
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
