// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config): only the type of
// an unused field.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
}
