package com.tordato.countryradios.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.tordato.countryradios.parsers.applinks.AppLinksParser;
import com.tordato.countryradios.parsers.model.AppProxyAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLinksParserTest {

    private static AppProxyAction parse(String link) {
        return AppLinksParser.INSTANCE.parse(Uri.parse(link));
    }

    @Test
    public void deepLinksAndWebLinksBecomeActions() {
        assertEquals(new AppProxyAction.PlayRadio(101L, true), parse("countryradios://radio/101?add_favorite=1"));
        assertEquals(AppLinksParser.INSTANCE.playRadioUri(101), Uri.parse("countryradios://radio/101"));
        assertEquals(new AppProxyAction.ShowPodcastEpisodes(5001L, false), parse(AppLinksParser.INSTANCE.openPodcastUri(5001).toString()));
        assertEquals(new AppProxyAction.OpenHomeTab("top"), parse("countryradios://tab/home/top"));
        assertEquals(AppProxyAction.MenuPodcasts.INSTANCE, parse("countryradios://tab/podcasts"));
        assertEquals(new AppProxyAction.PlayRadio("radio-capital", false), parse("https://example.org/radio-capital"));
        assertEquals(new AppProxyAction.ShowPodcastEpisodes("stories", true), parse("https://example.org/podcasts/stories?add_favorite=1"));
    }

    @Test
    public void unknownOrBrokenLinksGiveNothing() {
        assertNull(parse("countryradios://radio/abc"));
        assertNull(parse("countryradios://settings"));
        assertNull(parse("https://example.org/"));
        assertNull(parse("mailto:someone@example.org"));
    }
}
