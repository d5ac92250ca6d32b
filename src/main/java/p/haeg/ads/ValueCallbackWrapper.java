/*
 * Passes a value to a wrapped WebView ValueCallback, then clears the delegate in finally, even
 * when it throws, so later values are dropped. Exceptions are logged and sent to the crash
 * reporter, OutOfMemoryError is only logged, and other errors propagate.
 */
package p.haeg.ads;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

public class ValueCallbackWrapper<T> implements ValueCallback<T> {
    public ValueCallback<T> delegate;

    public ValueCallbackWrapper(@Nullable ValueCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceiveValue(T value) {
        try{
            if (delegate != null) {
                delegate.onReceiveValue(value);
            }
        } catch (Exception e){
            MibeFenLogger.reportException(e);
            CrashReporter.INSTANCE.reportException(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        } catch (OutOfMemoryError e){
            MibeFenLogger.reportThrowable(e);
        } finally {
            delegate = null;
        }
    }
}
