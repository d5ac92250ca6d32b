package com.garlano.mytunerlib.dns;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** The DAO of the SDK database's table `home_screen`, bound to the database that creates it. */
public final class PodcastDao {
    public final TunesDatabase_Impl database;

    public PodcastDao(TunesDatabase_Impl database) {
        this.database = database;
    }
}
