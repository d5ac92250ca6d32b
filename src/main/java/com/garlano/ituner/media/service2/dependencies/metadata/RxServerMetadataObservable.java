/*
 * Wraps one blocking metadata API request for a radio in a cold Observable. Each subscription
 * makes a fresh request, emits exactly one RxServerMetadataResult and completes. Request failures
 * are logged and turned into a result with null metadata, so the API call itself never makes the
 * observable fail.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.api.MetadataAPI;

import io.reactivex.Observable;

import java.util.Date;

import timber.log.Timber;

public class RxServerMetadataObservable {

    public static Observable<RxServerMetadataResult> getObservable(
            final long radioId,
            final String appName,
            final String userAgent
    ) {
        // fromCallable defers the request until subscription, which lets repeatWhen in the master
        // observable poll by resubscribing.
        return Observable.fromCallable(() -> executeApiCall(radioId, appName, userAgent));
    }

    private static RxServerMetadataResult executeApiCall(final long radioId,
                                                         final String appName,
                                                         final String userAgent) {
        // Captured before the request, so the date marks when the request started.
        Date requestDate = Utils.getCurrentDate();

        APIResponse.RadioMetadata metadataResult = null;
        // A null app name skips the request entirely and yields a result with null metadata.
        if (appName != null) {
            try {
                metadataResult = MetadataAPI.getMetadataForRadio(
                        userAgent,
                        radioId,
                        System.currentTimeMillis() / 1000,
                        appName
                );

            } catch (Throwable e) {
                // Any throwable is logged and swallowed; metadataResult stays null and signals the
                // failure downstream.
                Timber.e(e, "Unable to execute API request");
            }

        }

        return new RxServerMetadataResult(metadataResult, requestDate);
    }

    private RxServerMetadataObservable() {
    }
}
