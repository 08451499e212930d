/*
 * Builds a SemanticBundlesApi whose ApiClient reuses the given RestTemplate, targets the
 * configured producer URL and sends the configured PAT as bearer token.
 */
package org.talend.tsd.maven.connector.resttemplate.config;

import org.springframework.web.client.RestTemplate;
import org.talend.tsd.artifact.client.ApiClient;
import org.talend.tsd.artifact.client.api.SemanticBundlesApi;

public class RestTemplateConnectorConfig {

    public static SemanticBundlesApi semanticBundlesApi(RestTemplate restTemplate,
            RestTemplateConnectorProperties properties) {
        ApiClient apiClient = new ApiClient(restTemplate).setBasePath(properties.getProducerUrl());
        apiClient.setBearerToken(properties.getPat());
        return new SemanticBundlesApi(apiClient);
    }
}
