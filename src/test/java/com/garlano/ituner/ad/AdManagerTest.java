package com.garlano.ituner.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garlano.ituner.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void adsWaitForConsentAndStopForAPaidUser() throws Exception {
        // A fresh process: no consent answer yet, whatever an earlier test in this JVM answered to the singleton
        MyApplication.getInstance().getSharedPreferences("ump_stand_in", 0).edit().clear().commit();
        java.lang.reflect.Field needsConsent = AdManager.class.getDeclaredField("needsUserConsent");
        needsConsent.setAccessible(true);
        needsConsent.set(AdManager.INSTANCE, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = AdManager.INSTANCE;
        ads.onCreate(activity);
        ads.onStart(activity, null);
        assertTrue(ads.isInitializedPublic());
        // UMP has no answer yet: no ad is loaded until the user consents
        assertTrue(ads.needsConsent());
        assertFalse(ads.canLoadInterstitials());
        assertFalse(ads.isAppOpenEnabled());

        MyApplication.getInstance().getAppUnlockRepository().purchasedInApp(); // a paid user, set by the test alone
        assertFalse(ads.isInitializedPublic());
        assertFalse(ads.canLoadInterstitials());
        ads.onStop();
        ads.onDestroy();
    }
}
