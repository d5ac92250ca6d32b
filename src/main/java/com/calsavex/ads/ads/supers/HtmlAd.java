/*
 * Displays HTML ad markup in a CustomWebView and answers the creative's MRAID calls. preload
 * builds the WebView inside a FrameLayout held by a Container and loads the markup. It reports
 * success or failure either when the page finishes or, if a load timeout is set, from a
 * CountDownTimer that polls the loaded flag set by adLoaded. renderComponents then installs touch
 * and click handling, and once the ad is loaded showContainer attaches the view and calls
 * displayAd, which re-enables JavaScript if detachLayout turned it off, fires the MRAID ready and
 * state events and schedules the optional auto close. The MRAID getters read the shared container
 * and webView fields and convert pixels to dp through the container, while triggerEvent pushes
 * events back into the page.
 */
package com.calsavex.ads.ads.supers;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsavex.ads.Controller;
import com.calsavex.ads.DioGenericActivity;
import com.calsavex.ads.R;
import com.calsavex.ads.ScreenCapture;
import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.components.Container;
import com.calsavex.ads.ads.components.CustomWebView;
import com.calsavex.ads.ads.components.MraidAdController;
import com.calsavex.ads.ads.components.OmController;
import com.calsavex.ads.ads.components.VideoPlayer;
import com.calsavex.ads.ads.tools.Utils;
import com.calsavex.ads.exceptions.ErrorLevel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HtmlAd extends AdUnit implements MraidAdController.MraidAd {
	/**
	 * Read from adLoadTimeoutMS; 0 makes preload report on page finish, a positive value switches
	 * it to the countdown timer path.
	 */
	public int loadTimeoutMs;
	/**
	 * Keeps the adLoadLatency metric to one beacon per preload, because onPageFinished can fire
	 * again after the reload in displayAd.
	 */
	public boolean latencyReported;
	public long loadStartTime;
	/**
	 * Once true, a late adLoaded no longer marks the ad loaded and the countdown timer stops; set
	 * through setFallbackTriggered.
	 */
	public boolean fallbackTriggered;
	public boolean mraidEnvCreated;
	public ImageView logoView;
	public FrameLayout adLayout;
	/**
	 * Starts as "loading" in preload and becomes "default" in displayAd; setContainerState also
	 * sends it to the page.
	 */
	public String containerState;
	public boolean isViewable;
	public JSONObject orientationProperties;
	/**
	 * Limits SSL error reporting to the first error seen by this ad.
	 */
	public boolean sslErrorLogged;
	/**
	 * Keeps the MRAID ready event to one firing even when displayAd runs more than once.
	 */
	public boolean mraidReadyEventTriggered;
	public CustomWebView webView;
	public Container container;
	/**
	 * While true, external URL clicks from the page are ignored; only a short tap in the touch
	 * listener clears it.
	 */
	public boolean disableFalseClick;
	/**
	 * Created at the end of a successful preload, posted on the WebView by displayAd, and removed
	 * by closeAd or by a click on a web URL.
	 */
	public CloseAdTask closeAdRunnable;
	/**
	 * Set when displayAd reloads the page so the next onPageFinished skips the success broadcast
	 * and then clears it.
	 */
	public boolean isReloading;

	public HtmlAd(String placementId, JSONObject adPayload, JSONObject data) {
		super(placementId, adPayload, data);

		// optInt falls back to 0 when the key is missing or not numeric, which selects the
		// page-finished path.
		this.loadTimeoutMs = adPayload.optInt("adLoadTimeoutMS", 0);
		if (loadTimeoutMs > 0) {
			Log.d("HtmlAd", "adLoaded Timeout detected "+loadTimeoutMs+" ms");
		}
	}
	
	public abstract void setupContainerFeatures();
	public abstract void scaleWebView();

	@Override
	public void setExpandProperties(String properties) {}

	@Override
	public CustomWebView getCurrentWebView() {
		return webView;
	}

	@Override
	public void adLoaded(){
		// After a fallback the creative's late load signal is ignored, so loaded stays false.
		if (!this.fallbackTriggered){
			Log.d("HtmlAd", "Mraid Ad call method adLoaded ");
			loaded = true;
		}
	}

	public void callClickTracking() {
		// optString returns an empty string when the key is absent; the generated impression URL
		// is then reused with every "?imp" replaced by "?click".
		String clickBeacon = data.optString("clickTracking");
		if (!clickBeacon.isEmpty()) {
			callBeacon(clickBeacon);
		}else {
			callBeacon(generateImpBeacon().replace("?imp", "?click"));
		}
	}

	@Override
	public void callImpBeacon() {
		String beacon = data.optString("imp");
		if (beacon.length() > 0) {
			callBeacon(beacon);
		}else {
			callBeacon(generateImpBeacon());
		}
		Log.d("HtmlAd", "calling impression beacon: " + beacon);
		// Extra impression beacons always fire after the main one, whichever URL was used.
		callExtraImpressionBeacons();
	}

	public void callMetricTracking(String metric) {

		// Metric beacons reuse the impression URL, and the metric text is appended raw, so
		// "adLoadLatency&adLoadLatencyVal=1.2" adds two query parameters.
		String beacon = this.data.optString("imp");
		if (beacon.isEmpty()) {
			beacon = this.generateImpBeacon();
		}

		beacon += "&metric="+metric;

		Log.d("HtmlAd", "calling "+metric+" metric beacon on " + beacon);

		callBeacon(beacon);
	}

	@Override
	public void closeAd() {
		// Reads the activity field once so the null check and finish act on the same reference.
		DioGenericActivity activityRef = activity;
		if (activityRef != null) {
			// Drops any pending auto close so the task cannot run closeAd a second time after the
			// activity finishes.
			if (webView != null && closeAdRunnable != null){
				webView.removeCallbacks(closeAdRunnable);
				closeAdRunnable = null;
			}
			
			if (container != null) {
				container.removeDelayedCallbacks();
			}
			activityRef.finish();
		}
	}

	/**
	 * Sends the MRAID exposureChange event with params [delayMs, rect]; nothing is sent without
	 * both container and WebView, and on a JSON error only the delay goes out.
	 */
	public void collectAndTriggerEvent(int delayMs){

		final JSONArray params = new JSONArray();
		params.put(delayMs);
		if (this.container != null && webView != null) {
			try {
				JSONObject exposureChangeData = new JSONObject();
				Rect oRect = new Rect();
				this.container.getLayout().getGlobalVisibleRect(oRect);
				Rect sRect = new Rect();
				webView.getGlobalVisibleRect(sRect);
				int xPosition = this.container.getDpFromPx(sRect.left);
				int yPosition = this.container.getDpFromPx(sRect.top);
				int width = this.container.getDpFromPx(sRect.width());
				int height = this.container.getDpFromPx(sRect.height());
				exposureChangeData.put("x", xPosition);
				exposureChangeData.put("y", yPosition);
				exposureChangeData.put("width", width);
				exposureChangeData.put("height", height);
				// Percent of the WebView hidden: a 400 dp tall view with 300 dp visible gives 100
				// - 300*100/400 = 25. A zero height yields 0 rather than dividing by zero.
				double visibilityMark = (webView.getHeight() == 0) ? 0 : 100.0 - (double) height * 100.0 / (double) this.container.getDpFromPx(webView.getHeight());
				// The mark is negated when the container's visible top is at or below the
				// WebView's visible top, so the sign tells the two cases apart.
				visibilityMark = (oRect.top >= sRect.top) ? -visibilityMark : visibilityMark;
				exposureChangeData.put("visibilityMark", visibilityMark);

				params.put(exposureChangeData);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			this.triggerEvent("exposureChange", params);
		}
	}

	@Override
	public void createMraidEnvObject(){
		// Defines window.MRAID_ENV in the page with MRAID version 3.0 and SDK identifiers; the
		// script's return value is discarded.
		JSONObject mraidEnvObject = new JSONObject();
		try {
			mraidEnvObject.put("version", "3.0");
			mraidEnvObject.put("sdk", "com.calsavex SDK");
			mraidEnvObject.put("sdkVersion", "4.7.8");
			String command = "window.MRAID_ENV = " + mraidEnvObject.toString() + ";";
			webView.evaluateJavascript(command, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
				}
			});
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Turning JavaScript off stops page scripts while detached; displayAd later sees it disabled,
	 * turns it back on and reloads the page.
	 */
	public void detachLayout(){
		if (this.webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
		}
		if (this.container != null && this.container.getContainedView() != null) {
			this.container.removeReferences();
		}
		this.container = null;
	}

	@Override
	public String getContainerState() {
		return containerState;
	}

	@Override
	public Context getContext(){
		return this.context.get();
	}

	@Override
	public String getCurrentAppOrientation() {
		DioGenericActivity activityRef = activity;
		JSONObject currentAppOrientation = new JSONObject();
		if (activityRef == null) {
			return currentAppOrientation.toString();
		}
		String orientation = null;

		// Any orientation other than portrait or landscape leaves the value null, and org.json's
		// put with null drops the key from the result.
		switch(activityRef.getOrientation()) {
				
			case Configuration.ORIENTATION_PORTRAIT:
				orientation =  "portrait";
				break;
				
			case Configuration.ORIENTATION_LANDSCAPE:
				orientation =  "landscape";
				break;
		}
		
		// Counted as locked unless the activity requested unspecified or sensor orientation.
		boolean locked = (activityRef.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && 
			activityRef.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			
		try {
			currentAppOrientation.put("orientation", orientation);
				currentAppOrientation.put("locked", locked);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return currentAppOrientation.toString();
	}

	@Override
	public String getCurrentPosition() {
		JSONObject mraidCurrentPosition = new JSONObject();
		try {
			// Reports the WebView's left and top within its parent plus its size, all in dp; the
			// early return gives an empty JSON object.
			if ((this.container == null || this.container.getLayout() == null) || webView == null) {
				return mraidCurrentPosition.toString();
			}
			int xPosition = this.container.getDpFromPx(webView.getLeft());
			int yPosition = this.container.getDpFromPx(webView.getTop());
			mraidCurrentPosition.put("x", xPosition);
			mraidCurrentPosition.put("y", yPosition);

			int width = this.container.getDpFromPx(webView.getWidth());
			int height = this.container.getDpFromPx(webView.getHeight());
			mraidCurrentPosition.put("width", width);
			mraidCurrentPosition.put("height", height);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return mraidCurrentPosition.toString();
	}
	
	@Override
	public String getDefaultPosition() {
		JSONObject mraidDefaultPosition = new JSONObject();
		try {
			// Unlike getCurrentPosition, uses the container layout's bounds rather than the
			// WebView's.
			if (this.container == null || this.container.getLayout() == null) {
				return mraidDefaultPosition.toString();
			}
			int xPosition = this.container.getDpFromPx(this.container.getLayout().getLeft());
			int yPosition = this.container.getDpFromPx(this.container.getLayout().getTop());
			mraidDefaultPosition.put("x", xPosition);
			mraidDefaultPosition.put("y", yPosition);

			int width = this.container.getDpFromPx(this.container.getLayout().getWidth());
			int height = this.container.getDpFromPx(this.container.getLayout().getHeight());
			mraidDefaultPosition.put("width", width);
			mraidDefaultPosition.put("height", height);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return mraidDefaultPosition.toString();
	}
	
	@Override
	public String getExpandProperties() {
		JSONObject mraidExpandProperties = new JSONObject();
		try {
			// Size comes from the container layout; useCustomClose and isModal are fixed, and
			// setExpandProperties ignores input, so nothing from the page changes them.
			if (this.container == null || this.container.getLayout() == null) {
				return mraidExpandProperties.toString();
			}
			int width = this.container.getDpFromPx(this.container.getLayout().getWidth());
			int height = this.container.getDpFromPx(this.container.getLayout().getHeight());
			mraidExpandProperties.put("width", width);
			mraidExpandProperties.put("height", height);

			mraidExpandProperties.put("useCustomClose", false);
			mraidExpandProperties.put("isModal", true);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return mraidExpandProperties.toString();

	}
	
	@Override
	public String getMaxSize() {
		JSONObject mraidMaxSize = new JSONObject();
		try {
			// Max size is the WebView's current size in dp.
			if ((this.container == null || this.container.getLayout() == null) || webView == null){
				return mraidMaxSize.toString();
			}
			int width = this.container.getDpFromPx(webView.getWidth());
			int height = this.container.getDpFromPx(webView.getHeight());
			mraidMaxSize.put("width", width);
			mraidMaxSize.put("height", height);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return mraidMaxSize.toString();
	}
	
	@Override
	public String getOrientationProperties() {
		// Null until preload creates the defaults.
		return orientationProperties != null ? orientationProperties.toString() : null;
	}
		
	@Override
	public void getScreenScreenCapture(final ScreenCaptureListener listener) {
		// The listener is always called exactly once, with null when the WebView has no size or
		// the container has no layout.
		if (webView != null && webView.getWidth() > 0 && webView.getHeight() > 0) {
			if (this.container == null || this.container.getLayout() == null) {
				listener.onScreenCaptured(null);
				return;
			}
			// Draws the WebView into a full-size ARGB_8888 bitmap.
			Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			webView.draw(canvas);

			Point containerScreenOffset = new Point();
			Rect containerRect = new Rect();
			// The container's visible rect and its screen offset go to Utils.subsRectOffset, and
			// the result is stored in the ScreenCapture with the layout, view and content sizes.
			this.container.getLayout().getGlobalVisibleRect(containerRect, containerScreenOffset);
			final ScreenCapture screenCapture = new ScreenCapture(bitmap,
					this.container.getLayout().getWidth(), this.container.getLayout().getHeight(),
					webView.getWidth(), webView.getHeight(), webView.getContentWidth(),
					webView.getContentHeight(), Utils.subsRectOffset(containerRect, containerScreenOffset));

			listener.onScreenCaptured(screenCapture);
		} else {
			listener.onScreenCaptured(null);
		}
	}
	
	
	@Override
	public String getScreenSize() {
		JSONObject mraidScreenSize = new JSONObject();
		if (this.container != null) {
			// Uses the device's pixel dimensions converted through the container; returns an empty
			// object when there is no container.
			int width = this.container.getDpFromPx(Controller.getInstance().deviceDescriptor.getPxWidth());
			int height = this.container.getDpFromPx(Controller.getInstance().deviceDescriptor.getPxHeight());

			try {
				mraidScreenSize.put("width", width);
				mraidScreenSize.put("height", height);

			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return mraidScreenSize.toString();
	}
	
	@Override
	public boolean isFallbackTriggered() {
		
		return fallbackTriggered;
	}
	
	@Override
	public boolean isMraidEnvObjectCreated() {
		
		return mraidEnvCreated;
	}

	@Override
	public boolean isRedirectDisabled() {
		return disableFalseClick;
	}

	@Override
	public boolean isViewable() {
		return isViewable;
	}

	@Override
	public void logSslError(String error, String url) {
		// Only the first SSL error per ad is logged, as a warning carrying url, placement and ad
		// id.
		if (sslErrorLogged) {
			return;
		}

		JSONObject obj = new JSONObject();

		try {
			obj.put("url", url);
			obj.put("placementId", placementId);
			obj.put("adId", id);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		Log.e("HtmlAd", "SslError: " + error);

		Controller.getInstance().logError("SslError: " + error, "", obj, ErrorLevel.ErrorLevelWarning);
		sslErrorLogged = true;
	}
	
	@Override
	public void openUri(final Uri uri) {
		// Notifies the listener first, then sends click tracking, then redirects.
		if (eventListener != null) {
			eventListener.onClicked(this);
		}

		this.callClickTracking();
		this.redirect(uri.toString());
	}


	@Override
	public void playVideo(final Uri uri) {
		// Removes any earlier player found by its tag so only one video overlay exists at a time.
		if (container.getLayout().findViewWithTag("videoPlayer") != null) {
			container.getLayout().removeView(container.getLayout().findViewWithTag("videoPlayer"));
		}

		final VideoPlayer videoPlayer = new VideoPlayer();
		videoPlayer.addOnStartListener(new VideoPlayer.OnStartListener() {
			@Override
			public void onStart() {
				// Back is disabled while the video plays; completion, error and skip each restore
				// back, show the ad and close button again and hide the player.
				activity.setBackEnabled(false);
			}
		});
		videoPlayer.addOnCompleteListener(new VideoPlayer.OnCompletionListener() {
			@Override
			public void onComplete() {
				activity.setBackEnabled(true);
				container.getContainedView().setVisibility(View.VISIBLE);
				if (container.getCloseButtonContainedView() != null) {
					container.getCloseButtonContainedView().setVisibility(View.VISIBLE);
				}
				videoPlayer.getView().setVisibility(View.GONE);
			}
		});
		videoPlayer.addOnErrorListener(new VideoPlayer.OnErrorListener() {
			@Override
			public void onError(int what, int extra, String message) {
				activity.setBackEnabled(true);
				container.getContainedView().setVisibility(View.VISIBLE);
				if (container.getCloseButtonContainedView() != null) {
					container.getCloseButtonContainedView().setVisibility(View.VISIBLE);
				}
				videoPlayer.getView().setVisibility(View.GONE);
			}
		});

		videoPlayer.addOnSkipListener(new VideoPlayer.OnSkipListener() {
			@Override
			public void onSkip() {
				activity.setBackEnabled(true);
				container.getContainedView().setVisibility(View.VISIBLE);
				if (container.getCloseButtonContainedView() != null) {
					container.getCloseButtonContainedView().setVisibility(View.VISIBLE);
				}
				videoPlayer.stop();
				videoPlayer.getView().setVisibility(View.GONE);
			}
		});

		// A skippable player with timer and sound control; skipAfter is 1.
		videoPlayer.setFeature("showTimer", true);
		videoPlayer.setFeature("skippable", true);
		videoPlayer.setOption("skipAfter", 1);
		videoPlayer.setFeature("soundControl", true);
		videoPlayer.setFeature("continuous", true);
		videoPlayer.render(context.get());

		videoPlayer.getView().setTag("videoPlayer");
		videoPlayer.getView().setBackgroundColor(Color.BLACK);
		videoPlayer.setBackground(new ColorDrawable(Color.BLACK));
		videoPlayer.start(uri, 0);

		RelativeLayout.LayoutParams videoPlayerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The player fills the container layout; the ad and close button become INVISIBLE so they
		// keep their layout space for when they are shown again.
		container.getLayout().addView(videoPlayer.getView(), videoPlayerLayoutParams);
		container.getContainedView().setVisibility(View.INVISIBLE);
		if (container.getCloseButtonContainedView() != null) {
			container.getCloseButtonContainedView().setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void preload() {
		// Resets the load flags so preload can be run again on the same instance.
		loaded = false;
		fallbackTriggered = false;
		mraidEnvCreated = false;
		latencyReported = false;

		// Built on the application context, so the views are not tied to the activity that later
		// shows them.
		Context appContext = Controller.getInstance().getContext().getApplicationContext();
		container = new Container(appContext);

		try {
			webView = new CustomWebView(appContext);

			webView.setId(R.string.dioCustomWebView);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setPadding(0, 0, 0, 0);
			adLayout = new FrameLayout(appContext);
			adLayout.setId(R.string.dioAdContainerLayout);
			FrameLayout.LayoutParams layoutParamsWebView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParamsWebView.setMargins(0, 0, 0 ,0);
			webView.setLayoutParams(layoutParamsWebView);
			adLayout.addView(webView);

			// The wrapper is sized from getWidth and getHeight; the WebView fills it.
			FrameLayout.LayoutParams wrapperLayoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
			adLayout.setLayoutParams(wrapperLayoutParams);
			container.setView(adLayout);

			// A page error destroys the WebView, closes the ad and reports a preload error.
			webView.addPageErrorListener(new CustomWebView.PageErrorListener() {
				@Override
				public void onPageError() {
					webView.destroy();
					close();
					broadcastPreloadError();
				}
			});

			// With no timeout, success is reported from onPageFinished; otherwise from the
			// countdown timer below.
			if (loadTimeoutMs == 0) {

				webView.addPageStartedListener(new CustomWebView.PageStartedListener() {
					@Override
					public void onPageStarted() {
						loadStartTime = System.currentTimeMillis();
					}
				});

				webView.addPageFinishedListener(new CustomWebView.PageFinishedListener() {
					@Override
					public void onPageFinished() {

						long currentTime = System.currentTimeMillis();
						// Latency is in seconds with one decimal and a US locale for the dot:
						// started at 1000 ms and finished at 2240 ms gives 1.24, sent as "1.2".
						double loadTimeSec = (currentTime - loadStartTime) / 1000.0;

						if (!latencyReported) {
							callMetricTracking(String.format(Locale.US, "adLoadLatency&adLoadLatencyVal=%.1f", loadTimeSec));
							latencyReported = true;
						}
						// No success broadcast after a fallback or for the reload started by
						// displayAd.
						if (!fallbackTriggered && !isReloading) {
							broadcastPreloadSuccess();
						}

						if (isReloading) {
							isReloading = false;
						}
					}
				});

			} else {
				Log.d("HtmlAd", "Waiting for ad response... Start countdown timer " + loadTimeoutMs + " ms.");
				// Ticks every 100 ms: a tick stops the timer on fallback, or broadcasts success
				// and stops as soon as the ad is loaded. If time runs out, success is broadcast
				// when loaded, else fallback runs unless it already has. This path sends no
				// latency metric.
				new CountDownTimer(loadTimeoutMs,100) {
					@Override
					public void onFinish() {
						if (loaded) {
							broadcastPreloadSuccess();
							return;
						}

						Log.d("HtmlAd", "Ad failed to load by timeout. Fallback metric applied.");

						if (!fallbackTriggered) {
							HtmlAd.this.fallback();
						}
					}

					@Override
					public void onTick(long millisUntilFinished) {
						if (fallbackTriggered) {
							this.cancel();
						}
						if (loaded) {
							broadcastPreloadSuccess();
							this.cancel();
						}
					}
				}.start();
			}

			// Loads "<html/>" when the payload has no markup.
			String markup = data.optString("markup", "<html/>");

			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
			webView.getSettings().setLoadWithOverviewMode(true);
			containerState = "loading";
			// Defaults allow orientation change and force none until the creative calls
			// setOrientationProperties.
			orientationProperties = new JSONObject();

			try {
				orientationProperties.put("allowOrientationChange", true);
				orientationProperties.put("forceOrientation", "none"); // portrait, landscape, none
			} catch (JSONException ex) {
				ex.printStackTrace();
			}

			// MRAID handling is enabled with this ad as the handler before the markup is loaded,
			// and the adLoad metric is sent right after the load is requested.
			webView.enableMraid(this);
			webView.loadMarkup(markup);
			callMetricTracking("adLoad");

			// Created only on this success path; displayAd posts it.
			closeAdRunnable = new CloseAdTask();

		} catch (Exception ex) {
			// Any failure during setup is logged with its full stack trace and reported as a
			// preload error.
			StringWriter errors = new StringWriter();
			ex.printStackTrace(new PrintWriter(errors));
			Controller.getInstance().logError("preload ad error", errors.toString(), ErrorLevel.ErrorLevelError);
			ex.printStackTrace();
			broadcastPreloadError();
		}
	}

	public void renderComponents(){

		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setLoadWithOverviewMode(true);

		// Tracks taps so only short taps may open URLs: down records the time and blocks, move and
		// cancel block and consume the event, and an up within 100 ms of down unblocks. For
		// example, an up 80 ms after down allows the click, while 150 ms leaves it blocked.
		webView.setOnTouchListener(new View.OnTouchListener() {
			private long touchDownTime = 0L;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchDownTime = System.currentTimeMillis();
						disableFalseClick = true;
						break;
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_CANCEL:
						disableFalseClick = true;
						return true;
					case MotionEvent.ACTION_UP:
						// treat as openUrl
						if (System.currentTimeMillis() - touchDownTime < 100L) {
							disableFalseClick = false;
						}
						break;
				}
				return false;
			}
		});

		// Ignored unless a short tap just unblocked it. A URL matching WEB_URL cancels the pending
		// auto close, and the impression is marked before click tracking and the redirect.
		webView.setExternalUrlClickListener((url) -> {
			if (disableFalseClick) {
				return;
			}

			if (Patterns.WEB_URL.matcher(url).matches()) {
				webView.removeCallbacks(closeAdRunnable);
			}

			if (!this.impressed) {
				this.markImpressed();
			}
			this.callClickTracking();
			this.redirect(url);
		});

		// The container is shown only if the ad has already loaded.
		if (loaded) {
			this.showContainer();
		}

		this.scaleWebView();

		// Blocks clicks again after setup, so only a later short tap allows them.
		disableFalseClick = true;
	}

	@Override
	public void setContainerState(String state) {
		containerState = state;

		// Pushes the new state to the page as MRAID stateChange.
		JSONArray params = new JSONArray();
		params.put(containerState);

		triggerEvent("stateChange", params);
	}

	@Override
	public void setFallbackTriggered(boolean state) {
		
		this.fallbackTriggered = state;
		Controller.getInstance().logMessage("Fallback triggered", Log.DEBUG,"HtmlAd");
	}
	
	@Override
	public void setMraidEnvObjectCreated(boolean state) {
		this.mraidEnvCreated = state;
	}

	public void setOmAdSession(WebView it, View[] obstructions) {
		// An Open Measurement session is created only when the controller enables it.
		if (Controller.getInstance().getOpenMeasurementEnabled()) {
			super.setOmAdSession(OmController.getInstance().createHtmlAdSession(it, obstructions));
		}
	}

	@Override
	public void setOrientationProperties(String jsonString) {
		try {
			JSONObject properties = new JSONObject(jsonString);
			// Both keys are applied only while an activity exists: allowOrientationChange false
			// locks to NOSENSOR, true sets UNSPECIFIED. forceOrientation runs afterwards, so its
			// requested orientation wins when both are given.
			if (properties.has("allowOrientationChange") && this.activity != null) {
				boolean allowOrientationChange = properties.getBoolean("allowOrientationChange");
				try {
					orientationProperties.put("allowOrientationChange", allowOrientationChange);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				if (!allowOrientationChange) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
				} else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
			}
			if (properties.has("forceOrientation") && this.activity != null) {
				String result = properties.getString("forceOrientation");
				try {
					orientationProperties.put("forceOrientation", result);
					switch (result) {
						case "portrait" :
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
							break;
						case "landscape" :
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
							break;
						// Any value other than portrait or landscape, including "none", sets
						// UNSPECIFIED.
						default:
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void setViewable(boolean state) {
		isViewable = state;
		
		JSONArray params = new JSONArray();
		
		params.put(isViewable);
		
		// Pushes the new value to the page as MRAID viewableChange.
		triggerEvent("viewableChange", params);
	}
	
	@Override
	public void triggerError(String method, String message) {
		// Posted to the WebView's thread so callers on any thread can report errors, since WebView
		// calls must run on the UI thread.
		webView.post(new Runnable() {
			  @Override
			  public void run() {
				  JSONArray params = new JSONArray();
				
				  params.put(method);
				  params.put(message);
				
				  triggerEvent("error", params);
			  }
		});
	}
	
	public void triggerEvent(String event, JSONArray data){
		
		// The event name is quoted and the params inlined as JSON; the call is skipped in the page
		// when mraidController is not defined. Results are ignored.
		String command = "if(mraidController) mraidController.triggerEvent(\"" + event + "\"," + data.toString() + ");";
		webView.evaluateJavascript(command, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String s) { }
		});
	}

	public final void attachWebViewToContainer() {
		FrameLayout containerLayout;

		// A WebView with no parent is wrapped in a new FrameLayout sized from getWidth and
		// getHeight; otherwise its current parent, adLayout after preload, is reused and cast to
		// FrameLayout.
		if (webView.getParent() == null) {
			containerLayout = new FrameLayout(context.get().getApplicationContext());
			containerLayout.addView(webView);
			FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
			containerLayout.setLayoutParams(containerLayoutParams);
			container.setView(containerLayout);
		} else {
			container.setView((FrameLayout) webView.getParent());
		}
	}

	public final void callExtraImpressionBeacons() {
		try {
			// getJSONArray throws when impExtra is missing, which is caught and logged; a
			// non-string entry throws as well and stops the remaining beacons.
			JSONArray impExtra = data.getJSONArray("impExtra");
			if (impExtra.length() > 0) {
				for (int i = 0; i < impExtra.length(); i++) {
					String beaconUrl = (String) impExtra.get(i);
					callBeacon(beaconUrl);
					Log.d("HtmlAd", "Calling Extra impression beacon: " + beaconUrl);
				}
			}
		} catch (Exception ex) {
			Log.e("HtmlAd", "Failed to get extra impression beacons  " + ex);
		}
	}

	public final void addLogoView() {
		int logoDp = AdUnit.getPxToDp(8);
		int verticalPadding = AdUnit.getPxToDp(1);
		int horizontalPadding = AdUnit.getPxToDp(1);
		int logoIconSize = AdUnit.getPxToDp(19);

		FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(logoIconSize, logoIconSize);
		logoLayoutParams.gravity = Gravity.START;
		// Interscroller ads get a 50 top margin so the logo sits lower; other ads use 8 on the top
		// and start.
		if (this instanceof InterscrollerAdInterface){
			logoLayoutParams.setMargins(logoDp, AdUnit.getPxToDp(50), logoDp, 0);
		}else{
			logoLayoutParams.setMargins(logoDp, logoDp, 0, 0);
		}
		logoView = new ImageView(context.get().getApplicationContext());
		logoView.setImageResource(R.drawable.dio_logo_png);
		logoView.setBackgroundColor(Color.TRANSPARENT);
		// ImageView.setAlpha(int) takes 0 to 255, so 130 is roughly half opacity.
		logoView.setAlpha(130);
		logoView.setLayoutParams(logoLayoutParams);
		logoView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		// Index 1 puts the logo above the WebView at index 0 in adLayout.
		adLayout.addView(logoView, 1);
	}

	public final void displayAd(){
		// Subclass features are set up before the container renders.
		this.setupContainerFeatures();
		webView.setBackgroundColor(Color.BLACK);
		container.render();
		// JavaScript is off only after detachLayout; the reload that follows is marked so
		// onPageFinished does not broadcast success again.
		if (!webView.getSettings().getJavaScriptEnabled()) {
			webView.getSettings().setJavaScriptEnabled(true);
			isReloading = true;
			webView.reload();
		}

		setViewable(true);
		setContainerState("default");

		if (!mraidReadyEventTriggered) {
			triggerEvent("ready", new JSONArray());
			mraidReadyEventTriggered = true;
		}

		// autoClose is in seconds and converted to ms. With autoClose 5, xButtonAfter 0 and
		// xButtonCountdown 5, 5000 <= 5000, so the close moves to 6000 ms and the ad never
		// auto-closes before the close button can appear.
		int autoCloseAfterSec = this.data.optInt("autoClose", 0) * 1000;
		if (autoCloseAfterSec > 0) {
			int xBtnCountdownSec = this.data.optInt("xButtonCountdown", 5);
			int xBtnAppearsAfterSec = this.data.optInt("xButtonAfter", 0);
			int timeBeforeXBtnAppearsMs = (xBtnAppearsAfterSec * 1000) + (xBtnCountdownSec * 1000);
			if (autoCloseAfterSec <= timeBeforeXBtnAppearsMs) {
				autoCloseAfterSec = timeBeforeXBtnAppearsMs + 1000;
			}
			webView.postDelayed(closeAdRunnable, autoCloseAfterSec);
		}
	}
	
	public final void showContainer(){
		// Without a container, a new one on the current context is attached and displayed with no
		// logo; otherwise the WebView is attached only if the container is empty, and the logo is
		// added when isWatermarkNeeded is set.
		if(this.container == null){
			this.container = new Container(context.get());

			attachWebViewToContainer();
			displayAd();
		}else {
			if(this.container.getContainedView() == null){
				attachWebViewToContainer();
			}

			displayAd();

			if (isWatermarkNeeded) {
				addLogoView();
			}
		}
	}

	/**
	 * Runnable posted on the WebView by displayAd so the auto close calls closeAd on the UI
	 * thread.
	 */
	public class CloseAdTask implements Runnable {

		public CloseAdTask() {}
		@Override
		public void run() {
			HtmlAd.this.closeAd();
		}
	}
}
