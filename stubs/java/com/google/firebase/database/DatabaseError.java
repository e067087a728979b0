// Stand-in for Firebase Realtime Database (not served here): the error that a read or write gets
// where the security rules (FirebaseDatabase.denyAccess) deny it; callers only null-check it.
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
