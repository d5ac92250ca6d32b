package com.garlano.mytunerlib.model2.entries;

import com.garlano.mytunerlib.model2.FixedCodeMode;

/** The type shared by every SearchModule record, as ZeroCodeMode is ImageLoaderModule's. */
public final class RecentDao extends FixedCodeMode {
}
