/*
 * The SDK's video player view: a CustomVideoView in a RelativeLayout with an optional progress bar; it reports start,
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
    private RelativeLayout view;
    private CustomVideoView videoView;
    private MediaPlayer mediaPlayer;
    private ProgressBar progressBar;
    private OnPreparedListener preparedListener;
    private boolean startWhenPrepared;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (playerState != PlayerState.Playing || videoView == null) return;
            int duration = videoView.getDuration();
            if (duration > 0) {
                float done = (float) videoView.getCurrentPosition() / duration;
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
        view = new RelativeLayout(context);
        videoView = new CustomVideoView(context);
        videoView.setId(R.string.dioVideoView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.addView(videoView, params);
        videoView.setOnPreparedListener(player -> {
            mediaPlayer = player;
            player.setLooping(false);
            playerState = PlayerState.Prepared;
            if (preparedListener != null) preparedListener.onPrepared();
            if (startWhenPrepared) play();
        });
        videoView.setOnCompletionListener(player -> {
            playerState = PlayerState.Completed;
            signalOnce("complete");
            for (OnCompletionListener listener : new ArrayList<>(completionListeners)) listener.onComplete();
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            playerState = PlayerState.Error;
            for (OnErrorListener listener : new ArrayList<>(errorListeners)) listener.onError(what, extra, "media player error " + what + "/" + extra);
            return true;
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

    public void prepareVideo(Uri uri, OnPreparedListener listener) {
        preparedListener = listener;
        videoView.setVideoURI(uri);
    }

    public void start(Uri uri, int position) {
        startWhenPrepared = true;
        videoView.setVideoURI(uri);
        if (position > 0) videoView.seekTo(position);
    }

    /** Plays the prepared video (or as soon as it is prepared). */
    public void play() {
        if (playerState == PlayerState.Idle) {
            startWhenPrepared = true;
            return;
        }
        startWhenPrepared = false;
        videoView.start();
        playerState = PlayerState.Playing;
        signalOnce("start");
        for (OnStartListener listener : new ArrayList<>(startListeners)) listener.onStart();
        handler.post(progress);
    }

    public void stop() {
        handler.removeCallbacks(progress);
        videoView.stopPlayback();
        playerState = PlayerState.Idle;
    }

    public void pause() {
        if (!isPlaying()) return;
        videoView.pause();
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

    public int getDuration() { return videoView == null ? 0 : videoView.getDuration(); }

    public void addOnStartListener(OnStartListener listener) { startListeners.add(listener); }

    public void addOnCompleteListener(OnCompletionListener listener) { completionListeners.add(listener); }

    public void addOnErrorListener(OnErrorListener listener) { errorListeners.add(listener); }

    public void addOnSkipListener(OnSkipListener listener) { skipListeners.add(listener); }

    public void addOnEventListener(OnEventListener listener) { eventListeners.add(listener); }
}
