/*
 * Hosts a two-step rating prompt in one container. It starts with a fragment asking whether the
 * user enjoys the app. Yes moves to a second fragment asking the user to rate it. No, or any
 * answer to the rating step, closes the activity. Each fragment calls back into this activity
 * through its Listener interface. The usage tracker is told the rater was used when the user
 * declines enjoyment, or when the store page is actually opened.
 */
package com.tordato.countryradios.screens.rater

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.garlano.coreprovider.cast.GoogleCastVolumeHelper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.tordato.countryradios.databinding.ActivityRaterBinding

import radios.de.honduras.gratis.R

class RaterActivity : AppCompatActivity(), RaterEnjoyFragment.Listener, RaterRateFragment.Listener {

    /**
     * Set in onCreate and read with !! afterwards, so it must not be used before onCreate runs.
     */
    private var binding: ActivityRaterBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRaterBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the activity becomes visible, and restored fragments survive
        // recreation. Adding the first step only when the container is empty stops a returning
        // user from being sent back from the rate step.
        if (supportFragmentManager.findFragmentById(binding!!.container.id) == null) {
            showEnjoyFragment()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return GoogleCastVolumeHelper.processVolumeEvents(event) || super.dispatchKeyEvent(event)
    }

    /**
     * Both show methods replace whatever is in the container, with the same slide-in animation.
     */
    fun showEnjoyFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(binding!!.container.id, RaterEnjoyFragment())
            .commit()
    }

    fun showRateFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(binding!!.container.id, RaterRateFragment())
            .commit()
    }

    override fun onEnjoyResult(enjoyed: Boolean) {
        if (enjoyed) {
            showRateFragment()
        } else {
            // A "no" ends the prompt and records that the rater was used.
            finish()
            MyApplication.instance.appUsageTrackerModule.raterUsed()
        }
    }

    override fun onRateResult(rated: Boolean) {
        if (rated) {
            // For example, a store URL that no installed app can open makes resolveActivity return
            // null. Then nothing is launched and raterUsed is not recorded, but the activity still
            // finishes.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(AppSettingsManager.getAppStoreUrl()))
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
                MyApplication.instance.appUsageTrackerModule.raterUsed()
            }
        }
        finish()
    }

    companion object
}
