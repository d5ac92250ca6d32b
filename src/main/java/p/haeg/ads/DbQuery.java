package p.haeg.ads;

import android.content.ContentValues;

/** One statement against the ad database: table, columns, selection with its arguments, order, limit and the values to write. */
public class DbQuery {
    private final String table;
    private final String[] columns;
    private final String selection;
    private final String[] selectionArgs;
    private final String orderBy;
    private final String limit;
    private final ContentValues values;

    public DbQuery(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit, ContentValues values) {
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.orderBy = orderBy;
        this.limit = limit;
        this.values = values;
    }

    public String getTable() { return table; }
    public String[] getColumns() { return columns; }
    public String getSelection() { return selection; }
    public String[] getSelectionArgs() { return selectionArgs; }
    public String getOrderBy() { return orderBy; }
    public String getLimit() { return limit; }
    public ContentValues getValues() { return values; }
}
