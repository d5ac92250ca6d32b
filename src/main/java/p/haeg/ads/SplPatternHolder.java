package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** The core config's "spl" patterns, joined into one pattern. */
public class SplPatternHolder {
    @Nullable
    private Pattern pattern;

    public void load(JSONArray patterns) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < patterns.length(); i++) {
            String part = patterns.optString(i, "");
            if (!part.isEmpty()) parts.add("(?:" + part + ")");
        }
        try {
            pattern = parts.isEmpty() ? null : Pattern.compile(String.join("|", parts));
        } catch (PatternSyntaxException e) {
            MibeFenLogger.reportException(e);
            pattern = null;
        }
    }

    @Nullable
    public Pattern getPattern() {
        return pattern;
    }
}
