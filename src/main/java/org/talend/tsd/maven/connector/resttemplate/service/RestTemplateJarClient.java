/*
 * Implements JarClient over HTTP. findOne builds a pre-signed URL endpoint from the artifact id
 * and version, then hands it to HttpClient.download, which fetches the jar and opens it in the
 * temporary folder.
 */
package org.talend.tsd.maven.connector.resttemplate.service;

import jakarta.annotation.Nonnull;

import java.nio.file.Path;
import java.util.jar.JarFile;

import org.talend.tsd.maven.connector.domain.ArtifactDetails;
import org.talend.tsd.maven.connector.repository.JarClient;
import org.talend.tsd.maven.connector.resttemplate.client.HttpClient;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;

public class RestTemplateJarClient implements JarClient {

    private final HttpClient client;

    private final RestTemplateConnectorProperties properties;

    public RestTemplateJarClient(HttpClient client, RestTemplateConnectorProperties properties) {
        this.client = client;
        this.properties = properties;
    }

    @Override
    public JarFile findOne(@Nonnull ArtifactDetails artifactDetails, @Nonnull Path temporaryFolder) {
        String preSigned = selectPreSigned(artifactDetails);
        return client.download(preSigned, temporaryFolder);
    }

    /**
     * With version 3 and dqRulesUrl "host", "rules" gives
     * "host/api/v1/rule-bundles/3/presignedUrl". This relies on the properties having already
     * stripped any trailing /api/v1, so the segment does not appear twice.
     */
    private String selectPreSigned(ArtifactDetails artifactDetails) {
        switch (artifactDetails.getArtifactId()) {
        case "rules":
            return properties.getDqRulesUrl() + "/api/v1/rule-bundles/" + artifactDetails.getVersion() + "/presignedUrl";
        // Sits before the semantics case, so any other artifact id falls through to the
        // semantic-bundles URL built from producerUrl.
        default:
            // Semantic is the default
        case "semantics":
            return properties.getProducerUrl() + "/semantic-bundles/" + artifactDetails.getVersion() + "/presignedUrl";
        }
    }

    @Override
    public void publish(@Nonnull ArtifactDetails artifactDetails, @Nonnull Path jarPath, @Nonnull Path temporaryFolder) {
        throw new RuntimeException("Not implemented");
    }


}
