package com.garlano.mytunerlib.domain.session.support;

import com.garlano.mytunerlib.HomeScreen;
import com.garlano.mytunerlib.data.entities.AppConfigModule;
import com.garlano.mytunerlib.data.local.room.entity.EqualizerEntry;
import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule;
import com.garlano.mytunerlib.entities.AdsModule;
import com.garlano.mytunerlib.entities.AnalyticsModule;
import com.garlano.mytunerlib.model2.ImageLoaderModule;
import com.garlano.mytunerlib.model2.entries.SearchModule;
import com.garlano.mytunerlib.model2.entries.Track;

import kotlin.NoWhenBranchMatchedException;

public abstract class ItemTitles {
    public static final String title(Track track) {
        String login;
        if (track instanceof HomeScreen || track instanceof AppConfigModule || track instanceof EqualizerEntry || track instanceof DownloadModule || track instanceof AdsModule || track instanceof SearchModule) {
            login = "";
        } else if (track instanceof ImageLoaderModule) {
            login = String.valueOf(((ImageLoaderModule) track).getSource().index);
        } else {
            if (!(track instanceof AnalyticsModule)) {
                throw new NoWhenBranchMatchedException();
            }
            login = ((AnalyticsModule) track).addProgramReminder;
        }

        return login;
    }
}
