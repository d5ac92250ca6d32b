/*
 * Provides key-value and file storage backed by a private SharedPreferences file and a
 * subdirectory of the app's files directory. getInstance(Context) creates the singleton through
 * Builder with the application context and initializes DataSource once. getInstance() without a
 * context only returns the stored field, which is null until the context version has run.
 * Preferences, editor and path are static fields set by the constructor. Writes use apply, except
 * putStringSync, which commits. Objects are stored as Gson JSON strings and read back as a
 * PathStack.
 */
package p.haeg.ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class LocalStorage {

    public static SharedPreferences preferences;
    public static DataSource dataSource;
    public static LocalStorage instance;
    /**
     * A single editor is shared by every call. Each apply or commit writes all edits pending on
     * it, including any staged through another method.
     */
    public static SharedPreferences.Editor editor;
    /**
     * saveFile and readFile both resolve file names against this directory.
     */
    public static String filesDirPath;
    
    public LocalStorage(@NonNull Context context) {
        preferences = context.getSharedPreferences("com_geoedge_storage", Context.MODE_PRIVATE);
        editor = preferences.edit();
        filesDirPath = context.getFilesDir() + "/GEFiles";
    }

    /**
     * Get an instance of {@link LocalStorage}.
     *
     * @param context The master context.
     * @return {@link LocalStorage}
     */
    public static LocalStorage getInstance(@NonNull Context context) {
        // Only the first call builds the instance and the DataSource; later calls ignore their
        // context.
        if (instance == null) {
            instance = new Builder(context).build();
            dataSource = DataSource.getInstance(context);
        }
        return instance;
    }

    @NonNull
    public static DataSource getDataSource() {
        return dataSource;
    }

    public void putStringSync(@NonNull String key, String value) {
        // commit writes synchronously and returns a success flag, which is discarded here. The
        // other setters use apply, which writes in the background.
        editor.putString(key, value).commit();
    }

    public void putBoolean(@NonNull String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void remove(@NonNull String key) {
        editor.remove(key).apply();
    }

    public void putStringAsync(@NonNull String key, String value) {
        editor.putString(key, value).apply();
    }

    public void putLong(@NonNull String key, long value) {
        editor.putLong(key, value).apply();
    }

    @NonNull
    public static LocalStorage getInstance() {
        return instance;
    }

    public <T> void putObject(@NonNull String key, T object, @NonNull Type classType) {
        try {
            // A null object stores a null string, which SharedPreferences treats as removing the
            // key.
            if (object == null) {
                editor.putString(key, null).apply();
                return;
            }
            GsonBuilder builder = new GsonBuilder();
            Gson mGson = builder.create();
            // Serializing with the supplied Type keeps generic element types in the JSON. The
            // result is stored through the asynchronous setter.
            String json = mGson.toJson(object, classType);
            putStringAsync(key, json);
        } catch (JsonIOException jsonException) {
            MibeFenLogger.reportException(jsonException);
        }
    }

    public <I> void putList(@NonNull String key, @NonNull PathStack<I> objList) {
        try {
            // Runtime exceptions from building the type or serializing are reported rather than
            // thrown.
            putObject(key, objList, new TypeToken<PathStack<I>>() {
            }.getType());
        } catch (RuntimeException e) {
            MibeFenLogger.reportException(e);
        }
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Nullable
    public String getString(@NonNull String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <T> PathStack<T> getObject(String key, Class<T> tClass) {
        // A missing key returns an empty PathStack. After a JSON error the same parse is tried
        // once more. If that also fails, the exception is reported to the logger and
        // CrashUploader, and the empty stack is returned.
        PathStack<T> jsonObj = new PathStack<>();
        try {
            try {
                Gson gson = new GsonBuilder().create();
                String json = preferences.getString(key, null);
                if (json == null) {
                    return jsonObj;
                }
                // Builds the runtime type PathStack<tClass>, so Gson creates elements of tClass.
                Type type = $Gson$Types.newParameterizedTypeWithOwner(null, PathStack.class, tClass);
                PathStack<T> tInfoList = gson.fromJson(json, type);
                jsonObj = tInfoList;
            } catch (JsonSyntaxException | JsonIOException ignored) {
                // parse once more; a second failure is reported below
                Gson gson = new GsonBuilder().create();
                String json = preferences.getString(key, null);
                if (json == null) {
                    return jsonObj;
                }
                Type type = $Gson$Types.newParameterizedTypeWithOwner(null, PathStack.class, tClass);
                PathStack<T> tInfoList = gson.fromJson(json, type);
                jsonObj = tInfoList;
            }
        } catch (RuntimeException e) {
            MibeFenLogger.reportException(e);
            CrashUploader.report(VerificationErrorType.DEBUG, ClassUtils.stackTraceOf(e));
        }
        return jsonObj;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void removeAll(String... keys) {
        // With no keys nothing is applied. Otherwise all removals are written in one apply.
        if (keys.length < 1) return;
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void saveFile(String fileName, String content, String fileIsSavedKey, String timeStampKey) {
        // The flag and the timestamp are written only when writeFile reports success, so a set
        // flag pairs with the time of a successful save.
        if(FileUtils.writeFile(filesDirPath, content, fileName)){
            putBoolean(fileIsSavedKey, true);
            putLong(timeStampKey, System.currentTimeMillis());
        }
    }

    @NonNull
    public String readFile(String fileName) {
        try {
            // Any read failure is reported as FILE_CORRUPTED with the full path and the message,
            // and an empty string is returned instead of throwing.
            return FileUtils.readFile(filesDirPath, fileName);
        } catch (Exception e) {
            CrashUploader.report(VerificationErrorType.FILE_CORRUPTED, "Couldn't read local file: '" +filesDirPath+ "/" + fileName + "'\n" + e.getMessage());
            MibeFenLogger.reportException(e);
        }
        return "";
    }

    public static class Builder {

        public final WeakReference<Context> appContext;


        public Builder(@NonNull Context context) {
            // A null context is rejected with IllegalArgumentException before
            // getApplicationContext is called on it.
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Only the application context is kept, and only weakly. build() reads the reference
            // at the moment it is called.
            this.appContext = new WeakReference<>(context.getApplicationContext());
        }

        public LocalStorage build() {
            return new LocalStorage(appContext.get());
        }
    }
}
