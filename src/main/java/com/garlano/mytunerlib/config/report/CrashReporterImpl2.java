package com.garlano.mytunerlib.config.report;

import android.os.Build;

import com.garlano.mytunerlib.callback.ReportCallback;
import com.garlano.mytunerlib.common.text.codec.encode.impl.StringEncoder;
import com.garlano.mytunerlib.core.ThrowableSummary;
import com.garlano.mytunerlib.core.common.AppInfo;
import com.garlano.mytunerlib.core.app.error.stack.format.ThrowableFormatter;
import com.garlano.mytunerlib.flow.CrashReporter;
import com.garlano.mytunerlib.flow.RadioIdGenerator;
import com.garlano.mytunerlib.flow2.ErrorState;
import com.garlano.mytunerlib.common.items.Country;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class CrashReporterImpl2 implements CrashReporter {
    public final AppInfo appInfo;
    public final Function1 sink;
    public final Lazy lazyName;

    public CrashReporterImpl2(AppInfo appInfo, ReportCallback reportCallback) {
        this.appInfo = appInfo;
        this.sink = reportCallback;
        this.lazyName = LazyKt.lazy(SelectedFilterIdProvider.INSTANCE);
    }

    @Override
    public final void report(ErrorState errorState) {
        Function1 callback = this.sink;
        AppInfo appInfo = this.appInfo;
        String name = (String) this.lazyName.getValue();
        String format = ThrowableFormatter.format(errorState.error);
        String appName = appInfo.name;
        String osVersion = Build.VERSION.RELEASE;
        Throwable error = errorState.error;
        StackTraceElement classElement = ArraysKt.firstOrNull(error.getStackTrace());
        String className;
        if (classElement == null || (className = classElement.getClassName()) == null) {
            className = "";
        }
        StackTraceElement methodElement = ArraysKt.firstOrNull(errorState.error.getStackTrace());
        String methodName;
        if (methodElement == null || (methodName = methodElement.getMethodName()) == null) {
            methodName = "";
        }
        String summarize = ThrowableSummary.summarize(errorState.error);
        StackTraceElement firstOrNull = ArraysKt.firstOrNull(errorState.error.getStackTrace());
        int lineNumber = firstOrNull != null ? firstOrNull.getLineNumber() : -1;
        boolean isHandled = errorState.isHandled;
        boolean isFatal = errorState.isFatal;
        long currentTimeMillis = System.currentTimeMillis();
        String encode = StringEncoder.encode(format);
        String generate = RadioIdGenerator.generate(currentTimeMillis);
        callback.invoke(new Country(0L, "", name, appName, osVersion, className, methodName, summarize, lineNumber, format, isHandled, isFatal, currentTimeMillis, generate, encode));
    }

    @Override
    public final void flush() {
    }
}
