/*
 * Single-method contract for anything that can hand out its data as a JSONObject.
 */
package p.haeg.ads;

import org.json.JSONObject;

public interface JsonProvider {

    JSONObject getJson();

}
