package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdSlotHolder {

    @NonNull
    public final AdObjectType format;

    @Nullable
    public Object data;

    @NonNull
    public final Object source;

    public final boolean enabled;

    public AdSlotHolder(boolean enabled, @NonNull AdObjectType format, @NonNull Object source) {
        this.enabled = enabled;
        this.format = format;
        this.source = source;
    }

    @NonNull
    public Object getSource() {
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
