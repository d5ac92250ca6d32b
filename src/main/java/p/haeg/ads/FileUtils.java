package p.haeg.ads;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads and writes the SDK's files in the app's files folder. */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean writeFile(String dir, String content, String fileName) {
        try {
            new File(dir).mkdirs();
            Files.write(new File(dir, fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            MibeFenLogger.reportException(e);
            return false;
        }
    }

    public static String readFile(String dir, String fileName) throws IOException {
        File file = new File(dir, fileName);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
