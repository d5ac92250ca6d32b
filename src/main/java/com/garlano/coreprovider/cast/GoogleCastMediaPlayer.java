/*
 * Drives media playback on a Cast receiver through the Cast framework's session and
 * RemoteMediaClient, offering a MediaPlayer-like API and reporting events to one
 * MediaPlayerListener. Construction starts a retried initialization of the shared CastContext.
 * Until that succeeds, isInitialized is false and the session lookups resolve to null, so commands
 * are dropped and queries return -1 or false. setDataSource stops the current media, registers the
 * status callback and loads new media. Load results and receiver status updates become listener
 * calls, and isPreparing holds back pause notifications while a load or live-edge seek is pending.
 * Connection state is exposed separately as an Observable fed by a SessionListener.
 */
package com.garlano.coreprovider.cast;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.garlano.coreprovider.GooglePlayServices;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class GoogleCastMediaPlayer {
    /**
     * Values emitted by SessionListener: starting and resuming both map to CONNECTING, while a
     * failed start, a failed resume and an ended session all map to NOT_CONNECTED.
     */
    public enum ConnectionStatus {
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    private final Context applicationContext;
    /**
     * Null until initCastContext succeeds; code that dereferences it checks isInitialized first,
     * except observeConnectionStatus, which checks for null.
     */
    private CastContext castContext;
    /**
     * At most one listener; every notification checks it for null, so a null listener silently
     * drops events.
     */
    private MediaPlayerListener mListener;
    /**
     * Holds the init retry subscription; release clears it, which cancels any retry still pending.
     */
    private final CompositeDisposable rxDisposable;

    /**
     * Becomes true once a delayed retry runs while not yet initialized, so that initCastContext
     * can tell a first attempt from a repeated one.
     */
    private boolean isRetryingInit;
    private boolean isInitialized;
    /**
     * Set when a load or live-edge seek starts and cleared by a load success, an IDLE or UNKNOWN
     * status, or a load that cannot start; while true, PAUSED updates are not forwarded.
     */
    private boolean isPreparing;

    /**
     * Keeps only the application context, so no Activity is held. Initialization is scheduled on
     * the main thread, so it may not have run when the constructor returns.
     */
    public GoogleCastMediaPlayer(@NonNull Context context) {
        this.applicationContext = context.getApplicationContext();
        this.isRetryingInit = false;
        this.isInitialized = false;
        this.isPreparing = false;
        this.rxDisposable = new CompositeDisposable();

        rxInitCastContext();
    }

    /**
     * The session check runs on the calling thread, and if it fails onError(0, 0) is delivered
     * there at once; the rest is posted to the main thread. A negative startPositionMs leaves the
     * start position to the receiver. The media is always described as a live stream.
     */
    public void setDataSource(DataSourceInfo dataSourceInfo, boolean autoPlay, long startPositionMs) {
        CastSession castSession = getCastSession();
        if (castSession == null) {
            if (mListener != null) {
                mListener.onError(0, 0);
            }
            return;
        }

        // The session captured here is the one current at call time, even if it changes before the
        // runnable runs.
        runOnMainThread(() -> {
            // Set preparing state
            isPreparing = true;

            // Fetch remote media client
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

            // Close out old connection
            if (remoteMediaClient != null) {
                // Unregistering before stop keeps status updates caused by stopping the old media
                // away from the listener; startChromecast registers the callback again.
                remoteMediaClient.unregisterCallback(mOnStatusUpdatedListener);
                remoteMediaClient.stop();
            } else {
                // No load will happen, so preparing is cleared before the error is reported.
                isPreparing = false;
                if (mListener != null) {
                    mListener.onError(0, 0);
                }
                return;
            }

            // Start a new one
            startChromecast(
                    castSession, remoteMediaClient, buildMediaInfo(dataSourceInfo, true),
                    buildMediaLoadOptions(autoPlay, startPositionMs)
            );
        });
    }

    /**
     * Ignored when there is no session; the listener learns the new state through later status
     * updates, not from this call.
     */
    public void start() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            runOnMainThread(remoteMediaClient::play);
        }
    }

    public void pause() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            runOnMainThread(remoteMediaClient::pause);
        }
    }

    /**
     * Stops the media and detaches the status callback, so no status events reach the listener
     * until the next setDataSource. The session itself stays open.
     */
    public void reset() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            runOnMainThread(() -> {
                remoteMediaClient.unregisterCallback(mOnStatusUpdatedListener);
                remoteMediaClient.stop();
            });
        }
    }

    /**
     * Clearing first stops pending init retries, even if initialization never finished; only an
     * initialized context has a session to end.
     */
    public void release() {
        rxDisposable.clear();

        if (!isInitialized) {
            return;
        }

        runOnMainThread(this::endCurrentSession);
    }

    /**
     * Returns -1 without a client; otherwise the client's stream duration in milliseconds.
     */
    public long getDuration() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            return remoteMediaClient.getStreamDuration();
        }

        return -1;
    }

    /**
     * The client extrapolates the position from its last status, so the value can drift between
     * updates; -1 without a client.
     */
    public long getCurrentPosition() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            return remoteMediaClient.getApproximateStreamPosition();
        }

        return -1;
    }

    /**
     * Keeps the current play or pause state. onSeekComplete fires only on success, and a failed
     * seek reports nothing.
     */
    public void seekTo(long positionMs) {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            runOnMainThread(() -> {
                MediaSeekOptions seekOptions = new MediaSeekOptions.Builder()
                        .setPosition(positionMs)
                        .setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED)
                        .setCustomData(null)
                        .build();

                remoteMediaClient.seek(seekOptions).setResultCallback(mediaChannelResult -> {
                    if (mediaChannelResult.getStatus().isSuccess()) {
                        if (mListener != null) {
                            mListener.onSeekComplete();
                        }
                    }
                });
            });
        }
    }

    /**
     * Seeks to the live edge rather than to a fixed time. While isPreparing is set, PAUSED updates
     * don't fire onPlayPauseChanged. A failed seek leaves the flag for a later status update to
     * clear.
     */
    public void seekToDefaultPosition() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            runOnMainThread(() -> {
                // Stay in preparing state until the seek succeeds
                isPreparing = true;

                remoteMediaClient.seek(new MediaSeekOptions.Builder()
                        .setIsSeekToInfinite(true)
                        .setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED)
                        .setCustomData(null)
                        .build()).setResultCallback(mediaChannelResult -> {
                    if (mediaChannelResult.getStatus().isSuccess()) {
                        isPreparing = false;
                    }
                });
            });
        }
    }

    /**
     * LOADING counts as buffering too; false when there is no client or no status yet.
     */
    public boolean isBuffering() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }

        MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
        if (mediaStatus == null) {
            return false;
        }

        int playerState = mediaStatus.getPlayerState();

        return playerState == MediaStatus.PLAYER_STATE_BUFFERING || playerState == MediaStatus.PLAYER_STATE_LOADING;
    }

    /**
     * Buffering and loading count as playing, so isPlaying and isBuffering can both be true at
     * once.
     */
    public boolean isPlaying() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }

        MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
        if (mediaStatus == null) {
            return false;
        }

        int playerState = mediaStatus.getPlayerState();

        return playerState == MediaStatus.PLAYER_STATE_PLAYING
                || playerState == MediaStatus.PLAYER_STATE_BUFFERING
                || playerState == MediaStatus.PLAYER_STATE_LOADING;
    }

    /**
     * Replaces any earlier listener; passing null stops all notifications.
     */
    public void setMediaListener(MediaPlayerListener listener) {
        this.mListener = listener;
    }

    // Interfaces and classes

    public interface MediaPlayerListener {
        void onCompletion();
        void onSeekComplete();
        void onPlayPauseChanged();
        void onPrepared();
        /**
         * In the code shown here, what is either 0 for a local failure or an idle error, or the
         * Cast status code of a failed load, and extra is always 0.
         */
        void onError(int what, int extra);
        void onBufferingChanged(boolean isBuffering);
    }

    /**
     * Immutable description of one item to cast. streamUrl is used as the media content ID and for
     * the MIME type guess, and imageUrl becomes the single artwork image.
     */
    public static class DataSourceInfo {
        private final String streamUrl;
        private final String title;
        private final String subtitle;
        private final String imageUrl;

        public DataSourceInfo(String streamUrl, String title, String subtitle, String imageUrl) {
            this.streamUrl = streamUrl;
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Each subscription registers its own SessionListener on the main thread, and disposing it
     * removes that listener. No current state is emitted on subscribe, only later changes. If
     * CastContext is not set yet, the error triggers a resubscribe after 5 seconds, with no limit
     * on attempts.
     */
    public Observable<ConnectionStatus> observeConnectionStatus() {
        return Observable.<ConnectionStatus>create(emitter -> {
            if (castContext == null) {
                emitter.onError(new NullPointerException("CastContext wasn't initialized yet"));
                return;
            }

            SessionManagerListener<CastSession> rxEmitterListener = new SessionListener(emitter);
            castContext.getSessionManager().addSessionManagerListener(rxEmitterListener, CastSession.class);

            // Add callback to remove the listener
            emitter.setDisposable(Disposables.fromRunnable(
                    () -> castContext.getSessionManager().removeSessionManagerListener(rxEmitterListener, CastSession.class)
            ));
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .retryWhen(completable -> completable.delay(5, TimeUnit.SECONDS));
    }

    // Initializing Cast stuff, retried every 5 seconds for up to 30 seconds

    private void rxInitCastContext() {
        // The 30 second limit is measured from here, when initialization is first scheduled.
        long rxStartTimeMillis = System.currentTimeMillis();
        // After each run completes, repeatWhen waits 5 seconds and then asks flatMap whether to
        // run again: an empty Flowable ends the repeat, and re-emitting the item repeats it. For
        // example, with attempts failing at about 0, 5, 10, 15, 20 and 25 seconds, the check at
        // about 30 seconds stops after six attempts.
        Disposable disposable = Completable.fromRunnable(this::initCastContext)
                .subscribeOn(AndroidSchedulers.mainThread())
                .repeatWhen(flowable -> flowable.delay(5, TimeUnit.SECONDS)
                        .flatMap(aVoid -> {

                            // Set before the repeated attempt runs, so that attempt is treated as
                            // a retry when reporting errors.
                            isRetryingInit = !isInitialized;

                            if (System.currentTimeMillis() - rxStartTimeMillis >= TimeUnit.SECONDS.toMillis(30)) {
                                Timber.e("Failed to initialize cast context");
                                isRetryingInit = false;
                                return Flowable.empty();
                            }

                            // A successful attempt ends the loop at the next check.
                            return isInitialized ? Flowable.empty() : Flowable.just(aVoid);
                        }))
                .subscribe();

        rxDisposable.add(disposable);
    }

    /**
     * Fetching the shared CastContext can throw, for example while Play services is unavailable.
     * On failure, the Play services availability is logged to Crashlytics as a breadcrumb. The
     * exception is always recorded on a first attempt, but on retries it is recorded only when its
     * cause is not a DynamiteModule loading exception.
     */
    private void initCastContext() {
        try {
            castContext = CastContext.getSharedInstance(applicationContext);

            isInitialized = true;

            Timber.d("Cast context is initialized");
        } catch (Exception e) {
            isInitialized = false;

            try {
                // Guarded separately so that a failure in the availability lookup cannot replace
                // the original exception.
                int playServicesAvailability = GooglePlayServices.getAvailabilityResult(applicationContext);
                FirebaseCrashlytics.getInstance().log("Play services current availability for cast is " + playServicesAvailability);
            } catch (Throwable ex) {
                FirebaseCrashlytics.getInstance().log("Could not retrieve play services availability for cast error");
            }

            Timber.e("Error initializing GoogleCastManager (google services is probably being updated)");
            if (!isRetryingInit) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } else { // While retrying, report only if the exception isn't the known google play services loading exception
                //noinspection ThrowableNotThrown
                Throwable cause = e.getCause();
                if (cause instanceof DynamiteModule.LoadingException) {
                    // We are trying to handle this exception by retrying calling in a loop
                } else {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    // Listeners

    private final RemoteMediaClient.Callback mOnStatusUpdatedListener = new RemoteMediaClient.Callback() {
        // Translates each receiver status into listener calls. The status is read through the
        // current session's client, not through the client this callback was registered on.
        @Override
        public void onStatusUpdated() {
            RemoteMediaClient rmc = getRemoteMediaClient();
            if (mListener == null || rmc == null
                    || rmc.getMediaStatus() == null) {
                return;
            }
            MediaStatus mediaStatus = rmc.getMediaStatus();
            Timber.d("onStatusUpdated() => %s", statusCodeToString(mediaStatus));

            switch (mediaStatus.getPlayerState()) {
                // Playing ends any buffering state and reports the play state.
                case MediaStatus.PLAYER_STATE_PLAYING:
                    if (mListener != null) {
                        mListener.onBufferingChanged(false);
                        mListener.onPlayPauseChanged();
                    }
                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                case MediaStatus.PLAYER_STATE_LOADING:
                    if (mListener != null) {
                        mListener.onBufferingChanged(true);
                    }
                    break;
                // Preparing ends here whatever the reason; processIdleReason then decides between
                // an error, a completion or nothing.
                case MediaStatus.PLAYER_STATE_IDLE:
                    isPreparing = false;
                    processIdleReason(mediaStatus);
                    break;

                // While preparing, paused states caused by a load or a live-edge seek are not
                // reported as play/pause changes.
                case MediaStatus.PLAYER_STATE_PAUSED:
                    if (!isPreparing && mListener != null) {
                        mListener.onPlayPauseChanged();
                    }
                    break;

                case MediaStatus.PLAYER_STATE_UNKNOWN:
                    isPreparing = false;
                    break;
                default:
                    // Ignore
            }
        }
    };

    /**
     * Forwards session lifecycle events to one Observable emitter as ConnectionStatus values.
     */
    public class SessionListener implements SessionManagerListener<CastSession> {
        private final ObservableEmitter<ConnectionStatus> rxEmitter;

        public SessionListener(ObservableEmitter<ConnectionStatus> rxEmitter) {
            this.rxEmitter = rxEmitter;
        }

        @SuppressWarnings("RedundantThrows")
        @Override
        public void onSessionStarting(@NonNull CastSession castSession) {
            Timber.d("onSessionStarting()");
            rxEmitter.onNext(ConnectionStatus.CONNECTING);
        }

        @SuppressWarnings("RedundantThrows")
        @Override
        public void onSessionStarted(@NonNull CastSession castSession, @NonNull String sessionId) {
            Timber.d("onSessionStarted()");
            rxEmitter.onNext(ConnectionStatus.CONNECTED);
        }

        @SuppressWarnings("RedundantThrows")
        @Override
        public void onSessionStartFailed(@NonNull CastSession castSession, int errorCode) {
            Timber.d("onSessionFailed() %s",
                    CastStatusCodes.getStatusCodeString(errorCode));
            rxEmitter.onNext(ConnectionStatus.NOT_CONNECTED);
        }

        @SuppressWarnings("RedundantThrows")
        @Override
        public void onSessionEnding(@NonNull CastSession castSession) {
            Timber.d("onSessionEnding()");
            rxEmitter.onNext(ConnectionStatus.DISCONNECTING);
        }

        @SuppressWarnings("RedundantThrows")
        @Override
        public void onSessionEnded(@NonNull CastSession castSession, int errorCode) {
            Timber.d("onSessionEnded() %s",
                    CastStatusCodes.getStatusCodeString(errorCode));
            rxEmitter.onNext(ConnectionStatus.NOT_CONNECTED);
        }

        @SuppressWarnings("RedundantThrows")
        @Override
        public void onSessionResuming(@NonNull CastSession castSession, @NonNull String sessionId) {
            Timber.d("onSessionResuming()");
            rxEmitter.onNext(ConnectionStatus.CONNECTING);
        }

        @SuppressWarnings("RedundantThrows")
        @Override
        public void onSessionResumed(@NonNull CastSession castSession, boolean wasSuspended) {
            Timber.d("onSessionResumed() wasSuspended=%s", wasSuspended);
            rxEmitter.onNext(ConnectionStatus.CONNECTED);
        }

        @SuppressWarnings("RedundantThrows")
        @Override
        public void onSessionResumeFailed(@NonNull CastSession castSession, int errorCode) {
            // Besides reporting disconnection, a failed resume also ends the current session.
            Timber.d("onSessionResumeFailed() %s",
                    CastStatusCodes.getStatusCodeString(errorCode));
            rxEmitter.onNext(ConnectionStatus.NOT_CONNECTED);
            endCurrentSession();
        }

        @SuppressWarnings({ "RedundantThrows", "deprecation" })
        @Override
        public void onSessionSuspended(@NonNull CastSession castSession, int errorCode) {
            Timber.d("onSessionSuspended() received code => %s", errorCode);
            Timber.d("onSessionSuspended() %s", getLegacyErrorDescription(errorCode));
        }

        /**
         * Two codes get fixed names; every other code is described by CastStatusCodes.
         */
        private String getLegacyErrorDescription(int errorCode) {
            switch (errorCode) {
                case 2251:
                    return "CAUSE_SERVICE_DISCONNECTED";
                case 2256:
                    return "CAUSE_NETWORK_LOST";
                default:
                    return CastStatusCodes.getStatusCodeString(errorCode);
            }
        }
    }

    // Utils

    private CastSession getCastSession() {
        // Null both before initialization and when no Cast session is active.
        return isInitialized ? castContext.getSessionManager().getCurrentCastSession() : null;
    }

    private void endCurrentSession() {
        if (!isInitialized) {
            return;
        }

        // Passing true also asks the receiver to stop casting, not only to detach this sender.
        castContext.getSessionManager().endCurrentSession(true);
    }

    private RemoteMediaClient getRemoteMediaClient() {
        CastSession castSession = getCastSession();
        return castSession != null ? castSession.getRemoteMediaClient() : null;
    }

    /**
     * The metadata is typed as a music track, with the subtitle stored as the artist and the image
     * URL as the only image. liveStream selects a live or buffered stream type, and the content
     * type is guessed from the stream URL.
     */
    private static MediaInfo buildMediaInfo(DataSourceInfo dataSourceInfo, boolean liveStream) {
        // create a cast media object from the data source info
        String title = dataSourceInfo.getTitle();
        String subtitle = dataSourceInfo.getSubtitle();
        Uri pictureUri = Uri.parse(dataSourceInfo.getImageUrl());

        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, title);
        mediaMetadata.putString(MediaMetadata.KEY_ARTIST, subtitle);
        mediaMetadata.addImage(new WebImage(pictureUri));

        String streamUrl = dataSourceInfo.getStreamUrl();
        Timber.d("Cast stream: " + streamUrl + "\nMime type: " + guessMimeTypeFromStream(streamUrl));

        return new MediaInfo.Builder(streamUrl)
                .setContentType(guessMimeTypeFromStream(streamUrl))
                .setStreamType(liveStream ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(mediaMetadata)
                .build();
    }

    private static String guessMimeTypeFromStream(@NonNull String streamUrl) {
        // The query is dropped and the URL lowercased before matching, so a path ending in
        // Stream.M3U8?t=1 becomes ...stream.m3u8 and maps to HLS.
        String cleanUrl = Uri.parse(streamUrl).buildUpon().clearQuery().toString().toLowerCase(Locale.ROOT);

        final String AV_FORMAT_DASH = "application/dash+xml";
        final String AV_FORMAT_HLS = "application/vnd.apple.mpegurl";
        final String AV_FORMAT_SMOOTH = "application/vnd.ms-sstr+xml";
        final String AV_FORMAT_MP3 = "audio/mp3";
        final String AV_FORMAT_AAC = "audio/mp4";
        final String AV_FORMAT_WAV = "audio/wav";

        if (cleanUrl.endsWith(".mpd")) {
            return AV_FORMAT_DASH;
        } else if (cleanUrl.endsWith(".m3u8")) {
            return AV_FORMAT_HLS;
        } else if (cleanUrl.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return AV_FORMAT_SMOOTH;
        } else if (cleanUrl.endsWith(".mp3")) {
            return AV_FORMAT_MP3;
        } else if (cleanUrl.endsWith(".aac")) {
            return AV_FORMAT_AAC;
        } else {
            // Assume wav is default
            return AV_FORMAT_WAV;
        }
    }

    /**
     * A negative position leaves the play position unset so the receiver chooses it; 0 starts at
     * the beginning, and 90000 starts 90 seconds in.
     */
    private static MediaLoadOptions buildMediaLoadOptions(boolean autoPlay, long currentPositionMillis) {
        MediaLoadOptions.Builder builder = new MediaLoadOptions.Builder()
                .setAutoplay(autoPlay);
        if (currentPositionMillis >= 0) {
            builder.setPlayPosition(currentPositionMillis);
        }

        return builder.build();
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs after the current
     * call returns.
     */
    private void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A canceled idle state produces no callback. Error and finished map to onError(0, 0) and
     * onCompletion, and any other reason is only logged.
     */
    private void processIdleReason(MediaStatus mediaStatus) {
        switch (mediaStatus.getIdleReason()) {
            case MediaStatus.IDLE_REASON_CANCELED:
                break;
            case MediaStatus.IDLE_REASON_ERROR:
                Timber.d("idleReason() => IDLE_REASON_ERROR");
                if (mListener != null) {
                    mListener.onError(0, 0);
                }
                break;
            case MediaStatus.IDLE_REASON_FINISHED:
                Timber.d("idleReason() => IDLE_REASON_FINISHED");
                if (mListener != null) {
                    mListener.onCompletion();
                }
                break;
            default:
                Timber.d("idleReason() unknown => %s", mediaStatus.getIdleReason());
        }
    }

    @SuppressWarnings("deprecation")
    private static String statusCodeToString(MediaStatus mediaStatus) {
        if (mediaStatus == null) {
            return null;
        }
        switch (mediaStatus.getPlayerState()) {
            case MediaStatus.PLAYER_STATE_BUFFERING:
                return "PLAYER_STATE_BUFFERING";
            case MediaStatus.PLAYER_STATE_IDLE:
                return "PLAYER_STATE_IDLE";
            case MediaStatus.PLAYER_STATE_PAUSED:
                return "PLAYER_STATE_PAUSED";
            case MediaStatus.PLAYER_STATE_PLAYING:
                return "PLAYER_STATE_PLAYING";
            case MediaStatus.PLAYER_STATE_UNKNOWN:
                return "PLAYER_STATE_UNKNOWN";
            case MediaStatus.PLAYER_STATE_LOADING:
                return "PLAYER_STATE_LOADING";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The callback is registered before load so that status updates during loading reach the
     * listener. On success, preparing ends, onPrepared is followed by onPlayPauseChanged, and play
     * is sent again when autoplay was requested. A failed load reports its Cast status code.
     * Exceptions thrown while setting up are caught and reported as onError(0, 0).
     */
    private void startChromecast(CastSession castSession, RemoteMediaClient remoteMediaClient, MediaInfo mediaInfo, MediaLoadOptions mediaLoadOptions) {
        try {
            remoteMediaClient.registerCallback(mOnStatusUpdatedListener);
            // Routes messages arriving on the media namespace to the client.
            castSession.setMessageReceivedCallbacks(remoteMediaClient.getNamespace(), remoteMediaClient);

            remoteMediaClient.load(mediaInfo, mediaLoadOptions)
                    .setResultCallback(mediaChannelResult -> {
                        Status status = mediaChannelResult.getStatus();
                        if (status.isSuccess()) {
                            isPreparing = false;
                            if (mListener != null) {
                                mListener.onPrepared();
                                mListener.onPlayPauseChanged();
                            }
                            if (mediaLoadOptions.getAutoplay()) {
                                remoteMediaClient.play();
                            }
                        } else {
                            int errorCode = status.getStatusCode();
                            if (mListener != null) {
                                mListener.onError(errorCode, 0);
                            }
                        }
                    });
        } catch (IllegalArgumentException | IOException | IllegalStateException | SecurityException e2) {
            Timber.e(e2, e2.getMessage());
            isPreparing = false;
            if (mListener != null) {
                mListener.onError(0, 0);
            }
        }
    }
}
