package com.google.firebase.firestore;

/**
 * Stand-in for Firebase Firestore's FirebaseFirestoreSettings (firebase-firestore is not served
 * on Maven Central in a form this build can use). The app builds the default settings only.
 */
public final class FirebaseFirestoreSettings {

    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {
        public Builder() {
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
