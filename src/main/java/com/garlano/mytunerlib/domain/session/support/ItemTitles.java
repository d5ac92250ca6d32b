package com.garlano.mytunerlib.domain.session.support;

import com.garlano.mytunerlib.ads.AdsModule;
import com.garlano.mytunerlib.model2.ImageLoaderModule;
import com.garlano.mytunerlib.model.content.SearchModule;
import com.garlano.mytunerlib.model.content.Track;
import com.garlano.mytunerlib.modules.AnalyticsModule;
import com.garlano.mytunerlib.modules.config.AppConfigModule;
import com.garlano.mytunerlib.modules.config.settings.entries.EqualizerEntry;
import com.garlano.mytunerlib.modules.config.settings.entries.SettingsModule;
import com.garlano.mytunerlib.modules.config.settings.entries.downloads.DownloadModule;

import kotlin.NoWhenBranchMatchedException;

public abstract class ItemTitles {
    public static final String title(Track track) {
        String login;
        if (track instanceof SettingsModule || track instanceof AppConfigModule || track instanceof EqualizerEntry || track instanceof DownloadModule || track instanceof AdsModule || track instanceof SearchModule) {
            login = "";
        } else if (track instanceof ImageLoaderModule) {
            login = String.valueOf(((ImageLoaderModule) track).details.id);
        } else {
            if (!(track instanceof AnalyticsModule)) {
                throw new NoWhenBranchMatchedException();
            }
            login = ((AnalyticsModule) track).stringId;
        }

        return login;
    }
}
