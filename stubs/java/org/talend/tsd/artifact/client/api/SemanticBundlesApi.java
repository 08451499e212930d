/*
 * Stand-in for the generated client of the bundle producer's API, which no registry serves. It has
 * only the members this project calls.
 */
package org.talend.tsd.artifact.client.api;

import org.springframework.http.ResponseEntity;
import org.talend.tsd.artifact.client.ApiClient;

public class SemanticBundlesApi {

    private final ApiClient apiClient;

    public SemanticBundlesApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Asks for the pre-signed URL of a semantics bundle; the answer carries it in its Location header.
     */
    public ResponseEntity<Void> preSignedUrlWithHttpInfo(Long version) {
        return apiClient.get("/semantic-bundles/" + version + "/presignedUrl");
    }
}
