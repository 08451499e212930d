/*
 * Contract each connector implements for fetching a bundle jar. ArtifactService calls findOne with
 * a newly named temporary folder, extracts the returned JarFile, and then closes it.
 */
package org.talend.tsd.maven.connector.repository;

import jakarta.annotation.Nonnull;

import java.nio.file.Path;
import java.util.jar.JarFile;

import org.talend.tsd.maven.connector.domain.ArtifactDetails;

/**
 * Fetches a bundle jar into a temporary folder, or publishes one.
 */
public interface JarClient {

    /**
     * The caller owns the returned JarFile and must close it; ArtifactService does so with
     * try-with-resources.
     */
    JarFile findOne(@Nonnull ArtifactDetails artifactDetails, @Nonnull Path temporaryFolder);

    void publish(@Nonnull ArtifactDetails artifactDetails, @Nonnull Path jarPath, @Nonnull Path temporaryFolder);
}
