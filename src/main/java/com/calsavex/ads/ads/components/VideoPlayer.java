/*
 * The SDK's video player view: a MediaPlayer shown on a CustomVideoView's surface in a RelativeLayout with an optional
 * progress bar; it reports start,
 * completion, errors and skips to its listeners and its tracking events (start, quartiles, complete, click, mute,
 * unmute, pause, resume, skip) to its event listeners.
 */
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calsavex.ads.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoPlayer {
    public enum PlayerState { Idle, Prepared, Playing, Paused, Completed, Error }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnCompletionListener {
        void onComplete();
    }

    public interface OnErrorListener {
        void onError(int what, int extra, String message);
    }

    public interface OnSkipListener {
        void onSkip();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnEventListener {
        void onEvent(String event);
    }

    public PlayerState playerState = PlayerState.Idle;
    private final Map<String, Boolean> features = new HashMap<>();
    private final Map<String, Integer> options = new HashMap<>();
    private final List<OnStartListener> startListeners = new ArrayList<>();
    private final List<OnCompletionListener> completionListeners = new ArrayList<>();
    private final List<OnErrorListener> errorListeners = new ArrayList<>();
    private final List<OnSkipListener> skipListeners = new ArrayList<>();
    private final List<OnEventListener> eventListeners = new ArrayList<>();
    private final Set<String> signalled = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private RelativeLayout view;
    private CustomVideoView videoView;
    private MediaPlayer mediaPlayer;
    private ProgressBar progressBar;
    private OnPreparedListener preparedListener;
    private boolean startWhenPrepared;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (playerState != PlayerState.Playing || mediaPlayer == null) return;
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                float done = (float) mediaPlayer.getCurrentPosition() / duration;
                if (progressBar != null) progressBar.setProgress((int) (done * 100));
                if (done >= 0.25f) signalOnce("firstQuartile");
                if (done >= 0.5f) signalOnce("midpoint");
                if (done >= 0.75f) signalOnce("thirdQuartile");
            }
            handler.postDelayed(this, 100);
        }
    };

    public VideoPlayer() {
    }

    public void render(Context context) {
        this.context = context;
        view = new RelativeLayout(context);
        videoView = new CustomVideoView(context);
        videoView.setId(R.string.dioVideoView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.addView(videoView, params);
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
    }

    public RelativeLayout getView() { return view; }

    public CustomVideoView getVideoView() { return videoView; }

    public MediaPlayer getMediaPlayer() { return mediaPlayer; }

    /** showTimer, skippable, soundControl, continuous, showProgress, viewabilityChange, interscrollerStyle. */
    public void setFeature(String name, boolean on) { features.put(name, on); }

    /** skipAfter (s). */
    public void setOption(String name, int value) { options.put(name, value); }

    public void setBackground(Drawable drawable) {
        if (view != null) view.setBackground(drawable);
    }

    /** Prepares the media (a plain path or a URI) and tells the listener when it is ready. */
    public void prepareVideo(Uri uri, OnPreparedListener listener) {
        preparedListener = listener;
        if (mediaPlayer != null) mediaPlayer.release();
        playerState = PlayerState.Idle;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            playerState = PlayerState.Prepared;
            float volume = getVolumeLevel();
            player.setVolume(volume, volume);
            if (preparedListener != null) preparedListener.onPrepared();
            if (startWhenPrepared) play();
        });
        mediaPlayer.setOnCompletionListener(player -> {
            handler.removeCallbacks(progress);
            playerState = PlayerState.Completed;
            signalOnce("complete");
            for (OnCompletionListener completion : new ArrayList<>(completionListeners)) completion.onComplete();
        });
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            playerState = PlayerState.Error;
            for (OnErrorListener error : new ArrayList<>(errorListeners)) error.onError(what, extra, "media player error " + what + "/" + extra);
            return true;
        });
        try {
            if (uri.getScheme() == null) mediaPlayer.setDataSource(uri.getPath());
            else mediaPlayer.setDataSource(context, uri);
            if (videoView.getHolder().getSurface() != null && videoView.getHolder().getSurface().isValid()) mediaPlayer.setDisplay(videoView.getHolder());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            playerState = PlayerState.Error;
            for (OnErrorListener error : new ArrayList<>(errorListeners)) error.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, String.valueOf(e));
        }
    }

    public void start(Uri uri, int position) {
        startWhenPrepared = true;
        prepareVideo(uri, () -> {
            if (position > 0) mediaPlayer.seekTo(position);
        });
    }

    /** Plays the prepared video (or as soon as it is prepared). */
    public void play() {
        if (playerState == PlayerState.Idle) {
            startWhenPrepared = true;
            return;
        }
        if (mediaPlayer == null || playerState == PlayerState.Error) return;
        startWhenPrepared = false;
        mediaPlayer.start();
        playerState = PlayerState.Playing;
        signalOnce("start");
        for (OnStartListener listener : new ArrayList<>(startListeners)) listener.onStart();
        handler.post(progress);
    }

    public void stop() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        playerState = PlayerState.Idle;
    }

    public void pause() {
        if (!isPlaying()) return;
        handler.removeCallbacks(progress);
        mediaPlayer.pause();
        playerState = PlayerState.Paused;
        signalEvent("pause");
    }

    public void resume() {
        if (playerState != PlayerState.Paused && playerState != PlayerState.Prepared) return;
        if (playerState == PlayerState.Paused) signalEvent("resume");
        play();
    }

    public boolean isPlaying() { return playerState == PlayerState.Playing; }

    public void setVisible(boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void addProgressBar(ProgressBar bar) {
        progressBar = bar;
        bar.setMax(100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.addView(bar, params);
    }

    /** Without a frame the video fills the layout. */
    public void setupLayoutForFrameless() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(params);
    }

    public void skip() {
        signalEvent("skip");
        for (OnSkipListener listener : new ArrayList<>(skipListeners)) listener.onSkip();
    }

    public void signalEvent(String event) {
        for (OnEventListener listener : new ArrayList<>(eventListeners)) listener.onEvent(event);
    }

    private void signalOnce(String event) {
        if (signalled.add(event)) signalEvent(event);
    }

    public float getVolumeLevel() {
        return Boolean.FALSE.equals(features.get("soundControl")) ? 0f : 1f;
    }

    public int getDuration() {
        return mediaPlayer == null || playerState == PlayerState.Idle || playerState == PlayerState.Error ? 0 : mediaPlayer.getDuration();
    }

    public void addOnStartListener(OnStartListener listener) { startListeners.add(listener); }

    public void addOnCompleteListener(OnCompletionListener listener) { completionListeners.add(listener); }

    public void addOnErrorListener(OnErrorListener listener) { errorListeners.add(listener); }

    public void addOnSkipListener(OnSkipListener listener) { skipListeners.add(listener); }

    public void addOnEventListener(OnEventListener listener) { eventListeners.add(listener); }
}
