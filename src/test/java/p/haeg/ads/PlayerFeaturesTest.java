package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Pair;

import com.google.android.gms.ads.AdActivity;
import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's player and full-screen features: a muter finds an ad's player and mutes it; the force close ends an ad left open. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFeaturesTest {
    @Before
    public void setUp() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject("{\"f\":{\"mute\":{\"e\":true},\"fcs\":{\"e\":true,\"mt\":1}}}");
        AdQualityManager.INSTANCE.setConfiguration(new AHSdkConfiguration.Builder("key").withMuteAd(true).withInterstitialAdTimeLimit(1).build());
        AdQualityManager.INSTANCE.getInitialized().set(true);
    }

    @After
    public void tearDown() {
        AdQualityManager.INSTANCE.getInitialized().set(false);
        AdQualityManager.INSTANCE.setConfiguration(null);
    }

    @Test
    public void videoMuterMutesThePlayerItFinds() {
        MediaPlayer player = new MediaPlayer();
        player.setVolume(1f, 1f);
        // a network's ad object (outside the SDK's own packages, which the search skips), holding its player
        Pair<MediaPlayer, String> ad = new Pair<>(player, "creative");
        PlayerParams params = new PlayerParams(AdSdk.ADMOB, AdFormat.INTERSTITIAL, MarkupType.UNKNOWN,
                CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()), AdObjectType.UNCACHEABLE,
                Dispatchers.getUnconfined(), Dispatchers.getUnconfined(), null, PlayerConfigOwner.AD);
        new VideoPlayerMuter(params).attachAd(ad, event -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);

        // The search runs on the extractor dispatcher that the params give, not on the scope's own (here one that runs nothing)
        MediaPlayer second = new MediaPlayer();
        second.setVolume(1f, 1f);
        PlayerParams elsewhere = new PlayerParams(AdSdk.ADMOB, AdFormat.INTERSTITIAL, MarkupType.UNKNOWN,
                CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(command -> { })), AdObjectType.UNCACHEABLE,
                Dispatchers.getUnconfined(), Dispatchers.getUnconfined(), null, PlayerConfigOwner.AD);
        new VideoPlayerMuter(elsewhere).attachAd(new Pair<>(second, "creative"), event -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, shadowOf(second).getLeftVolume(), 0f);
    }

    @Test
    public void forceCloseFinishesAnAdActivityLeftOpenPastTheLimit() throws Exception {
        Activity adActivity = Robolectric.buildActivity(AdActivity.class).create().get();
        assertFalse(adActivity.isFinishing());
        EventBus bus = new EventBus(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));
        List<Object> exceeded = new CopyOnWriteArrayList<>();
        bus.subscribe(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, seconds -> { exceeded.add(seconds); return kotlin.Unit.INSTANCE; });
        ForceCloseMonitor monitor = new ForceCloseMonitor(bus, AdSdk.ADMOB, AdFormat.INTERSTITIAL, false,
                Collections.singletonList(AdActivity.class.getName()));
        assertNotNull(monitor.tryActivate());
        monitor.createListeners();
        bus.subscribeAll(monitor.getListeners());

        bus.publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, adActivity);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adActivity.isFinishing());
        // the finish is posted to the main thread once the exceeded event's handlers are done
        for (int i = 0; i < 40 && !adActivity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(adActivity.isFinishing());
        assertEquals(Collections.singletonList(1L), exceeded);
    }
}
