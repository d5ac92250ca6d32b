package p.haeg.ads;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.Set;

/** Reads the texts of a VAST document (media, click and tracking URLs) so that they can be checked like JSON values. */
public final class VastXmlParser {
    private VastXmlParser() {
    }

    public static Set<String> buildVastXmlTextMapMap(String xml) throws XmlPullParserException, IOException {
        Set<String> texts = new LinkedHashSet<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.nextToken(); event != XmlPullParser.END_DOCUMENT; event = parser.nextToken()) {
            if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                String text = parser.getText().trim();
                if (!text.isEmpty()) texts.add(text);
            }
        }
        return texts;
    }
}
