/*
 * Keeps an in-memory text log, prefixing each message with a local timestamp and following it with
 * a blank line.
 */
package com.calsavex.ads;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageLogger {
    public StringBuffer buffer;
    public DateFormat dateFormat;

    public MessageLogger() {
        buffer = new StringBuffer();
        dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSSZZZZZ",
                Locale.getDefault());
    }

    public void clear() {
        if (buffer.length() > 0) {
            buffer.setLength(0);
        }
    }

    public String getString() {
        return buffer.toString();
    }

    public void log(String logMessage) {
        String date = "[" + dateFormat.format(new Date()) +"]";
        buffer.append(date).append(" ");
        buffer.append(logMessage).append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));

        // keep only the newest entries, marking the cut at the start
        if (buffer.length() >= 40000) {
            // Reversing puts the newest text first, so setLength keeps the last 40000 characters:
            // at 40050 the oldest 50 go, maybe mid-entry. The marker, appended while reversed,
            // ends up at the front. The result stays above 40000, so each later log trims again.
            int cutLength = 40000;
            buffer.reverse();
            buffer.setLength(cutLength);
            buffer.append(System.getProperty("line.separator")).append("................   ");
            buffer.reverse();
        }
    }
}
