package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.ui.VungleActivity;

import android.util.Pair;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A directly mediated ad, through the engine's own direct-mediation base. */
@RunWith(RobolectricTestRunner.class)
public class DirectMediationTest {

    /** A Vungle interstitial is reported as not verified on load, to be validated on display; started in Vungle's activity it gets the
     *  a session from its network's factory, and the load params carry that activity. */
    @Test
    public void directMediationAdStartsItsNetworkSessionInTheAdActivity() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("vungle",
                new JSONObject().put("interstitial", new JSONObject().put("adv", new JSONObject().put("md", 4)))));
        AdConfigManager.getInstance().reset();
        Object ad = new Pair<>(new ArrayList<>(), 1);
        List<Object> notVerified = new ArrayList<>();
        AdVerificationListener listener = (AdVerificationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdVerificationListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAdNotVerified")) Collections.addAll(notVerified, args[0], args[2]);
                    return null;
                });
        AdLoadParams params = new AdLoadParams(new AdEventNotifier(), new AdMetadata(AdSdk.ADMOB, ad, AdFormat.INTERSTITIAL, "unit"), ad,
                new EventBus(AppSession.INSTANCE.getCoroutineScope()), null, listener, null, null, null);
        AbstractDirectMediationAd direct = new VungleActivityResolver(params);

        direct.onAdLoaded(ad);
        assertEquals(List.of(ad, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY), notVerified);

        VungleActivity activity = Robolectric.buildActivity(VungleActivity.class).get();
        direct.start(activity);
        assertTrue(direct.currentAdapter != null);
        assertSame(activity, params.getActivity());
    }
}
