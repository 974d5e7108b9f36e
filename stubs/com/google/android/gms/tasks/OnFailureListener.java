// Stand-in for Google Play services' OnFailureListener (told when a Task failed).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
