/*
 * Builds the interscroller ad units and the overlay views they share. createAdUnit maps a format
 * string to either a web-view display unit or a VAST video unit. Static helpers build the header
 * strip and the "tap to learn more" overlay from placement settings. Each unit owns a
 * ViewabilityMeasurer whose listener marks the impression once viewability reaches the
 * controller's impression percent, then registers an MRC impression (1000 for display, 2000 for
 * video). The display unit adds its header in preload and starts tracking when its container
 * opens. The video unit adds its overlays, tracking and visibility-driven pause/resume in render.
 * Both stop tracking in close.
 */
package com.calsavex.ads.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.InterscrollerPlacement;
import com.calsavex.ads.R;
import com.calsavex.ads.ads.components.Container;
import com.calsavex.ads.ads.components.CustomVideoView;
import com.calsavex.ads.ads.components.SafeWebView;
import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.ads.supers.HtmlAd;
import com.calsavex.ads.ads.supers.InterscrollerAdInterface;
import com.calsavex.ads.ads.supers.VastAd;
import com.calsavex.ads.ads.tools.FileLoader;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * Ad units specific for Interscroller placement
 */
public class Interscroller {
	
	/**
	 * Web-view interscroller unit. preload must run before render, because preload appends the
	 * header to adLayout and render reuses that layout.
	 */
	public static class InterscrollerDisplayAd extends HtmlAd implements InterscrollerAdInterface{
		public RelativeLayout headerLayout;
		public int maxAcceleration;
		public boolean scaleWebviewToAd;
		
		/**
		 * Shared between the open listener, which starts tracking, and close, which stops it.
		 */
		public ViewabilityMeasurer viewabilityMeasurer = new ViewabilityMeasurer(5);
		public ProgressBar progreesBar;


		public InterscrollerDisplayAd(String adId, JSONObject adObj, JSONObject options) {
			super(adId, adObj, options);
			// Both settings come from the ad JSON. maxAcceleration defaults to 0 and
			// scaleWebviewToAd defaults to true when the key is absent.
			maxAcceleration = adObj.optInt("maxAcceleration", 0);
			scaleWebviewToAd = adObj.optBoolean("scaleWebviewToAd", true);
		}

		@Override
		public RelativeLayout getHeaderLayout () {
			return headerLayout;
		}
		
		public int getMaxAcceleration() {
			return maxAcceleration;
		}

		@Override
		public void preload() {
			super.preload();
			
			// The header is appended at index getChildCount(), so it is the last child and is
			// drawn above the ad content already in adLayout.
			headerLayout = createHeaderLayout(getPlacementId());
			adLayout.addView(headerLayout, adLayout.getChildCount());
		}
	
		@Override
		public boolean isReadyToPlay(Context context) {
			// Readiness depends only on a web view package being installed, not on the ad content
			// having loaded.
			return SafeWebView.isWebViewPackageExisted(context);
		}
	
		@Override
		public void render(Context context) {
			this.context = new WeakReference<>(context);
	
			renderComponents();
	
			beenRendered = true;
	
			// Viewability tracking is wired only when the container opens. The !impressed guard
			// skips the setup once an impression has been recorded.
			container.setOnOpenListener(new Container.OnOpenListener() {
	
				@Override
				public void onOpen() {
					if (!impressed) {
						// The progress bar is passed alongside the web view in an array.
						setOmAdSession(webView, new View[] {progreesBar});
						
						viewabilityMeasurer.addOnViewabilityChangeListener(new ViewabilityMeasurer.OnViewabilityChangeListener() {

							@Override
							public void onViabilityChange(int viewabilityPercent, ViewabilityMeasurer.POSISTION position) {
								
								// Each viewability change is reported twice: once through
								// collectAndTriggerEvent and once as a "viewabilityPosition" event
								// carrying the array [percent, position].
								collectAndTriggerEvent(viewabilityPercent);
								triggerEvent("viewabilityPosition", new JSONArray().put(viewabilityPercent).put(position));
								
								// Example: with an impression percent of 50, a change to 60 marks
								// the impression and registers the MRC check with 1000. Later
								// changes are skipped by the impressed flag.
								if (viewabilityPercent >= Controller.getInstance().getImpTrackingPercent() && !impressed) {
										
									markImpressed();
									
									registerMRCImpression(viewabilityMeasurer, 1000);
								}
							}
						});
						
						viewabilityMeasurer.track(getView());
	
					}
					
				}
				
			});
	
			// The cast requires adLayout to hold RelativeLayout.LayoutParams, otherwise it throws
			// ClassCastException. The layout is made to fill its parent with no margins.
			RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
			adLayoutParams.setMargins(0, 0, 0, 0);
			adLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			adLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			
			try {
				// If the placement lookup fails, the stack trace is printed and the background
				// colour is left unchanged.
				int bgColor =  ((InterscrollerPlacement) Controller.getInstance().getPlacement(placementId)).getBackGroundColor();
				adLayout.setBackgroundColor(bgColor);
			} catch (DioSdkException e) {
				e.printStackTrace();
			}
	
		}
	
		@Override
		public View getView() {
			return container.getLayout();
		}
	
		@Override
		public void close() {
			super.close();
			
			// Setting the height to 0 collapses the slot so it takes no space in the host layout.
			// Tracking is stopped only inside this branch, that is, when the view and its params
			// exist.
			if (getView() != null && getView().getLayoutParams() != null) {
				getView().getLayoutParams().height = 0;
				getView().requestLayout();
				
				if (viewabilityMeasurer != null)
					viewabilityMeasurer.stopTracking();
			}
			
	
			if (webView != null) {
				// WebView methods must run on the main thread. Off the main thread, destroy is
				// posted to the main looper instead of being called directly.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					try {
						webView.destroy();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							webView.destroy();
						}
					});
				}
			}
	
		}
	
		@Override
		public void setupContainerFeatures() {
			
		}
	
		@Override
		public void useCustomClose(boolean isCustom) {
		}
	
		@Override
		public void openUri(Uri uri) {
			// While disableFalseClick is set, every URI open is dropped before it reaches the
			// superclass.
			if (disableFalseClick)
				return;
			super.openUri(uri);
		}
		
		@Override
		public void scaleWebView () {
			// WebView.setInitialScale takes a percentage, so the view height is used as that
			// percentage. For example, a height of 300 gives 300%. A negative height leaves the
			// scale unchanged.
			int viewHeight = getHeight();
			
			if (viewHeight >= 0) {
				webView.setInitialScale(viewHeight);
			}
		}
		
		/**
		 * Falls back to true when the placement lookup throws, so the header is shown by default.
		 */
		public boolean showHeader() {
			try {
				return ((InterscrollerPlacement) Controller.getInstance().getPlacement(getPlacementId())).isShowHeader();
			} catch (DioSdkException e) {
				e.printStackTrace();
			}
			
			return true;
		}
	
		@Override
		public void fallback() {
			// Marks the fallback and records the "fallback" metric, then tells every preload
			// listener there is no fill.
			setFallbackTriggered(true);
			callMetricTracking("fallback");
			for (OnPreloadListener listener : preloadListeners) {
				listener.onNoFill();
			}
		}
		
		@Override
		public boolean isReveal() {
			try {
				// Unlike showHeader, a failed lookup here gives false and nothing is printed.
				return ((InterscrollerPlacement)Controller.getInstance().getPlacement(getPlacementId())).isReveal();
			} catch (DioSdkException e) {
				return false;
			}
		}
		
		@Override
		public ViewabilityMeasurer getViewablityMeasurer() {
			return viewabilityMeasurer;
		}

		@Override
		public void adjustLayoutSize(int height) {
			// The header reserves 28 when shown. That value goes through getPxToDp before it is
			// used as a margin.
			int headerHeight =  (showHeader()) ? 28 : 0;
			
			// Without scaling, only the top margin is set so the web view sits below the header.
			// Its size is left as it is.
			if (!scaleWebviewToAd) {
				FrameLayout.LayoutParams webViewParams = ((FrameLayout.LayoutParams)webView.getLayoutParams());
				webViewParams.topMargin = getPxToDp(headerHeight);
				return;
			}
						
			FrameLayout.LayoutParams webViewParams = ((FrameLayout.LayoutParams)webView.getLayoutParams());
			double deviceW = Controller.getInstance().deviceDescriptor.getPxWidth();
			int pxH = height;
			
			// Scale the web view to a 2:3 (width:height) ad shape
			if ((deviceW/pxH) < 0.6666) {
				webViewParams.height = (int)((deviceW)/0.6666);
				webViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				webViewParams.topMargin = getPxToDp(headerHeight/2);
				
				webViewParams.gravity = Gravity.CENTER_VERTICAL;
				
			} else {
				webViewParams.height = pxH - getPxToDp(headerHeight);
				webViewParams.width = (int)(webViewParams.height*0.6666);
				webViewParams.topMargin = getPxToDp(headerHeight);
				
				webViewParams.gravity = Gravity.CENTER_HORIZONTAL;
				
			}

		}
	}
	
	
	/**
	 * VAST video interscroller unit. The header and the tap hint are added in render rather than
	 * preload.
	 */
	public static class InterscrollerVideoAd extends VastAd implements InterscrollerAdInterface{
		public RelativeLayout headerLayout2;
		public RelativeLayout tapHintLayout;
		public ViewabilityMeasurer viewabilityMeasurer = new ViewabilityMeasurer(5);
		public int maxAcceleration;

		
		public InterscrollerVideoAd(String adId, JSONObject adObj, JSONObject options) {
			super(adId, adObj, options);
			maxAcceleration = adObj.optInt("maxAcceleration", 0);
		}
		
		@Override
		public RelativeLayout getHeaderLayout () {
			return headerLayout2;
		}
		
		@Override
		public ViewabilityMeasurer getViewablityMeasurer() {
			return viewabilityMeasurer;
		}
		
		public int getMaxAcceleration() {
			return maxAcceleration;
		}

		@Override
		public boolean isReadyToPlay(Context context) {
			// Always reports ready. Failures are signalled through broadcastPreloadError during
			// preload instead.
			return true;
		}

		@Override
		public void preload() {
			// Stops early with a preload error when no usable media file is parsed.
			if (!parseMediaFile()) {
				broadcastPreloadError();
				return;
			}
	
			// render has not supplied a context yet, so the controller's context is used. render
			// later replaces it.
			context = new WeakReference<>(Controller.getInstance().getContext());
	
			renderAdComponents();
	
			// With caching on, the video is prepared from the downloaded file's URI once loading
			// succeeds. Otherwise it is prepared straight from the url. callMetricAdLoad runs
			// right after either call, before a cached download has finished.
			if (preloadAndCacheVideo){
				final FileLoader loader = new FileLoader(url);
						
				loader.setListener(new FileLoader.OnLoadedListener() {
					
					@Override
					public void onLoadError() {
						broadcastPreloadError();
					}
					
					@Override
					public void onLoaded() {
						player.prepareVideo(loader.getUri(), onVideoPlayerPreparedListener);
						String msg = "Media file loaded successfully";
						Log.i("InterscrollerVideoAd", msg);
						Controller.getInstance().logMessage(msg, Log.DEBUG, "InterscrollerVideoAd");
						
					}
				});

				
				loader.exec();
				
			} else{
				player.prepareVideo(Uri.parse(url), onVideoPlayerPreparedListener);
			}
			
			callMetricAdLoad();
		}
		
		@Override
		public void setVideoFeatures () {
			// Sound control defaults to true if the placement lookup fails. The other features are
			// fixed for this format.
			boolean soundControl;
			try {
				soundControl = Controller.getInstance().getPlacement(getPlacementId()).isShowSoundControl();
				
			} catch (DioSdkException e) {
				soundControl = true;
				e.printStackTrace();
			}
			player.setFeature("soundControl", soundControl);
			player.setFeature("interscrollerStyle", true);
			player.setFeature("showTimer", false);
			player.setFeature("continuous", true);
			player.setFeature("viewabilityChange", true);
		}

		@Override
		public void render(Context context) throws DioSdkInternalException {
			this.context = new WeakReference<>(context);
			
			
			// With a header, the video is pushed down by getPxToDp(28) as a top margin and
			// translated by half that amount again.
			if (showHeader()) {
				View videoView = (CustomVideoView) player.getView().findViewById(R.string.dioVideoView);
				RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
				videoParams.topMargin = getPxToDp(28);
				videoView.setTranslationY(getPxToDp(28)/2);
			}
			beenRendered = true;
			
			viewabilityMeasurer.addOnViewabilityChangeListener(new ViewabilityMeasurer.OnViewabilityChangeListener() {
				
				@Override
				public void onViabilityChange(int viewabilityPercent, ViewabilityMeasurer.POSISTION position) {
						
					// Visibility uses a strict threshold: exactly 50 counts as not visible and
					// pauses playback.
					boolean isVisible = viewabilityPercent > 50;
					player.setVisible(isVisible);

					if (isVisible) {
						// The impression also requires visibility above 50. So with an impression
						// percent of 30, a change to 40 pauses the video and records nothing.
						if (!impressed && viewabilityPercent >= Controller.getInstance().getImpTrackingPercent()) {
							markImpressed();							

							registerMRCImpression(viewabilityMeasurer, 2000);																		
						}

						// Resume also checks the measurer's last reading, so playback restarts
						// only when that stored value is above 50 as well.
						if (!player.isPlaying() && viewabilityMeasurer.getLastViewability() > 50) {
							player.resume();
						}
					} else {

						if (player.isPlaying()) {
							player.pause();
						}
					}
					
				}
			});
			// The player's view is tracked here, not the container layout that the display unit
			// tracks.
			viewabilityMeasurer.track(player.getView());
	
			// The tap hint is shifted down by getPxToDp(28) and raised to Z 10 so it draws above
			// its siblings. Only the inner row reached by R.string.tapToLearnMoreLayout redirects
			// to clickUrl. The null check covers a lookup that finds no view.
			if (showTapHint()) {
				tapHintLayout = getTapHintLayout();
				player.getView().addView(tapHintLayout, player.getView().getChildCount());
				tapHintLayout.setTranslationY(getPxToDp(28));
				tapHintLayout.setTranslationZ(10);
				LinearLayout businessField =  tapHintLayout.findViewById(R.string.tapToLearnMoreLayout);
				if (businessField != null) {
					businessField.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							redirect(clickUrl);
						}
					});
				}
			}
			
			// The header is appended after the tap hint, so it becomes the player view's last
			// child. Unlike the display unit, it is built on every render call.
			headerLayout2= createHeaderLayout(getPlacementId());
			player.getView().addView(headerLayout2, player.getView().getChildCount());
			player.getView().setBackgroundColor(Color.BLACK);
	
			// Called last, after the overlays and viewability tracking are attached.
			playFromFile();
	
		}
		
		@Override
		public void close() {
			// Tracking is stopped before the superclass close runs.
			if (viewabilityMeasurer != null)
				viewabilityMeasurer.stopTracking();
			super.close();
		}
		
		public boolean showHeader() {
			try {
				return ((InterscrollerPlacement) Controller.getInstance().getPlacement(getPlacementId())).isShowHeader();
			} catch (DioSdkException e) {
				e.printStackTrace();
			}
			
			return true;
		}
		
		/**
		 * Like showHeader, this falls back to true when the placement lookup fails.
		 */
		public boolean showTapHint() {
			try {
				return ((InterscrollerPlacement) Controller.getInstance().getPlacement(getPlacementId())).isShowTapHint();
			} catch (DioSdkException e) {
				e.printStackTrace();
			}
			
			return true;
		}
		
		@Override
		public boolean isReveal() {
			try {
				return ((InterscrollerPlacement)Controller.getInstance().getPlacement(getPlacementId())).isReveal();
			} catch (DioSdkException e) {
				e.printStackTrace();
			}
			
			return false;
		}

		@Override
		public void adjustLayoutSize(int height) {	

		}
	}
	
	/**
	 * The three tag formats all map to the display unit with format "html". "videoVast" maps to
	 * the video unit with format "video". Any other format returns null. A null format throws
	 * NullPointerException in the string switch.
	 */
	public static AdUnit createAdUnit(String format, String adId, JSONObject adJson, JSONObject options) {
		
		AdUnit unit = null;
		
		switch (format) {
			case "html":
			case "jsTag":
			case "mraidTag":
				unit = new InterscrollerDisplayAd(adId, adJson, options);
				unit.setFormat("html");
				break;
			case "videoVast":
				unit = new InterscrollerVideoAd(adId, adJson, options);
				unit.setFormat("video");
				break;
		} 
		
		return unit;
		
	}
	
	/**
	 * Delegates to buildTapHintLayout, which builds a new layout on every call.
	 */
	public static RelativeLayout getTapHintLayout(){
		return buildTapHintLayout();
	}
	
	/**
	 * Views are created with the application context. The outer transparent layout is aligned to
	 * its parent's bottom. The inner 125 dp row has 60 dp of top padding, which pushes the icon
	 * and text towards the bottom of the gradient. Its side padding of 5 is in raw pixels, not dp.
	 */
	public static RelativeLayout buildTapHintLayout() {
		Context applicationContext = Controller.getInstance().getContext().getApplicationContext();
		
		RelativeLayout tapToLearnMoreLayout = new RelativeLayout(applicationContext);
		tapToLearnMoreLayout.setBackgroundColor(Color.TRANSPARENT);
		tapToLearnMoreLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tapToLearnMoreLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tapToLearnMoreLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tapToLearnMoreLayout.setLayoutParams(tapToLearnMoreLayoutParams);
		
		LinearLayout tapToLearnMoreLayout1 = new LinearLayout(applicationContext);
		tapToLearnMoreLayout1.setId(R.string.tapToLearnMoreLayout);
		tapToLearnMoreLayout1.setOrientation(LinearLayout.HORIZONTAL);
		tapToLearnMoreLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
		tapToLearnMoreLayout1.setBackground(Controller.getInstance().getContext().getResources()
				.getDrawable(R.drawable.gray_gradient));
		tapToLearnMoreLayout1.setPadding(5, dpToPx(60), 5, 0);

		RelativeLayout.LayoutParams tapToLearnMoreLayoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(125));
		tapToLearnMoreLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tapToLearnMoreLayout1.setLayoutParams(tapToLearnMoreLayoutParams1);
		

		ImageView tapImage = new ImageView(applicationContext);
		tapImage.setImageResource(R.drawable.ic_tap);
		tapImage.setBackgroundColor(Color.TRANSPARENT);

		TextView tapTextView = new TextView(applicationContext);
		tapTextView.setText("Tap to Learn More");
		tapTextView.setTextSize(15);
		tapTextView.setTypeface(null, Typeface.BOLD);
		tapTextView.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
		tapTextView.setGravity(Gravity.START);
		tapTextView.setTextColor(Color.WHITE);
		tapTextView.setBackgroundColor(Color.TRANSPARENT);

		LinearLayout layerLayout = new LinearLayout(applicationContext);
		// The alpha applies to the whole row, so the icon and the text are both drawn at half
		// opacity.
		layerLayout.setAlpha(0.5f);
		layerLayout.addView(tapImage);
		layerLayout.addView(tapTextView);
		
		tapToLearnMoreLayout1.addView(layerLayout);
			
		
		tapToLearnMoreLayout.addView(tapToLearnMoreLayout1);
		
		return tapToLearnMoreLayout;
	}
	
	/**
	 * Placement settings are read first. On a lookup failure the header uses white text, the
	 * default background colour and fixed text, and isShowHeader keeps its initial true.
	 */
	public static RelativeLayout buildHeaderLayout(String placementId) {
		Context applicationContext = Controller.getInstance().getContext().getApplicationContext();
		int headerTextBackgroundColor;
		int headerTextColor;
			
		
		boolean isShowHeader = true;
		String headerText;
		
		try {
			InterscrollerPlacement placement = (InterscrollerPlacement) Controller.getInstance().getPlacement(placementId);
			isShowHeader = placement.isShowHeader();
			headerTextColor = placement.getHeaderColor();
			headerTextBackgroundColor = placement.getHeaderBackgroundColor();
			headerText = placement.getHeaderText();
		} catch (DioSdkException e) {
			e.printStackTrace();
			headerTextColor = Color.WHITE;
			headerTextBackgroundColor = InterscrollerPlacement.DEFAULT_HEADER_BACKGROUND_COLOR;
			headerText = "Scroll to continue with content";
		}
		

		RelativeLayout headerLayout2 = new RelativeLayout(applicationContext);
		headerLayout2.setBackgroundColor(Color.TRANSPARENT);
		headerLayout2.setPadding(0, 0, 0, 0);
		// Uses FrameLayout params with top gravity and a fixed 28 dp height. The same 28 appears
		// as headerHeight in adjustLayoutSize and as the video offset in render.
		FrameLayout.LayoutParams headerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(28));
		headerLayoutParams.gravity = Gravity.TOP;
		headerLayout2.setLayoutParams(headerLayoutParams);
		
		TextView headerText2 = new TextView(applicationContext);
		headerText2.setText(headerText);
		headerText2.setTextSize(14);
		headerText2.setTypeface(null, Typeface.BOLD);
		headerText2.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
		headerText2.setGravity(Gravity.CENTER_HORIZONTAL);
		headerText2.setTextColor(headerTextColor);
		headerText2.setBackgroundColor(headerTextBackgroundColor);
		RelativeLayout.LayoutParams tapToLearnMoreLayoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tapToLearnMoreLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		headerText2.setLayoutParams(tapToLearnMoreLayoutParams2);
		LinearLayout headerLayer = new LinearLayout(applicationContext);
		headerLayer.setOrientation(LinearLayout.HORIZONTAL);
		headerLayer.setBackgroundColor(Color.TRANSPARENT);
		headerLayer.setPadding(0, 0, 0, 0);
		
		RelativeLayout.LayoutParams headerLayerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		headerLayerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		headerLayer.setLayoutParams(headerLayerParams);
		
		headerLayer.addView(headerText2);
		headerLayout2.addView(headerLayer);
		
		// A hidden header is set to GONE rather than omitted, so callers always get a non-null
		// layout to add.
		if (!isShowHeader) {
			headerLayout2.setVisibility(View.GONE);
		}
		
		
		return headerLayout2;
	}
	
	/**
	 * Converts using the controller context's display metrics, and the int cast truncates.
	 * Example: at density 2.0, dpToPx(28) returns 56.
	 */
	public static int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				Controller.getInstance().getContext().getResources().getDisplayMetrics());
	}
	
	/**
	 * Delegates to buildHeaderLayout, so each call builds a new header.
	 */
	public static RelativeLayout createHeaderLayout(String placementId) {
		return buildHeaderLayout(placementId);
	}

}
