package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public interface AdRefHolder<T> {

    void setRef(@NonNull WeakReference<T> adRef);

    @Nullable
    Object getRef();
}
