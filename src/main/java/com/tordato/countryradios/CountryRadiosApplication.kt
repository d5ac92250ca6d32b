package com.tordato.countryradios

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.gamesapi.GamesRepositoryFactory
import com.garlano.gamesapi.repository.GamesRepository
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.foreground.AppForegroundObserver
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.usecases.playables.GetLastHeardStationUseCase
import com.garlano.monedata.MonedataWrapper
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tordato.adjust.AdjustWrapperFactory
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.gamesapi.tracking.GamesApiLocationSdk
import com.tordato.mytraffic.MyTrafficWrapper
import com.tordato.topsmenu.TopsMenuFactory
import com.tordato.topsmenu.data.TopsMenuDataSource
import com.tordato.weplan.WeplanWrapperFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import radios.de.honduras.gratis.R

class CountryRadiosApplication : MyApplication() {

    companion object {
        @JvmStatic
        val instance: CountryRadiosApplication
            @JvmName("instance") get() = MyApplication.instance as CountryRadiosApplication

        @JvmStatic
        fun getInstance(): CountryRadiosApplication = instance
    }

    lateinit var uiRemoteConfig: CountryRadiosUIRemoteConfig
        @JvmName("uiRemoteConfig") get
        private set

    lateinit var facebookGoalEvents: CountryRadiosGoalEvents
        private set

    private val adjust = AdjustWrapperFactory.provide()

    // The station the mini player offers before anything was played: the last one heard, loaded when first asked for
    val autoPlayRadio: LiveData<Radio> by lazy {
        MutableLiveData<Radio>().also { liveData ->
            GlobalScope.launch(Dispatchers.IO) {
                runCatching { GetLastHeardStationUseCase() }
                    .onSuccess { radio -> radio?.let(liveData::postValue) }
                    .onFailure(CountryRadiosApplicationOnCreateClosure)
            }
        }
    }

    val topsMenuDataSource: TopsMenuDataSource by lazy { TopsMenuFactory.provideInstance(this) }

    fun getUiRemoteConfig(): CountryRadiosUIRemoteConfig = uiRemoteConfig

    override fun onCreate() {
        // The remote-config defaults are in place before MyApplication reads them (consent mode)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        super.onCreate()
        uiRemoteConfig = CountryRadiosUIRemoteConfig(this)
        facebookGoalEvents = CountryRadiosGoalEvents(this, appUsageTrackerModule)
        initAdManager()
        initAdjust()
        initMonedata()
        initMyTraffic()
        initWeplan()
    }

    private fun initAdManager() {
        AdManager.inject(this, getString(R.string.mibefen_api_key))
        ProcessLifecycleOwner.get().lifecycle.addObserver(CountryRadiosApplicationInitAdManagerClosure())
    }

    private fun initAdjust() {
        adjust.onCreate(this, getString(R.string.adjust_app_token), "production",
            hasUserConsentedToDataTracking(), CountryRadiosApplicationInitAdjustCrashReporterClosure)
    }

    private fun initMonedata() {
        MonedataWrapper.init(this, getString(R.string.monedata_asset_key), adsConsent.isUserInsideConsentRegion())
        adsConsent.addCmpListener(CountryRadiosApplicationInitMonedataClosure())
    }

    private fun initMyTraffic() {
        val launchSdk = {
            if (hasUserConsentedToDataTracking()) {
                MyTrafficWrapper.start(this, getString(R.string.mytraffic_api_key), false, CountryRadiosApplicationInitMyTrafficLaunchSdkClosure1x1)
            } else {
                MyTrafficWrapper.stop(this, CountryRadiosApplicationInitMyTrafficStopSdkClosure1x1)
            }
        }
        launchSdk()
        adsConsent.addCmpListener(CountryRadiosApplicationInitMyTrafficClosure(launchSdk))
    }

    // The network-measurement SDK starts once the user consents (and the wrapper's location gate opens)
    private fun initWeplan() {
        val weplan = WeplanWrapperFactory.provide(this, getString(R.string.weplan_client_id),
            getString(R.string.weplan_client_secret)) { hasUserConsentedToDataTracking() }
        weplan.tryInit()
        adsConsent.addCmpListener(CountryRadiosApplicationInitMyTrafficClosure(weplan::tryInit)) // tried again on each answer
    }

    fun hasUserConsentedToDataTracking(): Boolean =
        !adsConsent.isUserInsideConsentRegion() || adsConsent.userConsentedToDataCollection()

    override val gamesApiRepository: GamesRepository
        get() = GamesRepositoryFactory(this, getString(R.string.games_api_key), getString(R.string.games_api_secret)).provideRepository()

    override suspend fun startGamesApiTracking() {
        GamesApiLocationSdk.beginDataCollection(this)
    }

    override fun initGamesApiTracking() {
        GamesApiLocationSdk.onApplicationCreated(this)
    }

    override val appUnlockSkus: List<String>
        get() = CountryRadiosBillingSkus.APP_UNLOCK_SKUS

    override val applicationId: String
        get() = packageName

    override fun registerAppForegroundEvents() {
        AppForegroundObserver.register(
            this,
            CountryRadiosApplicationObserveSplashRestartsObserverClosure(AtomicLong(0L), AtomicReference(null), this)
        )
    }

    // The app goes back through the splash (the launcher activity) when it was not opened by it, or when it comes back
    // after more than an hour away and the remote config asks for it (SPLASH_1_HOUR)
    fun checkRestartSplash(activity: Activity, createdFromSplash: Boolean, lastExitTimestamp: Long) {
        val awayMillis = System.currentTimeMillis() - lastExitTimestamp
        val longTimeAway = lastExitTimestamp > 0L && awayMillis >= TimeUnit.HOURS.toMillis(1)
        if (!createdFromSplash || (longTimeAway && uiRemoteConfig.shouldRestartSplash())) {
            val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
            intent.data = activity.intent?.data
            activity.intent?.extras?.let(intent::putExtras)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    override fun onCountryRadiosPurchased(skuPrice: AppSkuPrice?, itemsChanged: Boolean) {
        skuPrice?.let { adjust.reportInAppPurchased(it.sku, it.priceMicros, it.currencyCode) }
    }

    override fun onPaidEvent(adType: PaidAdType, paidAdValue: PaidAdValue) {
        adjust.reportAdmobAdsPaidEvent(paidAdValue.valueMicros, paidAdValue.currencyCode)
    }
}
