package com.garlano.mytunerlib.domain.session.support;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyRegistry {
    public final Lazy dispatcher = LazyKt.lazy(MostPopularKeyProvider.INSTANCE);
    public final Lazy scheduler = LazyKt.lazy(MusicsScreenKeyProvider.INSTANCE);
    public final Lazy logger = LazyKt.lazy(NearMeKeyProvider.INSTANCE);
    public final Lazy clock = LazyKt.lazy(NextAlarmAtKeyProvider.INSTANCE);
    public final Lazy config = LazyKt.lazy(NextRadioKeyProvider.INSTANCE);
    public final Lazy store = LazyKt.lazy(NotificationCommandKeyProvider.INSTANCE);
    public final Lazy factory = LazyKt.lazy(ObjectIdKeyProvider.INSTANCE);
}
