/*
 * Merges server-side metadata polling and the ICY fallback into one stream of MetadataResponse
 * items. The server branch runs first and is polled every 15 seconds for as long as the server
 * does not report that no metadata is available. When that branch completes, concat subscribes to
 * the ICY source for the rest of playback. Server errors are retried with a delay. Any error that
 * reaches the end is replaced by a single "MASTER_ERROR" empty response, which also ends the
 * stream.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.ituner.media.player.LocalRemotePlayer;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.APIResponse;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RxMasterMetadataObservable {

    private static final long SERVER_METADATA_REPEAT_SECONDS = 15;
    private static final int SERVER_FAILED_RETRIES = 2;

    public static Observable<MetadataResponse> observeMetadata(final LocalRemotePlayer player,
                                                               final long identifier,
                                                               final String station,
                                                               final String appName,
                                                               final String userAgent) {

        return Observable.concat(
                RxServerMetadataObservable.getObservable(identifier, appName, userAgent)
                        .repeatWhen(objectObservable -> objectObservable.delay(SERVER_METADATA_REPEAT_SECONDS, TimeUnit.SECONDS))
                        .takeWhile(metadataResult -> (metadataResult.getApiMetadata() == null) || !metadataResult.getApiMetadata().getNoMetadataAvailable())
                        .map(metadataResult -> parseApiMetadata(metadataResult, station))
                        .distinctUntilChanged()
                        .retryWhen(objectObservable -> retryAttemptsWithDelay(objectObservable, SERVER_METADATA_REPEAT_SECONDS, SERVER_FAILED_RETRIES)),
                RxIcyMetadataObservable.getObservable(player, station)
        ).onErrorReturnItem(
                MetadataResponse.emptyResponse(station, Utils.getCurrentDate(), "MASTER_ERROR")
        );


    }

    /**
     * Pairs each error with a number from range(0, maxRetries); once the range is used up the zip
     * completes, ending retries, and each paired error is delayed by delaySeconds before the
     * resubscription.
     */
    private static Observable<?> retryAttemptsWithDelay(Observable<?> observable, final long delaySeconds, final int maxRetries) {
        return observable
                .zipWith(Observable.range(0, maxRetries),
                        (observable1, integer) -> integer)
                .flatMap(integer -> Observable.timer(delaySeconds,
                        TimeUnit.SECONDS));
    }


    private static MetadataResponse parseApiMetadata(RxServerMetadataResult metadataResult, String station) {
        APIResponse.RadioMetadata rawMetadata = metadataResult.getApiMetadata();
        // Null here means the request failed or was skipped for a null app name; an empty response
        // tagged "MASTER_API_NULL" still keeps the request date.
        if (rawMetadata == null) {
            return MetadataResponse.emptyResponse(station, metadataResult.getRequestDate(), "MASTER_API_NULL");
        }

        return new MetadataResponse(
                rawMetadata.getArtistName(),
                rawMetadata.getTrackName(),
                rawMetadata.getArtworkUrlLarge(),
                rawMetadata.getMetadata(),
                rawMetadata.getItunesSongId(),
                rawMetadata.getPreviewUrl(),
                station,
                metadataResult.getRequestDate(),
                "MASTER_API_PARSE"
        );
    }
}
