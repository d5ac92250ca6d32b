package com.garlano.mytunerlib.sync;

public interface SyncListener {
}
