/*
 * Converts AggAbNormalAd records between database cursor rows and ContentValues keyed by column
 * name.
 */
package p.haeg.ads;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.features.abnormalads.AggAbNormalAd;

public class AggAbNormalAdDao extends CursorMapper<AggAbNormalAd> {

    @Nullable
    @Override
    public AggAbNormalAd mapCursor(Cursor cursor) {
        // A null or empty cursor yields null; otherwise the current row is read, so the caller
        // must position the cursor first.
        if (cursor == null || cursor.getCount() < 1) {
            return null;
        }

        AggAbNormalAd aggAbNormalAd = new AggAbNormalAd();
        // Reads by fixed position starting at index 1, so column 0 is skipped and the query must
        // return its columns in this order.
        aggAbNormalAd.setGUuid(cursor.getString(1));
        aggAbNormalAd.setCid(cursor.getString(2));
        aggAbNormalAd.setUid(cursor.getString(3));
        aggAbNormalAd.setAdt(cursor.getInt(4));
        aggAbNormalAd.setAdf(cursor.getInt(5));
        aggAbNormalAd.setAdfc(cursor.getInt(6));
        aggAbNormalAd.setNumberOfAds(cursor.getInt(7));
        aggAbNormalAd.setPreviousSeen(cursor.getLong(8));
        aggAbNormalAd.setLastSeen(cursor.getLong(9));

        return aggAbNormalAd;
    }

    @NonNull
    public ContentValues toContentValues(AggAbNormalAd aggAbNormalAd) {
        ContentValues values = new ContentValues();
        // A null record yields an empty ContentValues rather than null.
        if (aggAbNormalAd == null) {
            return values;
        }
        values.put("guuid", aggAbNormalAd.getGUuid());
        values.put("cid", aggAbNormalAd.getCid());
        values.put("uid", aggAbNormalAd.getUid());
        values.put("adt", aggAbNormalAd.getAdt());
        values.put("adf", aggAbNormalAd.getAdf());
        values.put("adfc", aggAbNormalAd.getAdfc());
        // The number of ads is stored under the shorter key ads.
        values.put("ads", aggAbNormalAd.getNumberOfAds());
        values.put("prev_seen", aggAbNormalAd.getPreviousSeen());
        values.put("last_seen", aggAbNormalAd.getLastSeen());
        return values;
    }
}
