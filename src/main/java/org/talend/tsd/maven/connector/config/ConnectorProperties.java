/*
 * Holds the root temporary folder as text; ArtifactService joins it with a random name, so each
 * download writes into a fresh subfolder.
 */
package org.talend.tsd.maven.connector.config;

/**
 * Settings shared by the connectors: the folder under which each download gets its own temporary
 * folder.
 */
public class ConnectorProperties {

    private final String temporaryFolder;

    public ConnectorProperties(String temporaryFolder) {
        this.temporaryFolder = temporaryFolder;
    }

    public String getTemporaryFolder() {
        return temporaryFolder;
    }
}
