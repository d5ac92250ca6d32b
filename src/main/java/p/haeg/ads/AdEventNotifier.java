/*
 * Passes verification outcomes to app listeners, stamping each with the current time and the SDK's
 * id and name. Incidents go to the verification listener when one exists, and otherwise to the
 * AHListener on the main thread. Null listeners turn each method into a no-op.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.listeners.AHIncident;
import com.mibefen.sdk.engine.listeners.AHListener;

import java.util.Set;

public class AdEventNotifier {

	public void notifyNotVerified(@Nullable Object ad, @NonNull AdFormat adFormat, @NonNull DirectMediationAdNotVerifyReason reason, AdSdk sdkData, @Nullable AdVerificationListener listener) {
		if (listener == null) {
			return;
		}
		listener.onAdNotVerified(ad, adFormat, reason, sdkData.getId(), sdkData.getName(), System.currentTimeMillis());
	}

	// The adapters report a direct-mediation ad that is not verified under these names too.
	public void reportNotVerified(@Nullable Object ad, @NonNull AdFormat adFormat, @NonNull DirectMediationAdNotVerifyReason reason, AdSdk sdkData, @Nullable AdVerificationListener listener) {
		notifyNotVerified(ad, adFormat, reason, sdkData, listener);
	}

	public void reportAdNotVerified(@Nullable Object ad, @NonNull AdFormat adFormat, @NonNull DirectMediationAdNotVerifyReason reason, AdSdk sdkData, @Nullable AdVerificationListener listener) {
		notifyNotVerified(ad, adFormat, reason, sdkData, listener);
	}

	public void notifyVerified(@Nullable Object ad, @NonNull AdFormat adFormat, AdSdk sdkData, @Nullable AdVerificationListener listener) {
		if (listener == null) {
			return;
		}
		listener.onAdVerified(ad, adFormat, sdkData.getId(), sdkData.getName(), System.currentTimeMillis());
	}

	public void notifyIncident(
			@Nullable Object ad,
			@NonNull AdFormat adFormat,
			@NonNull AdSdk sdkData,
			@Nullable String extraId,
			@NonNull String adUnitId,
			@Nullable AHListener listener,
			@Nullable AdVerificationListener verificationListener,
			@NonNull Set<AdBlockReason> blockReasons,
			@NonNull Set<AdBlockReason> incidentReasons) {
		// Nothing is reported when both reason sets are empty.
		if (blockReasons.isEmpty() && incidentReasons.isEmpty()) {
			return;
		}
		// A verification listener takes precedence, and the AHListener is not called when one is
		// present. An empty or null extra id is sent to it as an empty string.
		if (verificationListener != null) {
			verificationListener.onAdIncident(
					ad,
					adFormat,
					adUnitId,
					sdkData.getId(),
					sdkData.getName(),
					!TextUtils.isEmpty(extraId) ? extraId : "",
					blockReasons.toArray(new AdBlockReason[blockReasons.size()]),
					incidentReasons.toArray(new AdBlockReason[incidentReasons.size()]),
					System.currentTimeMillis()
			);
		} else {
			if (listener == null) {
				return;
			}
			ClassUtils.runOnMainThread(() -> {
				// onAdBlocked fires only for a non-empty block set. AHIncident listeners get the
				// incident even when only incident reasons exist, with extraId passed as given,
				// possibly null.
				if (!blockReasons.isEmpty()) {
					listener.onAdBlocked(ad, adUnitId, adFormat, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
				}
				if (listener instanceof AHIncident) {
					((AHIncident) listener).onAdIncident(ad, adUnitId, sdkData, extraId, adFormat, blockReasons.toArray(new AdBlockReason[blockReasons.size()]), incidentReasons.toArray(new AdBlockReason[incidentReasons.size()]));
				}
			});
		}
	}
}
