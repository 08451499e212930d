/*
 * Runs the download flow that all connectors share: build a unique temporary folder, time the
 * fetch through the connector's JarClient, then unpack the jar into the destination. Subclasses
 * only supply the collaborators through the protected constructor, and the flow itself stays fixed
 * here. download owns the JarFile that the client returns and closes it once extraction ends.
 */
package org.talend.tsd.maven.connector.service;

import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Timer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.jar.JarFile;

import org.talend.tsd.maven.connector.config.ConnectorProperties;
import org.talend.tsd.maven.connector.domain.ArtifactDetails;
import org.talend.tsd.maven.connector.exception.JarException;
import org.talend.tsd.maven.connector.repository.JarClient;
import org.talend.tsd.utils.RandomFolderNameProvider;

/**
 * The shared download flow: each connector plugs in its own JarClient and properties.
 */
public abstract class ArtifactService {

    private final JarService jarService;

    private final ConnectorProperties properties;

    private final JarClient jarClient;

    private final RandomFolderNameProvider randomFolderNameProvider;

    private final MeterRegistry meterRegistry;

    protected ArtifactService(JarService jarService, ConnectorProperties properties, JarClient jarClient,
            RandomFolderNameProvider randomFolderNameProvider, MeterRegistry meterRegistry) {
        this.jarService = jarService;
        this.properties = properties;
        this.jarClient = jarClient;
        this.randomFolderNameProvider = randomFolderNameProvider;
        this.meterRegistry = meterRegistry;
    }

    /**
     * Fetches the jar into a new folder of its own under the temporary folder, then extracts its
     * entries into destination.
     */
    public void download(ArtifactDetails artifactDetails, Path destination) {
        // A new UUID folder per call keeps repeated downloads apart. HttpClientTest shows that a
        // second download into the same folder is refused, because the jar is written under a
        // fixed name.
        Path temporaryFolder = Path.of(properties.getTemporaryFolder(),
                randomFolderNameProvider.getRandomFolderName());
        // Micrometer returns the already registered timer for the same name and tags, so all
        // downloads of one artifactId add to a single series, such as artifact.download with
        // artifactId=semantics.
        Timer timer = Timer.builder("artifact.download").tag("artifactId", artifactDetails.getArtifactId())
                .register(meterRegistry);
        // Only the fetch is timed, not the extraction. Try-with-resources closes the jar even when
        // extract throws. Only a failing close reaches the catch, because neither findOne nor
        // extract declares IOException.
        try (JarFile jarFile = timer.record(() -> jarClient.findOne(artifactDetails, temporaryFolder))) {
            jarService.extract(jarFile, destination);
        } catch (IOException e) {
            throw new JarException("Can't close jar", e);
        }
    }
}
