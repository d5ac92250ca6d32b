package com.garlano.mytunerlib.content.entity.remote.model;

import com.garlano.mytunerlib.model2.FixedCodeMode;

/** The key of one of the SDK's DAOs (DaoProvider.getDaoFor). */
public final class PodcastKey extends FixedCodeMode {
}
