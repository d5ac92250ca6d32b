/*
 * Holds the SQLite schema for two tables. abnormal_table holds one row per ad record, with
 * identifiers and counters for clicks, closes, kills and blocks. abnormal_agg_table holds
 * aggregated rows with a count and seen times. Both lists are built on first use and cached in
 * static fields, and the table names follow the same order as the create statements.
 */
package p.haeg.ads;

import java.util.ArrayList;
import java.util.List;

public class DbSchema {

    /**
     * Public and mutable: a caller may replace or empty it, and an empty list is rebuilt on the
     * next call.
     */
    public static List<String> createStatements;
    public static List<String> tableNames;

    public static List<String> getCreateStatements() {
        // Rebuilt when null or empty. There is no locking, so two threads may each build a list
        // and the last assignment wins.
        if (createStatements == null || createStatements.isEmpty()) {
            createStatements = new ArrayList<>();
            // IF NOT EXISTS makes rerunning it on an existing database do nothing. puuid and iuuid
            // are required, counters default to 0, and et, rt and bt default to -1.
            createStatements.add("CREATE TABLE IF NOT EXISTS abnormal_table (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "puuid TEXT NOT NULL, " +
                    "iuuid TEXT NOT NULL, " +
                    "cid TEXT, " +
                    "uid TEXT, " +
                    "adt INTEGER, " +
                    "adf INTEGER, " +
                    "adfc INTEGER, " +
                    "ab INTEGER, " +
                    "anv TEXT, " +
                    "clicked INTEGER DEFAULT 0, " +
                    "closed INTEGER DEFAULT 0, " +
                    "killed INTEGER DEFAULT 0, " +
                    "blocked INTEGER DEFAULT 0, " +
                    "blocked_triggers TEXT, " +
                    "clicks INTEGER DEFAULT 0, " +
                    "duration INTEGER, " +
                    "dt INTEGER, " +
                    "et INTEGER DEFAULT -1, " +
                    "rt INTEGER DEFAULT -1, " +
                    "bt INTEGER DEFAULT -1 " +
                    ");");
            // Here guuid may be null, ads defaults to 0 and last_seen defaults to -1.
            createStatements.add("CREATE TABLE IF NOT EXISTS abnormal_agg_table (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "guuid TEXT, " +
                    "cid TEXT, " +
                    "uid TEXT, " +
                    "adt INTEGER, " +
                    "adf INTEGER, " +
                    "adfc INTEGER, " +
                    "ads INTEGER DEFAULT 0, " +
                    "prev_seen INTEGER, " +
                    "last_seen INTEGER DEFAULT -1 " +
                    ");");
        }
        return createStatements;
    }

    public static List<String> getTableNames() {
        // Uses the same lazy rebuild, and the table names match the two create statements above.
        if (tableNames == null || tableNames.isEmpty()) {
            tableNames = new ArrayList<>();
            tableNames.add("abnormal_table");
            tableNames.add("abnormal_agg_table");
        }
        return tableNames;
    }
}
