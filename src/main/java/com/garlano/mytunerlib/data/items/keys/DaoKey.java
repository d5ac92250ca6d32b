package com.garlano.mytunerlib.data.items.keys;

/** A key that DaoProvider.getDaoFor maps to one of the SDK's DAOs; every BaseItem is one. */
public interface DaoKey {
}
