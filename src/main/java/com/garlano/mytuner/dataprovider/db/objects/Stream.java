/*
 * Read-only view over one GDAOStream database row. Every getter delegates to the wrapped row, and
 * the constructor is private, so the static get, which loads by row id through the session's
 * stream DAO, is the only way to obtain one.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;

public class Stream {

    private final GDAOStream mDbStream;

    private Stream(GDAOStream gdaoStream) {
        mDbStream = gdaoStream;
    }

    public long getId() {
        return mDbStream.getId();
    }

    public String getUrl() {
        return mDbStream.getUrl();
    }

    public long getRank() {
        return mDbStream.getRank();
    }

    public long getQuality() {
        return mDbStream.getQuality();
    }

    public long getRadio() {
        return mDbStream.getRadio();
    }

    public String deObfuscate() {
        return mDbStream.deObfuscate();
    }

    public static Stream get(DaoSession session, long streamId) {
        GDAOStream dbStream = session.getGDAOStreamDao().loadByRowId(streamId);
        // Returns null when no row has that id, so callers must check before use.
        return dbStream != null ? new Stream(dbStream) : null;
    }
}
