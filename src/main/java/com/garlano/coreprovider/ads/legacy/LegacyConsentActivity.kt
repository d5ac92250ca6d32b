/*
 * Shows a consent screen whose texts come from a Remote Config value. The layout stays hidden
 * behind a progress bar until fetch-and-activate completes, and then the texts and button order
 * are filled in. Yes or no passes the choice to the shared LegacyAdsConsent instance and closes
 * the screen, and the link text opens the privacy policy in a web view dialog.
 */
package com.garlano.coreprovider.ads.legacy

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.garlano.coreprovider.ads.R
import com.garlano.coreprovider.ads.databinding.ActivityLegacyConsentBinding
import com.garlano.coreprovider.ads.databinding.WebviewConsentLayoutBinding
import com.garlano.coreprovider.consent.LegacyAdsConsent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import timber.log.Timber

class LegacyConsentActivity : AppCompatActivity() {

    private var binding: ActivityLegacyConsentBinding? = null

    /**
     * Resolves the app_header_name string by name at runtime, so the hosting app must define it.
     * It is lazy, so the lookup happens on first use in onCreate.
     */
    private val myAppName: String by lazy { getString(resources.getIdentifier("app_header_name", "string", packageName)) }

    private var adsConsent: LegacyAdsConsent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLegacyConsentBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)

        binding.tvTitle.text = myAppName
        adsConsent = LegacyAdsConsent.instance

        initClickListeners()

        // Loading is shown before the fetch starts, so unfilled texts are never visible, and the
        // completion listener reverses this.
        showLoading()
        firebaseRemoteConfigFetch()
    }


    private fun updateUI(config: FirebaseRemoteConfig) {
        // The value is split on '|' and read by position. Index 1 picks the button order, and
        // indexes 2 to 7 fill the three messages, the link text, then the no and yes labels. Index
        // 0 is not read, and the value needs at least eight parts.
        val configVal: List<String> = config.getString("consert_ads").split("|")

        var finalText: String = configVal[2].replace("-app_name-", myAppName)
        binding?.tvMessageFirst?.text = finalText

        finalText = configVal[3].replace("-app_name-", myAppName)
        binding?.tvMessageSecond?.text = finalText

        finalText = configVal[4].replace("-app_name-", myAppName)
        binding?.tvMessageThird?.text = finalText

        finalText = configVal[5].replace("-app_name-", myAppName)
        binding?.tvMessageLink?.text = finalText

        finalText = configVal[6].replace("-app_name-", myAppName)
        binding?.btnConsentNo?.text = finalText

        finalText = configVal[7].replace("-app_name-", myAppName)
        binding?.btnConsentYes?.text = finalText

        // "1" puts yes first, while "2" and any other value put no first.
        when (configVal[1]) {
            "2" -> showConsentNoFirst()
            "1" -> showConsentYesFirst()
            else -> showConsentNoFirst()
        }
    }

    private fun updateConsent(consent: Boolean) {
        adsConsent?.legacyConsentChanged(consent)
    }


    private fun initClickListeners() {

        binding?.tvMessageLink?.setOnClickListener {
            showPrivacyPolicy(this)
        }

        // Both buttons record the choice before finishing, so it is stored as the activity closes.
        binding?.btnConsentYes?.setOnClickListener {
            updateConsent(true)
            finish()
        }

        binding?.btnConsentNo?.setOnClickListener {
            updateConsent(false)
            finish()
        }
    }

    private fun showLoading() {
        binding?.crConsentLayout?.visibility = View.INVISIBLE
        binding?.pbConsentLoading?.visibility = View.VISIBLE
    }

    private fun showConsentLayout() {
        binding?.pbConsentLoading?.visibility = View.INVISIBLE
        binding?.crConsentLayout?.visibility = View.VISIBLE
    }

    private fun firebaseRemoteConfigFetch() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // The listener is tied to this activity and runs on success or failure alike, so the
        // screen is filled from whatever values Remote Config holds at that point.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) {
            updateUI(firebaseRemoteConfig)
            showConsentLayout()
        }
    }

    private fun showConsentNoFirst() {
        binding?.let { bind ->
            bind.crConsentButtonsContainer.removeAllViews()
            bind.crConsentButtonsContainer.addView(bind.btnConsentNo)
            bind.crConsentButtonsContainer.addView(bind.btnConsentYes)
        }
    }

    private fun showConsentYesFirst() {
        binding?.let { bind ->
            bind.crConsentButtonsContainer.removeAllViews()
            bind.crConsentButtonsContainer.addView(bind.btnConsentYes)
            bind.crConsentButtonsContainer.addView(bind.btnConsentNo)
        }
    }

    companion object {
        fun intent(context: Context): Intent {
            return Intent(context, LegacyConsentActivity::class.java)
        }

        fun showPrivacyPolicy(activity: Activity) {
            try {
                // Inflated from the given activity's inflater, so it does not depend on this
                // activity's binding and works from any activity.
                val binding = WebviewConsentLayoutBinding.inflate(activity.layoutInflater)
                binding.webview.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        binding.progressBar.visibility = View.GONE
                    }
                }
                binding.webview.settings.javaScriptEnabled = true
                binding.webview.loadUrl("https://www.studio.example/mobile/privacy-policy/")

                val dialog = AlertDialog.Builder(activity)
                    .setView(binding.root)
                    .setNegativeButton(android.R.string.ok) { _, _ -> }
                    .show()
                // The dialog button exists only after show(), so it is styled afterwards.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).run {
                    setBackgroundResource(R.drawable.legacy_ripple_consent_close)
                    setTextColor(ContextCompat.getColor(dialog.context, R.color.legacy_consent_light))
                }
            } catch (e: Exception) {
                Timber.e(e, "Error while loading privacy terms")
            }
        }
    }
}
