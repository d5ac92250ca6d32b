package p.haeg.ads;

import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.features.abnormalads.AggAbNormalAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The body of a stats upload: the rows of abnormal_agg_table. */
public final class StatsCollector {
    private StatsCollector() {
    }

    public static JSONObject collect() {
        JSONObject body = new JSONObject();
        JSONArray ads = new JSONArray();
        AggAbNormalAdDao dao = new AggAbNormalAdDao();
        try {
            for (AggAbNormalAd ad : DataSource.getInstance(MibeFen.getContext()).queryList(
                    new DbQuery("abnormal_agg_table", null, "SELECT * FROM abnormal_agg_table", null, null, null, null), dao)) {
                JSONObject row = new JSONObject();
                for (String key : dao.toContentValues(ad).keySet()) {
                    row.put(key, dao.toContentValues(ad).get(key));
                }
                ads.put(row);
            }
            body.put("ads", ads);
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
        return body;
    }
}
