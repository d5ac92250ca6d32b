/*
 * Delivers the parsed JSON body on success, otherwise the response code and message as strings.
 */
package com.calsavex.ads.listeners;

import org.json.JSONObject;

public interface ServiceResponseListener {
    void onSuccessResponse(JSONObject response);
    void onErrorResponse(String responseCode, String responseMessage);
}
