/*
 * Base for turning the current row of a Cursor into one entity, or null.
 */
package p.haeg.ads;

import android.database.Cursor;

import androidx.annotation.Nullable;

public abstract class CursorMapper<E> {

    @Nullable
    public abstract E mapCursor(final Cursor cursor);

}
