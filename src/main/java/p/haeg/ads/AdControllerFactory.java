/*
 * Attaches a PrebidMetaExtractor2 to the params, extracts metadata from the ad object through a
 * weak reference, then returns one of two adapter classes depending on isVast.
 */
package p.haeg.ads;

import java.lang.ref.WeakReference;

public final class AdControllerFactory implements AdapterFactory {
	@Override
	public AdSession3 createAdapter(AdLoadParams params) {
		PrebidMetaExtractor2 prebidMetaExtractor2 = new PrebidMetaExtractor2(params);
		params.setMediationAd(prebidMetaExtractor2);
		prebidMetaExtractor2.extractMetaData(new WeakReference<Object>(params.getAdObject()));
		return prebidMetaExtractor2.isVast() ? new PrebidInterstitialAdapter(params) : new PrebidInterstitialAdapter4(params);
	}

}
