package p.haeg.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** The mediation adapter classes that the core config names and that this app holds. */
public class AdapterHelperHolder {
    private final Set<String> presentAdapters = new HashSet<>();

    public void load() {
        presentAdapters.clear();
        JSONArray configs = AppContext.INSTANCE.getRemoteConfig().getJsonArray("adapters");
        for (int i = 0; i < configs.length(); i++) {
            JSONObject adapters = configs.optJSONObject(i) != null ? configs.optJSONObject(i).optJSONObject("adapters") : null;
            if (adapters == null) continue;
            for (java.util.Iterator<String> it = adapters.keys(); it.hasNext(); ) {
                String adapter = it.next();
                if (ClassUtils.isClassAvailable(adapter)) presentAdapters.add(adapter);
            }
        }
    }

    public boolean isPresent(String adapterClassName) {
        return presentAdapters.contains(adapterClassName);
    }
}
