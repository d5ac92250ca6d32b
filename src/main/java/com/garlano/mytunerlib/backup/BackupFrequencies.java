package com.garlano.mytunerlib.backup;

import com.garlano.mytunerlib.BackupFrequency;

/** The SDK's backup frequencies, which BackupFrequencyKt exposes. */
public final class BackupFrequencies {
    /** The frequency after a change of country. */
    public static final BackupFrequency changedCountry = new BackupFrequency();

    private BackupFrequencies() {
    }
}
