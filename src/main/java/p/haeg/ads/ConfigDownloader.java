/*
 * Downloads, validates, stores and reloads one remote configuration on each poll tick. tick uses
 * shouldLoadConfig to decide whether to fetch. The download result reaches handleResult, which on
 * success runs parseAndStore, readFromFile and onConfigLoaded in that order. When a fetch fails,
 * the stored file is used if the cached flag is set; otherwise onLoadFailed runs and the error
 * propagates. Subclasses supply parsing, validation, file reading, and the in-memory and enabled
 * checks.
 */
package p.haeg.ads;

import android.content.Context;

import com.mibefen.sdk.engine.MibeFen;

import java.io.UnsupportedEncodingException;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONException;

public abstract class ConfigDownloader implements Poller {

    public final ConfigSource config;

    public ConfigDownloader(ConfigSource config) {
        this.config = config;
    }

    @Override
    public void start() {

    }

    @Override
    public Object tick(Continuation<? super Unit> continuation) {
        try {
            if (shouldLoadConfig()) {
                // WrapperException always runs onLoadFailed and rethrows. Any other exception
                // falls back to the stored file when isConfigCached is true, so a failed download
                // can still leave a usable config.
                try {
                    AdLoadHelper.attachAndRegister(config.getSource(),
                            (adEventType, url, error) -> handleResult(adEventType, url, error));
                } catch (WrapperException e) {
                    onLoadFailed();
                    throw e;
                } catch (Exception e) {
                    if (isConfigCached()) {
                        loadConfigOrFail();
                    } else {
                        onLoadFailed();
                        throw e;
                    }
                }
            } else if (!hasCachedData()) {
                // No download is needed but nothing is held in memory, so the stored file is read.
                loadConfigOrFail();
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows checked exceptions from the download or the file read
            // unchanged, even though tick declares none.
            throw sneakyThrow(t);
        }

        return Unit.INSTANCE;
    }

    public final void parseAndStore(String preContent) {
        // Empty input is ignored without touching storage or calling onConfigReady.
        if (preContent.isEmpty()) return;

        try {
            String content = parseConfig(preContent);
            // Content is stored and onConfigReady fires only when parsing yields non-empty text
            // that isValidConfig accepts.
            if (!content.isEmpty() && isValidConfig(content)) {
                LocalStorage.getInstance().saveFile(
                        config.getKey(),
                        content,
                        config.getFileName(),
                        config.getPreferenceKey());
                onConfigReady();
            }
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        } catch (UnsupportedEncodingException e) {
            // Encoding failures drop both stored entries; the file-name key is also the key
            // isConfigCached reads its flag from.
            LocalStorage.getInstance().remove(config.getFileName());
            LocalStorage.getInstance().remove(config.getPreferenceKey());
            MibeFenLogger.reportException(e);
        }
    }

    public abstract String parseConfig(String preContent) throws UnsupportedEncodingException, JSONException;

    public abstract boolean hasCachedData();

    public abstract boolean isValidConfig(String content);

    public abstract void readFromFile();

    public final boolean isConfigCached() {
        return LocalStorage.getInstance().getBoolean(config.getFileName(), false);
    }

    public final boolean shouldLoadConfig() {
        Context context = MibeFen.getContext();
        DeviceInfo environment = DeviceInfo.INSTANCE;
        if (ClassUtils.isPackageValid(context, environment.getPackageName())) {
            AdQualityManager.INSTANCE.getSdkReady().set(true);
            // Example: cached, version check false and enabled gives false, so no download. Any
            // one of not cached, version check true, or disabled forces a download.
            return !isConfigCached() ||
                    environment.checkSdkVersion() ||
                    !isEnabled();
        } else {
            // An invalid package clears the SDK-ready flag and never downloads.
            AdQualityManager.INSTANCE.getSdkReady().set(false);
            return false;
        }
    }

    public abstract boolean isEnabled();

    public final void loadConfigOrFail() {
        try {
            // Any read failure is reported as severe, runs onLoadFailed, and is rethrown to the
            // caller.
            readFromFile();
        } catch (Exception ex) {
            MibeFenLogger.reportSevereFlag("was not able to load config [" + getClass().getSimpleName() + "] from file, can not continue working", true);
            onLoadFailed();
            throw ex;
        }
    }

    public void onLoadFailed() {
    }

    public void onConfigLoaded() {
    }

    public final void onDownloaded(String preContent) {
        parseAndStore(preContent);
        // readFromFile runs even when parseAndStore stored nothing, so it reloads whatever the
        // file already holds.
        readFromFile();
        onConfigLoaded();
    }

    public abstract void onConfigReady();

    public final void handleResult(AdEventType adEventType, String url, Object error) {
        try {
            switch (adEventType) {
                case SUCCESS:
                    // On SUCCESS the url argument carries the downloaded content, not an address.
                    String content = url;
                    if (content == null) {
                        // throwDownloadException always throws, so the KotlinNothingValueException
                        // after it is never reached.
                        throwDownloadException("");
                        throw new KotlinNothingValueException();
                    }
                    onDownloaded(content);
                    break;
                case FAILURE:
                    throwDownloadException(url);
                    throw new KotlinNothingValueException();
                case FAILURE_AND_STOP:
                    // FAILURE_AND_STOP raises WrapperException instead of the generic download
                    // exception.
                    throw new WrapperException(
                            "There was some fatal problem, while downloading " + this.getClass().getSimpleName() + ", so stopping SDK");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final Void throwDownloadException(String url) throws Exception {
        // Picks a label for the message by subclass, with OtherConfig for any unmatched subclass;
        // the method never returns normally.
        String configName = "OtherConfig";
        if (this instanceof CoreConfig) {
            configName = "BlockListConfig";
        } else if (this instanceof SdkConfigStore) {
            configName = "SDKConfig";
        } else if (this instanceof WrapperScriptLoader) {
            configName = "WrapperJSConfig";
        }

        throw new Exception("Was not able to download " + configName + " correctly. " + url);
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown as it is.
        throw (T) thrown;
    }

}
