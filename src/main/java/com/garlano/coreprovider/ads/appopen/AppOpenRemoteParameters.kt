/*
 * Turns a JSON string of app-open ad settings into an immutable value. Each key that is missing or
 * has the wrong type falls back to its DEFAULT field, and a string that is not a JSON object
 * yields DEFAULT itself.
 */
package com.garlano.coreprovider.ads.appopen

import org.json.JSONObject

data class AppOpenRemoteParameters(
	val isEnabledShowOnResume: Boolean,
	val showOnSplashAfterSession: Int,
	val showOnResumeAfterSession: Int,
	val multipleAds: Boolean,
	val minutesBetweenBackgroundAds: Int,
) {
	companion object {

		/**
		 * Serves as the fallback both for each single key in parse and for the whole result.
		 */
		val DEFAULT: AppOpenRemoteParameters = AppOpenRemoteParameters(
			isEnabledShowOnResume = false,
			showOnSplashAfterSession = 2,
			showOnResumeAfterSession = 2,
			multipleAds = false,
			minutesBetweenBackgroundAds = 10,
		)

		/**
		 * Example: {"app_open_splash_session": 5} gives 5 for that field and DEFAULT values for
		 * the other four.
		 */
		fun parse(raw: String): AppOpenRemoteParameters = runCatching {
			val json = JSONObject(raw)
			AppOpenRemoteParameters(
				isEnabledShowOnResume = runCatching { json.getBoolean("enable_show_from_background") }
					.getOrElse { DEFAULT.isEnabledShowOnResume },
				showOnSplashAfterSession = runCatching { json.getInt("app_open_splash_session") }
					.getOrElse { DEFAULT.showOnSplashAfterSession },
				showOnResumeAfterSession = runCatching { json.getInt("app_open_from_background_session") }
					.getOrElse { DEFAULT.showOnResumeAfterSession },
				multipleAds = runCatching { json.getBoolean("app_open_multiple") }
					.getOrElse { DEFAULT.multipleAds },
				minutesBetweenBackgroundAds = runCatching { json.getInt("minutes_between_background_ads") }
					.getOrElse { DEFAULT.minutesBetweenBackgroundAds },
			)
		}.getOrElse { DEFAULT }
	}
}
