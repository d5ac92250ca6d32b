package com.garlano.mytunerlib.rating;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** The DAO of the SDK database's table `navigation`, bound to the database that creates it. */
public final class ImageDao {
    public final TunesDatabase_Impl database;

    public ImageDao(TunesDatabase_Impl database) {
        this.database = database;
    }
}
