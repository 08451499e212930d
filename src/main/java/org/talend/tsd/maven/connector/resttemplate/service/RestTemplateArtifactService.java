/*
 * Connects the properties and RestTemplateJarClient to ArtifactService and adds no behaviour of
 * its own. The constructor passes every dependency to the superclass unchanged, so all artifact
 * handling comes from ArtifactService.
 */
package org.talend.tsd.maven.connector.resttemplate.service;

import io.micrometer.core.instrument.MeterRegistry;

import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;
import org.talend.tsd.maven.connector.service.ArtifactService;
import org.talend.tsd.maven.connector.service.JarService;
import org.talend.tsd.utils.RandomFolderNameProvider;

public class RestTemplateArtifactService extends ArtifactService {

    public RestTemplateArtifactService(JarService jarService, RestTemplateConnectorProperties properties,
            RestTemplateJarClient jarClient, RandomFolderNameProvider randomFolderNameProvider, MeterRegistry meterRegistry) {
        super(jarService, properties, jarClient, randomFolderNameProvider, meterRegistry);
    }
}
