/*
 * Stand-in for the generated client of the bundle producer's API, which no registry serves. It has
 * only the members this project calls, and sends its requests for real through the RestTemplate.
 */
package org.talend.tsd.artifact.client;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class ApiClient {

    private final RestTemplate restTemplate;

    private String basePath;

    private String bearerToken;

    public ApiClient(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    /**
     * Sends GET basePath + path with the bearer token and returns the response without a body.
     */
    public ResponseEntity<Void> get(String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(bearerToken);
        return restTemplate.exchange(basePath + path, HttpMethod.GET, new HttpEntity<>(headers), Void.class);
    }
}
