/*
 * Converts AbNormalAd records between database cursor rows and ContentValues for storage.
 * mapCursor reads the current row by fixed column positions, while toContentValues writes by
 * column name. The blocked-trigger set travels as a JSON string through the shared Gson instance
 * in both directions. The cursor must already be positioned on a row before mapCursor is called.
 */
package p.haeg.ads;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Set;

public class AbNormalAdMapper extends CursorMapper<AbNormalAd> {
    /**
     * The single Gson instance that encodes the blocked-trigger set in toContentValues and decodes
     * it in mapCursor.
     */
    public final Gson gson = new GsonBuilder().create();

    @Nullable
    @Override
    public AbNormalAd mapCursor(@Nullable Cursor cursor) {
        // A null or empty cursor yields null rather than an empty ad. Otherwise whatever row the
        // cursor is on is read, and the cursor is not moved.
        if (cursor == null || cursor.getCount() < 1) {
            return null;
        }
        AbNormalAd ad = new AbNormalAd();
        ad.setPimp_id(cursor.getString(1));
        ad.setImp_id(cursor.getString(2));
        ad.setCreative_id(cursor.getString(3));
        ad.setUnit_id(cursor.getString(4));
        ad.setAd_type(cursor.getInt(5));
        ad.setAd_format(cursor.getInt(6));
        ad.setAd_format_class(cursor.getInt(7));
        ad.setAd_network(cursor.getInt(8));
        ad.setAd_network_ver(cursor.getString(9));
        // Flags are stored as integers, and only exactly 1 reads as true, so both 0 and 2 give
        // false.
        ad.setClicked(cursor.getInt(10) == 1);
        ad.setClosed(cursor.getInt(11) == 1);
        ad.setKilled(cursor.getInt(12) == 1);
        ad.setBlocked(cursor.getInt(13) == 1);
        // Column 14 is skipped here and read last as the JSON trigger set, so clicks come from
        // column 15.
        ad.setClicks(cursor.getInt(15));
        ad.setVideo_duration(cursor.getLong(16));
        ad.setDisplay_time(cursor.getLong(17));
        ad.setEnd_time(cursor.getLong(18));
        ad.setReturn_time(cursor.getLong(19));
        ad.setBlock_time(cursor.getLong(20));
        // Optional columns; ignored when they cannot be read
        try {
            // If reading column 21 or 22 throws, for example on a cursor with fewer columns, the
            // fields keep their defaults. If 21 succeeds and 22 fails, only the seen count is set.
            ad.setNumber_of_seen(cursor.getInt(21));
            ad.setLast_seen(cursor.getLong(22));
        } catch (Exception ignore) {}
        // Blocked triggers are stored as JSON
        TypeToken<Set<Integer>> token = new TypeToken<Set<Integer>>() {};
        // The TypeToken keeps the generic Set<Integer> type that erasure would drop from a class
        // literal. A null column string makes Gson return null for the set.
        ad.setBlocked_triggers(gson.fromJson(cursor.getString(14), token.getType()));
        return ad;
    }

    @NonNull
    public ContentValues toContentValues(AbNormalAd abNormalAd) {
        ContentValues cv = new ContentValues();
        // A null ad gives empty ContentValues rather than null, keeping the @NonNull contract.
        if (abNormalAd == null) {
            return cv;
        }
        cv.put("puuid", abNormalAd.getPimp_id());
        cv.put("iuuid", abNormalAd.getImp_id());
        cv.put("cid", abNormalAd.getCreative_id());
        cv.put("uid", abNormalAd.getUnit_id());
        cv.put("adt", abNormalAd.getAd_type());
        cv.put("adf", abNormalAd.getAd_format());
        cv.put("adfc", abNormalAd.getAd_format_class());
        cv.put("ab", abNormalAd.getAd_network());
        cv.put("anv", abNormalAd.getAd_network_ver());
        cv.put("clicked", abNormalAd.getClicked());
        cv.put("closed", abNormalAd.getClosed());
        cv.put("killed", abNormalAd.getKilled());
        cv.put("blocked", abNormalAd.getBlocked());
        cv.put("clicks", abNormalAd.getClicks());
        cv.put("duration", abNormalAd.getVideo_duration());
        cv.put("dt", abNormalAd.getDisplay_time());
        cv.put("et", abNormalAd.getEnd_time());
        cv.put("rt", abNormalAd.getReturn_time());
        // The seen count and last-seen time that mapCursor reads from columns 21 and 22 are not
        // written here.
        cv.put("bt", abNormalAd.getBlock_time());
        try {
            // On JsonIOException the error is reported and only the blocked_triggers key is left
            // out, so the other columns are still returned.
            cv.put("blocked_triggers", gson.toJson(abNormalAd.getBlocked_triggers()));
        } catch (JsonIOException e) {
            MibeFenLogger.reportException(e);
        }
        return cv;
    }
}
