/*
 * Supplies the per-download folder name that ArtifactService joins onto the configured temporary
 * folder.
 */
package org.talend.tsd.utils;

import java.util.UUID;

public class RandomFolderNameProvider {

    /**
     * Returns a new random folder name, a random UUID as text.
     */
    public String getRandomFolderName() {
        return UUID.randomUUID().toString();
    }
}
