// Stand-in for Google Play services Tasks: a small task that completes once and hands its result to listeners on the main thread.
package com.google.android.gms.tasks;

public interface OnFailureListener { void onFailure(Exception e); }
