package com.garlano.mytunerlib.sync3;

public final class IdWithRank {
    public final long rowId;
    public final Integer rank;

    public IdWithRank(long rowId, Integer rank) {
        this.rowId = rowId;
        this.rank = rank;
    }
}
