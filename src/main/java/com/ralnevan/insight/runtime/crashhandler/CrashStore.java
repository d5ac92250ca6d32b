package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.EventRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps assembled records, one JSON file each, in the app's files dir under insight_crash/.
 */
public class CrashStore {
    private static final AtomicInteger counter = new AtomicInteger();
    private final File dir;

    public CrashStore(Context context) {
        dir = new File(context.getFilesDir(), "insight_crash");
    }

    public File save(CrashType type, EventRecord record) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, type.name().toLowerCase() + "_" + System.currentTimeMillis() + "_"
                + counter.incrementAndGet() + ".json");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(record.getJson().toString().getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}
