/*
 * Stand-in for Firebase's InstanceIdResult (Firebase is not served here): the device token that
 * FirebaseInstanceId hands over.
 */
package com.google.firebase.iid;

/**
 * Only getToken is declared; Firebase's interface also has getId.
 */
public interface InstanceIdResult {
    String getToken();
}
