package com.garlano.mytunerlib.core.sync.lazyvalues.keys.contracts;

/** What DaoProvider hands its DAOs out of: the SDK's database (TunesDatabase). */
public interface DaoSource {
}
