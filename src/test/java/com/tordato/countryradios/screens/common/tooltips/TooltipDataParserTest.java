package com.tordato.countryradios.screens.common.tooltips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData;
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipDataParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TooltipDataParserTest {

    @Test
    public void remoteConfigTooltipsKeepOnlyCompleteEnabledOnes() {
        List<TooltipData> tooltips = TooltipDataParser.INSTANCE.parseRoot("{\"enabled\":true,\"tooltips\":["
                + "{\"enabled\":true,\"message\":\"Your podcasts\",\"sessionNumber\":2,\"screenType\":\"podcasts\"},"
                + "{\"enabled\":true,\"message\":\"Top\",\"sessionNumber\":3,\"screenType\":\"home?tab_name=Top&tab_position=1\"},"
                + "{\"enabled\":false,\"message\":\"off\",\"sessionNumber\":1,\"screenType\":\"favorites\"},"
                + "{\"enabled\":true,\"message\":\" \",\"sessionNumber\":1,\"screenType\":\"favorites\"},"
                + "{\"enabled\":true,\"message\":\"no session\",\"screenType\":\"favorites\"}]}");

        assertEquals(2, tooltips.size());
        assertEquals("pref_key_tooltip_podcasts", tooltips.get(0).getPreferenceName());
        assertEquals(2, tooltips.get(0).getShowOnSessionNumber());
        assertEquals("pref_key_tooltip_home_name_Top", tooltips.get(1).getPreferenceName());
    }

    @Test
    public void disabledOrBrokenConfigGivesNoTooltips() {
        assertTrue(TooltipDataParser.INSTANCE.parseRoot("{\"enabled\":false,\"tooltips\":[{\"enabled\":true,"
                + "\"message\":\"m\",\"sessionNumber\":1,\"screenType\":\"podcasts\"}]}").isEmpty());
        assertTrue(TooltipDataParser.INSTANCE.parseRoot("not json").isEmpty());
    }
}
