package com.google.firebase.firestore;

/**
 * Stand-in for Firebase Firestore's FirebaseFirestore (firebase-firestore is not served on Maven
 * Central in a form this build can use). The app only takes the instance and sets its settings;
 * it reads and writes no document, so the instance keeps its settings in memory.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }
}
