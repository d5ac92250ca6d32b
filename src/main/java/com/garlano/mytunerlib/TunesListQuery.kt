/*
 * Function object that passes a possibly null id list to database.navigationDao.findAllByIds and
 * returns its result unchanged.
 */
package com.garlano.mytunerlib

class TunesListQuery(val database: TunesDatabase) : Function1<List<Int>?, Any?> {

    override operator fun invoke(tuneIds: List<Int>?) : Any? {
        return database.navigationDao.findAllByIds(tuneIds)
    }
}
