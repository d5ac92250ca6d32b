/*
 * Exposes the changedCountry value held by BackupFrequencies through a static getter typed as
 * BackupFrequency.
 */
package com.garlano.mytunerlib;

import com.garlano.mytunerlib.backup.BackupFrequencies;

public final class BackupFrequencyKt {
    public static final BackupFrequency changedCountry() {
        return BackupFrequencies.changedCountry;
    }
}
