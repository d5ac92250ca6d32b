/*
 * String helpers for ad markup: peeling wrapper markers off a payload and collecting the text
 * content of XML. stripCdata runs sliceBetween twice, first for a CDATA wrapper and then for a
 * tns:Ad element. extractTextSet pulls every non-blank text node through an XML pull parser into a
 * set.
 */
package p.haeg.ads;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdXmlUtils {

    // Strips a leading CDATA wrapper and then a <tns:Ad> wrapper.
    @Nullable
    public static String stripCdata(@Nullable String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        // The second slice runs on the first one's result even when no CDATA was present, so a
        // bare <tns:Ad>X</tns:Ad> also yields X. "<![CDATA[<tns:Ad>X</tns:Ad>]]>" yields X through
        // both steps.
        String slice = AdXmlUtils.sliceBetween(src, "<![CDATA[", "]]>");
        return AdXmlUtils.sliceBetween(slice, "<tns:Ad>", "</tns:Ad>");
    }

    // Extract all the text values of XML elements.
    @NonNull
    public static Set<String> extractTextSet(@Nullable String rawText) throws XmlPullParserException, IOException {
        Set<String> result = new HashSet<>();
        if (TextUtils.isEmpty(rawText)) {
            return result;
        }
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(rawText));
        int eventType = parser.getEventType();
        // Only TEXT events are kept. Each is trimmed, skipped if blank, and passed through
        // Html.fromHtml so entities are decoded, and the set drops duplicate texts. Parser and
        // read errors propagate to the caller.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.TEXT:
                    String text = parser.getText().trim();
                    if (text.length() > 0) {
                        Spanned s = Html.fromHtml(text);
                        result.add(s.toString());
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return result;
    }

    // If the trimmed text starts with the first marker, drops it and cuts the rest before the second marker.
    @NonNull
    public static String sliceBetween(@NonNull String src, @NonNull String first, @NonNull String second) {
        String text = src.trim();
        // Input that does not start with the first marker comes back only trimmed. When the second
        // marker is missing, everything after the first marker is returned and a flag is reported.
        if (text.length() > 0 && text.startsWith(first)) {
            text = text.substring(first.length());
            int idx = text.indexOf(second);
            if (idx != -1 && idx <= text.length()) {
                text = text.substring(0, idx);
            } else {
                MibeFenLogger.reportFlag("Slice - Didn't find: " + second, true);
            }
        }
        return text;
    }

}
