/*
 * Holds an HTTP status and body and, when a target class is given, decodes a 200 body into that
 * type with Gson as soon as the body is set.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonResponse<T> {

    @NonNull
    public final AdCallback<T> parser;
    public int statusCode;
    @NonNull
    public String body;
    @Nullable
    public final Class<T> dataClass;
    @Nullable
    public T data;

    public JsonResponse(int status, @Nullable String body, @Nullable Class<T> dataClass, @NonNull AdCallback<T> parser) {
        this.dataClass = dataClass;
        this.parser = parser;
        // The status must be set before the body, because setBody parses at once and parsing
        // checks for 200; with the order swapped the status would still be 0 and nothing would
        // decode.
        setStatusCode(status);
        setBody(body);
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasDataClass() {
        return dataClass != null;
    }

    public boolean isRejected() {
        // A response counts as rejected only with a body and a code of 400 or 413; other failing
        // codes are neither rejected nor successful.
        return body != null && (statusCode == 400 || statusCode == 413);
    }

    public boolean isSuccess() {
        return body != null && statusCode == 200;
    }

    public final void parseBody() {
        // Malformed JSON is reported and swallowed, leaving data as it was; a later status change
        // does not parse again.
        if (hasDataClass() && statusCode == 200) {
            try {
                data = new Gson().fromJson(body, dataClass);
            } catch (JsonSyntaxException ex) {
                MibeFenLogger.reportThrowable(ex);
            }
        }
    }

    @Nullable
    public T getData() {
        return data;
    }

    public void setBody(@Nullable String body) {
        this.body = body;
        parseBody();
    }

}
