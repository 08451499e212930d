/*
 * Immutable pair that ArtifactService passes to JarClient.findOne; the artifactId also tags the
 * download timer, and the runner parses version with Long.parseLong.
 */
package org.talend.tsd.maven.connector.domain;

/**
 * A bundle to fetch: its artifactId ("semantics" or "rules") and its version.
 */
public class ArtifactDetails {

    private final String artifactId;

    private final long version;

    public ArtifactDetails(String artifactId, long version) {
        this.artifactId = artifactId;
        this.version = version;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public long getVersion() {
        return version;
    }
}
