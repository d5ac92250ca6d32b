package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Abnormal-ad tracking, the feature that each interstitial's session gets from AdAdapterConfig2. */
@RunWith(RobolectricTestRunner.class)
public class AbNormalAdTrackingTest {

    @After
    public void tearDown() {
        AdQualityManager.INSTANCE.getInitialized().set(false);
    }

    /** With the config's "ana" flag on, a shown and clicked interstitial is stored in abnormal_table under its impression; released, the tracker hears no more. */
    @Test
    public void shownAndClickedInterstitialIsStored() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject("{\"f\":{\"ana\":{\"e\":true}}}");
        AdQualityManager.INSTANCE.getInitialized().set(true);
        DataSource db = DataSource.getInstance(RuntimeEnvironment.getApplication());
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
        EventBus bus = new EventBus(scope);
        AdAdapterConfig2 features = new AdAdapterConfig2(new FeaturesParams(bus, scope, AdSdk.ADMOB, AdFormat.INTERSTITIAL, (String) null, false, null));

        AdRequestData request = new AdRequestData("unit-1", AdSdk.ADMOB);
        request.setParentAdFormat(AdFormat.INTERSTITIAL);
        bus.publish(AdEvent.ON_PARAMS_READY, request);
        bus.publish(AdEvent.ON_AD_DISPLAYED, "ad");
        bus.publish(AdEvent.ON_AD_CLICKED, "ad");
        String[] impression = {request.requestUuid.toString()};
        AbNormalAd row = null;
        for (int i = 0; i < 100 && (row == null || row.getClicks() < 1); i++) {
            Thread.sleep(50);
            row = db.queryOne(new DbQuery("abnormal_table", null, "iuuid = ?", impression, null, null, null), new AbNormalAdMapper());
        }
        assertEquals(1, row.getClicks());
        assertEquals("unit-1", row.getUnit_id());
        assertTrue(row.getDisplay_time() > 0);

        features.releaseAll();
        bus.publish(AdEvent.ON_AD_CLICKED, "ad");
        Thread.sleep(300);
        assertEquals(1, db.queryOne(new DbQuery("abnormal_table", null, "iuuid = ?", impression, null, null, null), new AbNormalAdMapper()).getClicks());
    }
}
