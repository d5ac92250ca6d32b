/*
 * Stores an abnormal-ad record in abnormal_table: one row per impression, updated in place as the
 * tracker learns more of the ad (display, click, close, block).
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd;

public final class AbNormalAdSender {

    private static final AbNormalAdSender instance = new AbNormalAdSender();

    public static AbNormalAdSender getInstance() {
        return instance;
    }

    public void send(AbNormalAd ad) {
        DataSource.getInstance(MibeFen.getContext()).save(new DbQuery("abnormal_table", null, "iuuid = ?", new String[]{ad.getImp_id()}, null, null, new AbNormalAdMapper().toContentValues(ad)));
    }
}
