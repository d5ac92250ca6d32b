/*
 * Holds one server metadata response, or null when the request failed or was skipped, together
 * with the time the request started. RxServerMetadataObservable produces it and
 * RxMasterMetadataObservable reads it; there are no setters.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.mytuner.dataprovider.api.APIResponse;

import java.util.Date;

public class RxServerMetadataResult {

    private static final String TAG = "RxServerMetadataResult";

    private APIResponse.RadioMetadata apiMetadata;
    private Date requestDate;

    public RxServerMetadataResult(APIResponse.RadioMetadata apiMetadata, Date requestDate) {
        this.apiMetadata = apiMetadata;
        this.requestDate = requestDate;
    }

    public APIResponse.RadioMetadata getApiMetadata() {
        return apiMetadata;
    }

    public Date getRequestDate() {
        return requestDate;
    }
}
