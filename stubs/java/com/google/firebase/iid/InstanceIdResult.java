// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase Instance ID, firebase-iid).
// That library is not served here in a form this app can use.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
