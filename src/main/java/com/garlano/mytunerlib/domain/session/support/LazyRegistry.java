package com.garlano.mytunerlib.domain.session.support;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyRegistry {
    public final Lazy dispatcher = LazyKt.lazy(DispatcherProvider.INSTANCE);
    public final Lazy scheduler = LazyKt.lazy(SchedulerProvider.INSTANCE);
    public final Lazy logger = LazyKt.lazy(LoggerProvider.INSTANCE);
    public final Lazy clock = LazyKt.lazy(ClockProvider.INSTANCE);
    public final Lazy config = LazyKt.lazy(ConfigProvider.INSTANCE);
    public final Lazy store = LazyKt.lazy(StoreProvider.INSTANCE);
    public final Lazy factory = LazyKt.lazy(FactoryProvider.INSTANCE);
}
