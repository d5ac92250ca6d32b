package com.tordato.countryradios.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.tordato.countryradios.parsers.messaging.RemoteNotificationParser;
import com.tordato.countryradios.parsers.model.AppProxyAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteNotificationParserTest {

    private static AppProxyAction parse(String... keyValues) {
        Bundle extras = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) extras.putString(keyValues[i], keyValues[i + 1]);
        return RemoteNotificationParser.INSTANCE.parseLaunchActivity(extras);
    }

    @Test
    public void pushExtrasBecomeActions() {
        assertEquals(new AppProxyAction.PlayRadio(42L, false), parse("radio", "42", "tab", "podcasts"));
        assertEquals(new AppProxyAction.ShowPodcastEpisodes(7L, false), parse("podcasts", "7"));
        assertEquals(new AppProxyAction.OpenHomeTab("top"), parse("tab", "home", "home_tab_key", "top"));
        assertEquals(AppProxyAction.MenuStationsOrLocals.INSTANCE, parse("tab", "stations"));
        assertEquals(AppProxyAction.PresentBuyPro.INSTANCE, parse("present", "pro_version"));
    }

    @Test
    public void unknownOrBrokenExtrasGiveNothing() {
        assertNull(parse("radio", "not-a-number"));
        assertNull(parse("tab", "settings"));
        assertNull(parse());
    }
}
