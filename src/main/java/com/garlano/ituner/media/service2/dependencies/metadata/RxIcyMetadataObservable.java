/*
 * Turns the player's in-stream (ICY) metadata text into MetadataResponse objects. A listener
 * registered on subscription pushes each text update into an Observable, where blank and repeated
 * texts are dropped. Each remaining text triggers a blocking AppleSongsAPI lookup on the io
 * scheduler. The lookup result is mapped into a response that carries the raw text, the station
 * and the time the lookup began. A failed lookup yields an empty response tagged "ICY_ERROR"
 * instead of ending the stream.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.ituner.media.player.LocalRemotePlayer;
import com.garlano.ituner.media.player.listeners.MetadataListener;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.apple.AppleSongMetadata;
import com.garlano.mytuner.dataprovider.api.apple.AppleSongsAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public class RxIcyMetadataObservable {

    private static final String TAG = "RxIcyMetadataObservable";

    public static Observable<MetadataResponse> getObservable(final LocalRemotePlayer player, final String station) {
        Scheduler mainThreadScheduler = AndroidSchedulers.mainThread();
        Scheduler bgThreadScheduler = Schedulers.io();

        // subscribeOn runs the listener registration in observeIcyMetadata on the main thread;
        // observeOn moves filtering and the API lookups onto the io scheduler.
        return observeIcyMetadata(player)
                .subscribeOn(mainThreadScheduler)
                .observeOn(bgThreadScheduler)
                .filter(metadata -> (metadata != null && !metadata.isEmpty()))
                .distinctUntilChanged()
                .flatMap(icyText -> {
                    // Taken before the lookup, so a response records when fetching started, even
                    // when the lookup fails.
                    final Date startFetchingDate = Utils.getCurrentDate();
                    return getAppleMetadataFromApi(icyText, station)
                            .map(appleSongMetadata -> parseAppleMetadata(appleSongMetadata, icyText, station, startFetchingDate, "ICY_PARSE_APPLE"))
                            .onErrorReturnItem(MetadataResponse.emptyResponse(station, startFetchingDate, "ICY_ERROR"))
                            .toObservable();
                });
    }

    private static Observable<String> observeIcyMetadata(final LocalRemotePlayer player) {
        // Disposing the subscription sets the player's metadata listener to null, so the player
        // stops pushing text into an emitter that no one observes.
        return Observable.<String>create(emitter -> player.setMetadataListener(new PlayerMetadataListener(emitter)))
                .doOnDispose(() -> player.setMetadataListener(null));
    }

    private static Single<AppleSongMetadata> getAppleMetadataFromApi(final String songText, final String station) {
        return Single.fromCallable(() -> {
            AppleSongMetadata songInfo = AppleSongsAPI.getSongInfo(songText, station);
            // A null from the API becomes AppleSongMetadata.EMPTY because Single.fromCallable
            // signals an error on a null return; this way "not found" yields a parsed response,
            // not the "ICY_ERROR" fallback.
            if (songInfo == null) {
                return AppleSongMetadata.EMPTY;
            }

            return songInfo;
        });
    }

    private static MetadataResponse parseAppleMetadata(AppleSongMetadata context, String icyText, String station, Date date, String tag) {
        return new MetadataResponse(
                context.getArtist(),
                context.getTrackName(),
                context.getArtworkUrl(),
                icyText,
                context.getTrackId(),
                context.getPreviewUrl(),
                station,
                date,
                tag
        );
    }

    private RxIcyMetadataObservable() {
    }


    /**
     * Bridges the player's callback into the Observable, forwarding each metadata text to the
     * emitter it was created with.
     */
    public static class PlayerMetadataListener implements MetadataListener {

        private ObservableEmitter<String> emitter;

        public PlayerMetadataListener(ObservableEmitter<String> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onMetadataUpdate(String text) {
            // Skips texts that arrive after the subscriber has disposed, since they could not be
            // delivered.
            if (!emitter.isDisposed()) {
                emitter.onNext(text);
            }
        }
    }
}
