package p.haeg.ads;

import java.util.Arrays;
import java.util.List;

/** The ad database's tables, in the column order that AbNormalAdMapper and AggAbNormalAdDao read. */
public final class AbnormalTableSchema {
    public static final String ABNORMAL_TABLE = "abnormal_table";
    public static final String ABNORMAL_AGG_TABLE = "abnormal_agg_table";

    private AbnormalTableSchema() {
    }

    public static List<String> getCreateStatements() {
        return Arrays.asList(
                "CREATE TABLE IF NOT EXISTS " + ABNORMAL_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, puuid TEXT, iuuid TEXT UNIQUE,"
                        + " cid TEXT, uid TEXT, adt INTEGER, adf INTEGER, adfc INTEGER, ab INTEGER, anv TEXT, clicked INTEGER, closed INTEGER,"
                        + " killed INTEGER, blocked INTEGER, blocked_triggers TEXT, clicks INTEGER, duration INTEGER, dt INTEGER, et INTEGER,"
                        + " rt INTEGER, bt INTEGER, seen INTEGER DEFAULT 1, last_seen INTEGER)",
                "CREATE TABLE IF NOT EXISTS " + ABNORMAL_AGG_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, guuid TEXT, cid TEXT, uid TEXT,"
                        + " adt INTEGER, adf INTEGER, adfc INTEGER, ads INTEGER, prev_seen INTEGER, last_seen INTEGER)");
    }

    public static List<String> getTableNames() {
        return Arrays.asList(ABNORMAL_TABLE, ABNORMAL_AGG_TABLE);
    }
}
