/*
 * Rewrites a stream URL so that any query value exactly equal to the listener-id placeholder
 * becomes "app:" plus a stored per-install id, while other parameters keep their values.
 */
package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

import android.app.Application
import android.net.Uri

import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

import java.util.Locale
import java.util.UUID

internal class CrpPeruModifier(private val application: Application) : StreamModifier {
	override fun modifyStream(url: String): String {
		val urlUri = Uri.parse(url)
		val newUriBuilder = urlUri.buildUpon().clearQuery()

		// The query is cleared and re-appended name by name, so each name appears once with its
		// first value, e.g. lsid=${TRITON_LSID}&x=1 becomes lsid=app:<id>&x=1.
		urlUri.queryParameterNames.forEach { paramName ->
			var paramValue = urlUri.getQueryParameter(paramName)
			if (paramValue == "\${TRITON_LSID}") {
				paramValue = paramValue.replace("\${TRITON_LSID}", "app:" + tritonUuid)
			}

			newUriBuilder.appendQueryParameter(paramName, paramValue)
		}

		return newUriBuilder.build().toString()
	}

	// Stored listener id, created and saved on first use
	private val tritonUuid: String
		get() {
			val prefKey = R.string.pref_key_other_crp_triton_lsid
			// The new id is uppercased with Locale.US so its stored form does not depend on the
			// device locale.
			return PreferencesHelpers.getStringSetting(application, prefKey, null)
			       ?: UUID.randomUUID()
					       .toString()
					       .toUpperCase(Locale.US)
					       .also { PreferencesHelpers.setStringSetting(application, prefKey, it) }
		}
}
