package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.error.BaseLoadError
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.AppOpenEvents
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.google.firebase.perf.metrics.Trace
import java.util.concurrent.TimeUnit
import kotlin.math.max
import timber.log.Timber

/**
 * Grupo de AppOpenAds próprio, que permite carregamento de forma simples para qualquer rede, com
 * granularidade sobre qual parte exata que deu erro e com as prioridades de uma rede.
 */
@Suppress("LongParameterList")
class AppOpenAdsWrapper(
    private val factory: AppOpenAdsFactory,
    private val affectsInterstitials: Boolean,
    private val consentModule: AdsConsent,
    private val adPreferences: AdPreferencesUseCase,
    private val getSessionsCounter: () -> Int,
    private val application: Application,
    private val paidEventListener: AdsPaidEventListener,
    private val appOpenEvents: AppOpenEvents
) {
    enum class State {
        Idle, LoadingAd, WaterfallError, ReadyAd, ShowingAd, Destroyed
    }

    companion object {
        private const val RESTART_DELAY_MS = 10_000L
        private const val MAX_RESTART_ATTEMPTS = 3
    }

    /** Re-iniciar o carregamento de App Opens ao esgotar prioridades/providers */
    private val restartHandler = Handler(Looper.myLooper()!!)
    private var restartAttempts = 0
    private var isFirstRequest = true

    /** Variaveis para medir a performance do carregamento de App Opens */
    private var currentTrace: Trace? = null

    /** App Open carregado, que pode ser mostrado. */
    private var appOpen: AppOpenAdBase? = null
    private var displayedFirstAd = false

    /** A tabela de App Opens suporta múltiplas redes com prioridades individuais */
    private var priorities = mutableListOf<String>()
    private var currentProvider = -1
    private var loadSuccessTime = 0L

    private var requestTime = 0L

    /** App Open está habilitado no JSON remoto (enabled) ou não. */
    private var isEnabledRemote = true

    /** Parâmetros remotos do App Opens (JSON). */
    private var parameters = AppOpenRemoteParameters.DEFAULT

    /** Estado de carregamento ou mostra do App Open (FSM interna da classe). */
    private var state = State.Idle

    val isEnabled: Boolean
        get() = isEnabledRemote

    fun getRemoteParameters(): AppOpenRemoteParameters {
        return parameters
    }

    fun updateRemoteParameters(isEnabled: Boolean, parameters: AppOpenRemoteParameters) {
        this.isEnabledRemote = isEnabled
        this.parameters = parameters
    }

    @Synchronized
    fun onDestroy() {
        isEnabledRemote = false
        restartHandler.removeCallbacksAndMessages(null)
        appOpen = null
        state = State.Destroyed
    }

    @Synchronized
    fun loadAd() {
        if (!isEnabledRemote) {
            return
        }

        when (state) {
            // Não tentar carregar nesses estados
            State.LoadingAd, State.WaterfallError, State.Destroyed, State.ShowingAd -> {
                return
            }

            // Tentar carregar apenas se o ad não estiver mais válido
            State.ReadyAd -> {
                if (isAdAvailable()) {
                    return
                }
            }

            else -> Unit
        }

        priorities.clear()
        priorities.addAll(factory.currentNetworksOrder)
        currentProvider = if (priorities.isEmpty()) {
            -1
        } else {
            0
        }

        restartHandler.removeCallbacksAndMessages(null)
        requestTime = System.currentTimeMillis()
        fetchNewAd()
    }

    /**
     * Mostrar um App Open carregado caso seja possível (enabled, dentro de minutos de delay, etc.)
     */
    @Synchronized
    fun showAdIfAvailable(activity: Activity, isBackgrounded: Boolean): Boolean {
        when {
            !isEnabledRemote -> {
                Timber.d("Component disabled, ignoring show() request")
                return false
            }

            state === State.Idle -> return false // load() was not called yet
            state === State.LoadingAd -> return false // already loading
            state === State.ShowingAd -> return false // already showing
            state === State.WaterfallError ->
                if (parameters.isEnabledShowOnResume && parameters.multipleAds) {
                    // Try to recover if we are waiting too long
                    // Only reset after the maximum restart attempts, one hour after the last request
                    if (restartAttempts >= MAX_RESTART_ATTEMPTS) {
                        if (requestTime != 0L &&
                            TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - requestTime) >= 1
                        ) {
                            state = State.Idle // Reset state to allow load
                            restartAttempts = 0
                            loadAd()
                        }
                    }
                    return false
                } else {
                    return false
                }

            state === State.Destroyed -> return false // component destroyed
        }//
        // State.ReadyAd
        //

        // Se as mostras de AppOpen foram desabilitadas (via JSON)
        // não devemos mostrar
        if (isBackgrounded &&
            parameters.isEnabledShowOnResume &&
            displayedFirstAd
        ) {
            if (!parameters.multipleAds) {
                return false
            }

            // Se mostrámos o ad no primeiro uso, então este é o processo que
            // deve obedecer aos minutos de delay para este ad.

            var lastShows = adPreferences.getTimestampForLastAppOpenDismissed()
            if (affectsInterstitials) {
                lastShows = max(lastShows, adPreferences.getTimestampForLastInterstitialDismissed())
            }

            val minutesSinceLastShow = (System.currentTimeMillis() - lastShows) / 60_000L
            if (lastShows != 0L &&
                minutesSinceLastShow < parameters.minutesBetweenBackgroundAds
            ) {
                Timber.d("Can't show app open, X minutes haven't passed yet")
                return false
            }
        }
        if (appOpen == null) {
            return false
        }

        Timber.d("About to show AppOpen ad for activity=$activity")
        return appOpen?.show(activity, buildShowListener()) ?: false
    }

    @Synchronized
    fun isShowing() = state === State.ShowingAd

    /* ---------------------------------------------------------------------------------------------
     * HELPERS
     * -------------------------------------------------------------------------------------------*/

    /** Confere se há um App Open carregado e ainda dentro da validade (4 horas). */
    private fun isAdAvailable(): Boolean {
        return appOpen != null && appOpen!!.isAdLoaded() && isRequestStillValid(4)
    }

    /** Confere se certas horas já se passaram (hours) desde o tempo do load do ad. */
    private fun isRequestStillValid(hours: Long): Boolean {
        val dateDifference = System.currentTimeMillis() - loadSuccessTime
        val numMilliSecondsPerHour: Long = 3_600_000
        return dateDifference < numMilliSecondsPerHour * hours
    }

    private fun fetchNewAd() {
        this.appOpen = null

        if (!isEnabledRemote) {
            state = State.Idle
            return
        }

        state = State.LoadingAd

        val network = priorities.getOrNull(currentProvider)

        try {
            val appOpen = factory.create(network!!)
            if (isFirstRequest) {
                val trace = Trace.create("APP_OPEN_FIRST_SUCCESS_$network")
                trace.start()
                this.currentTrace = trace
            }

            appOpen.load(
                application,
                consentModule.legacyPersonalizedAdsDisabled(),
                buildLoadListener(),
                paidEventListener
            )
        } catch (e: Throwable) {
            Timber.d("Error loading network $network => $e")
            onLoadError(BaseLoadError.EXCEPTION_BEFORE_LOAD)
        }
    }

    private fun onLoadError(error: BaseLoadError) {
        Timber.e("Error loading app open ad: $error")
        currentProvider++
        if (currentProvider < priorities.size) {
            fetchNewAd()
        } else {
            Timber.w("Reached end of app open ads queue")
            state = State.WaterfallError
            restartWaterfallWithDelay(error)
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * PRIVATE
     * -------------------------------------------------------------------------------------------*/

    /**
     * Reinicia o processo de carregamento de App Opens após um atraso, até um número máximo de
     * tentativas.
     */
    private fun restartWaterfallWithDelay(error: BaseLoadError) {
        when (error) {
            // No fill ou Invalid Request não traz muito o que esperar de novos requests
            BaseLoadError.EXCEPTION_BEFORE_LOAD, BaseLoadError.INVALID_REQUEST, BaseLoadError.NO_FILL -> {
                restartAttempts = MAX_RESTART_ATTEMPTS
                Timber.d("Will not retry App Open (error = $error)")
            }

            else -> {
                restartAttempts++
                if (restartAttempts >= MAX_RESTART_ATTEMPTS) {
                    Timber.d("Reached maximum restart attempts")
                    return
                } else {
                    restartHandler.removeCallbacksAndMessages(null)
                    restartHandler.postDelayed(
                        {
                            if (!isEnabledRemote) {
                                return@postDelayed
                            }

                            synchronized(this) {
                                appOpen?.destroy()
                                state = State.Idle
                                loadSuccessTime = 0
                                loadAd()
                            }
                        },
                        RESTART_DELAY_MS
                    )
                }
            }
        }
    }

    private fun buildLoadListener(): AppOpenAdLoadListener {
        return object : AppOpenAdLoadListener {
            override fun onLoadSuccess(ad: AppOpenAdBase) {
                if (isFirstRequest) {
                    isFirstRequest = false
                    currentTrace?.stop()
                    currentTrace = null
                }

                restartAttempts = 0
                appOpen = ad
                loadSuccessTime = System.currentTimeMillis()
                state = State.ReadyAd
            }

            override fun onLoadError(error: BaseLoadError) {
                currentTrace = null
                this@AppOpenAdsWrapper.onLoadError(error)
            }
        }
    }

    private fun buildShowListener(): AppOpenAdShowListener {
        return object : AppOpenAdShowListener {
            override fun onDismiss() {
                appOpen = null
                state = State.Idle
                // Marca que o último ad foi fechado, então temos que esperar pelo próximo carregamento
                adPreferences.setTimestampForLastAppOpenDismissed(System.currentTimeMillis())

                // Apenas se estamos com o multiple app opens habilitado
                // e a contagem de sessões já foi atingida
                if (parameters.isEnabledShowOnResume &&
                    parameters.multipleAds &&
                    getSessionsCounter() >= parameters.showOnResumeAfterSession
                ) {
                    fetchNewAd()
                }
            }

            override fun onShowSuccess() {
                state = State.ShowingAd
                displayedFirstAd = true
                appOpenEvents.onShowSuccess()
            }

            override fun onShowFailed(message: String) {
                Timber.e(message)
            }
        }
    }
}
