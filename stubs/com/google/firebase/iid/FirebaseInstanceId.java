// Stand-in for Firebase's FirebaseInstanceId: one random token for the life of the process, once Firebase is set up.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return Task.failed(e);
        }
        return Task.succeeded(new InstanceIdResult(token));
    }
}
