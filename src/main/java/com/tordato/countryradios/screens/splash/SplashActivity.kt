/*
 * Shows the splash screen and forwards to MainActivity only once two gates are open: the presenter
 * has reported its start task finished through startFinished, and the activity is resumed.
 * Whichever of onResume and startFinished comes second does the handoff through openMainActivity.
 * Before forwarding, an app-open ad may be shown once, depending on the session count and
 * AdManager parameters. AdManager follows this activity's lifecycle only when initAds finds
 * consent allows it. A performance trace started in onCreate is stopped on forwarding, or dropped
 * unstopped when an ad shows or the activity stops.
 */
package com.tordato.countryradios.screens.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.coreprovider.consent.LegacyAdsConsent
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.utils.NotificationChannelsHelper
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.ActivitySplashCrBinding
import com.tordato.countryradios.notifications.recentcontent.RecentContentNotificationBuilder
import com.tordato.countryradios.screens.main.MainActivity
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import java.util.concurrent.atomic.AtomicReference
import timber.log.Timber

class SplashActivity : AppCompatActivity(), SplashPresenter.SplashView {
    /**
     * Set only by startFinished and never reset, so a finished task stays counted across pause and
     * resume.
     */
    private var mInitTaskFinished = false
    /**
     * True only between onResume and onPause, so forwarding never starts while the activity is in
     * the background.
     */
    private var mShouldOpenMainActivity = false
    /**
     * Limits the app-open ad to one attempt; after a successful show, the next openMainActivity
     * call forwards instead.
     */
    private var appOpenDisplayed = false
    private var ignoreAppOpen = false
    /**
     * getAndSet in openMainActivity hands the trace out once, so stop() runs at most once;
     * set(null) elsewhere drops it without stopping it.
     */
    private val screenTrace = AtomicReference<Trace?>(null)

    private var binding: ActivitySplashCrBinding? = null
    private var presenter: SplashPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySplashCrBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        processRecentContentLogic()
        // A restored activity skips the app-open preload; this is set before initAds registers the
        // observer that reads it.
        ignoreAppOpen = savedInstanceState != null
        MyApplication.getInstance().adsConsent.preloadConsentInfo(this)
        val rc = CountryRadiosApplication.instance.uiRemoteConfig
        presenter = SplashPresenter(this, MyApplication.getInstance(), rc)
        // Failure to start the trace is swallowed, leaving screenTrace null so later stops do
        // nothing.
        runCatching {
            val trace = FirebasePerformance.startTrace("SPLASH_DURATION_NO_ADS")
            screenTrace.set(trace)
        }
        NotificationChannelsHelper.initializeNotificationChannels(this)
        initAds()
        FSWrapper.unmask(binding!!.splashIcon)
        FSWrapper.unmask(binding!!.splashAppName)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter = null
    }

    fun initAds() {
        val adsConsent = MyApplication.getInstance().adsConsent
        // With non-legacy consent that still needs the user's answer, no observer is added and
        // AdManager receives no lifecycle calls from this activity.
        if (adsConsent is LegacyAdsConsent || !adsConsent.needsUserConsent()) {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    AdManager.onCreate(this@SplashActivity)
                    if (!ignoreAppOpen)
                        loadAppOpenAd()
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    AdManager.onDestroy()
                }

                override fun onStart(owner: LifecycleOwner) {
                    AdManager.onStart(this@SplashActivity, null)
                }

                override fun onStop(owner: LifecycleOwner) {
                    AdManager.onStop()
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()

        // Each start asks the presenter to begin its work, which ends in startFinished.
        presenter?.startApp()
    }

    override fun onResume() {
        super.onResume()
        mShouldOpenMainActivity = true
        // If the task already finished this forwards at once; otherwise startFinished will.
        openMainActivity()
    }

    override fun onPause() {
        super.onPause()
        mShouldOpenMainActivity = false
    }

    override fun onStop() {
        super.onStop()

        // Pending requests are cancelled, so a later onStart begins them again.
        presenter?.cancelRequests()
        screenTrace.set(null)
    }

    fun canOpenMainActivity(): Boolean {
        if (!mShouldOpenMainActivity) {
            Timber.d("mShouldOpenMainActivity is false")
            return false
        }
        if (!mInitTaskFinished) {
            Timber.d("task did not finish yet")
            return false
        }
        return true
    }

    fun openMainActivity() {
        if (canOpenMainActivity()) {
            // The trace is dropped and the method returns while the ad shows; a later call finds
            // appOpenDisplayed true and forwards.
            if (!appOpenDisplayed && showAppOpen()) {
                screenTrace.set(null)
                appOpenDisplayed = true
                return
            }

            // Deep-link data and extras, such as a notification's uri and item position, are
            // passed on to MainActivity.
            val data: Uri? = intent?.data
            val extras: Bundle? = intent?.extras
            val mainIntent = Intent(this, MainActivity::class.java)
            if (data != null) {
                mainIntent.data = data
            }
            if (extras != null) {
                mainIntent.putExtras(extras)
            }
            runCatching {
                val trace = screenTrace.getAndSet(null)
                trace?.stop()
            }
            startActivity(mainIntent)
            // Finishing removes the splash from the back stack.
            this@SplashActivity.finish()
        }
    }

    fun processRecentContentLogic() {
        // 0 is both the default and the "no item" value, so an extra holding position 0 counts as
        // absent.
        val itemPosition: Int = intent?.getIntExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 0) ?: 0
        if (itemPosition != 0) {
            RecentContentNotificationBuilder.cancelNotification(this)
            MyApplication.getInstance().analyticsManager.clickedSuggestionsNotificationPlayable(itemPosition)
        } else if (intent?.getBooleanExtra("com.tordato.recentcontent.EXTRA_CLICK_LISTEN", false) == true) {
            MyApplication.getInstance().analyticsManager.clickedSuggestionsNotificationListen()
        }
    }

    override fun startFinished() {
        mInitTaskFinished = true
        openMainActivity()
    }

    fun loadAppOpenAd() {
        if (!AdManager.isAppOpenEnabled()) {
            return
        }
        val sessions = MyApplication.getInstance().appUsageTrackerModule.sessionsCount
        val params = AdManager.appOpenParameters ?: return
        // Preloading is skipped only below both thresholds; e.g. splash threshold 3, resume
        // threshold 1 and 2 sessions still preloads.
        if ((sessions < params.showOnSplashAfterSession) && (sessions < params.showOnResumeAfterSession)) {
            return
        }
        AdManager.preloadAppOpen()
    }

    fun showAppOpen(): Boolean {
        val sessions = MyApplication.getInstance().appUsageTrackerModule.sessionsCount
        val params = AdManager.appOpenParameters
        // Showing needs only the splash threshold; null parameters give false, so openMainActivity
        // forwards at once.
        return if (params != null && sessions >= params.showOnSplashAfterSession) {
            AdManager.showAppOpen(this, false)
        } else {
            false
        }
    }

    companion object {
        fun launchIntent(context: Context): Intent {
            return Intent(context, SplashActivity::class.java)
        }

        fun launchIntentFromSuggestionsListen(context: Context): Intent {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("com.tordato.recentcontent.EXTRA_CLICK_LISTEN", true)
            return intent
        }

        /**
         * A null uri leaves the intent without data, so openMainActivity copies none.
         */
        fun launchIntentFromSuggestionsPlayable(context: Context, uri: Uri?, itemPosition: Int): Intent {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", itemPosition)
            intent.data = uri
            return intent
        }
    }
}
