/*
 * Holds one ad slot. The format, source object and enabled flag are fixed when it is constructed,
 * and a data payload can be attached or replaced later through setData.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdSlotHolder<T> {

    @NonNull
    public final AdObjectType format;

    /**
     * This is the only mutable field, and it stays null until setData is called.
     */
    @Nullable
    public Object data;

    @NonNull
    public final T source;

    public final boolean enabled;

    public AdSlotHolder(boolean enabled, @NonNull AdObjectType format, @NonNull T source) {
        this.enabled = enabled;
        this.format = format;
        this.source = source;
    }

    @NonNull
    public T getSource() {
        return source;
    }

    @Nullable
    public Object getData() {
        return data;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setData(@Nullable Object data) {
        this.data = data;
    }
}
