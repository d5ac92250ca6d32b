package com.garlano.mytunerlib;

/** A frequency of the SDK's backups; BackupFrequencies holds the one that a change of country gives. */
public final class BackupFrequency {
}
