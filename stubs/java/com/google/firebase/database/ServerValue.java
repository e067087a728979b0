// Stand-in for Firebase Realtime Database (not served here): the server timestamp placeholder,
// replaced by the current time in ms when it is written.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
