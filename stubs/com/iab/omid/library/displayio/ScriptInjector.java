// Stand-in for the IAB Open Measurement SDK (not served by a registry): no measurement service here; sessions and events are written to the Android log.
package com.iab.omid.library.displayio;

public final class ScriptInjector {
    /** Puts the script into the page's head (or before the page when it has none). */
    public static String injectScriptContentIntoHtml(String script, String html) {
        if (script == null || script.isEmpty()) return html;
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        int head = html.indexOf("<head>");
        return head < 0 ? tag + html : html.substring(0, head + 6) + tag + html.substring(head + 6);
    }
}
