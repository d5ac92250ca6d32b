package com.tordato.countryradios.messaging;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.preference.Preferences;
import com.garlano.mytuner.dataprovider.StubServer;
import com.garlano.mytuner.dataprovider.api.API;
import com.google.gson.JsonArray;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aNewPushTokenIsRegisteredWithTheServerAndKept() throws Exception {
        StubServer.start();
        MyApplication app = MyApplication.getInstance();
        API.INSTANCE.init(app);
        Preferences.INSTANCE.setDeviceToken(API.INSTANCE.registerDevice("radios", "1.0").get(10, TimeUnit.SECONDS).getDeviceToken());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-7");

        JsonArray tokens = StubServer.recorded().getAsJsonArray("push_tokens");
        assertEquals("push-token-7", tokens.get(tokens.size() - 1).getAsJsonObject().get("push_token").getAsString());
        assertEquals("push-token-7", Preferences.INSTANCE.getPushToken());
    }
}
