// Stand-in for Firebase Remote Config: no Firebase backend; "server" values come from a local properties file named by the
// system property "remoteconfig.file" (when unset or missing, fetching finds no values).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static FirebaseRemoteConfig instance;
    private final Properties active = new Properties();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        Properties fetched = new Properties();
        String file = System.getProperty("remoteconfig.file");
        if (file != null) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                fetched.load(reader);
            } catch (Exception e) {
                source.setException(e);
                return source.getTask();
            }
        }
        synchronized (active) {
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            source.setResult(changed);
        }
        return source.getTask();
    }

    public String getString(String key) {
        synchronized (active) {
            return active.getProperty(key, DEFAULT_VALUE_FOR_STRING);
        }
    }
}
