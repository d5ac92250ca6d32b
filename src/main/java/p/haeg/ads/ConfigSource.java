package p.haeg.ads;

/**
 * Where a downloaded config comes from and is kept: the file it is saved to (key), the request
 * that fetches it (source), the preference holding its last update time, and the flag saying the
 * file exists.
 */
public class ConfigSource {
    private final String key;
    private final AdStateMachine<Object> source;
    private final String preferenceKey;
    private final String fileName;

    public ConfigSource(String key, AdStateMachine<Object> source, String preferenceKey, String fileName) {
        this.key = key;
        this.source = source;
        this.preferenceKey = preferenceKey;
        this.fileName = fileName;
    }

    public String getKey() { return key; }
    public AdStateMachine<Object> getSource() { return source; }
    public String getPreferenceKey() { return preferenceKey; }
    public String getFileName() { return fileName; }
}
