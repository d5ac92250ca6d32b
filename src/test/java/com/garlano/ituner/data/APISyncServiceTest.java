package com.garlano.ituner.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.preference.Preferences;
import com.garlano.mytuner.dataprovider.StubServer;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.api.APIUtils;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange;
import com.garlano.mytuner.dataprovider.db.objects.Radio;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class APISyncServiceTest {

    @Test
    public void updatesTheCatalogueUploadsStatisticsBroadcastsAndStops() throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        API.INSTANCE.init(app);
        Preferences.INSTANCE.setDeviceToken(API.INSTANCE.registerDevice("radios", "1.0").get(10, TimeUnit.SECONDS).getDeviceToken());
        DaoSession session = MyApplication.getInstance().getDaoSession();
        AppVolumeChange.reportEvent(session, new Date(0), 0.1f, 0.5f);
        int uploads = StubServer.recorded().getAsJsonArray("sync_stats").size();
        AtomicBoolean finished = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.set(true);
            }
        }, new IntentFilter("com.garlano.mytuner.events.FINISH_UPDATE_DB"));

        ServiceController<APISyncService> controller = Robolectric.buildService(APISyncService.class).create().startCommand(0, 1);
        for (int i = 0; i < 300 && !(shadowOf(controller.get()).isStoppedBySelf() && finished.get()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(finished.get());
        assertEquals("Noticias del Norte", Radio.get(session, 106).getName());
        assertNull(APIUtils.INSTANCE.getAllVolumeChangeEvents(session));
        assertEquals(uploads + 1, StubServer.recorded().getAsJsonArray("sync_stats").size());
    }
}
