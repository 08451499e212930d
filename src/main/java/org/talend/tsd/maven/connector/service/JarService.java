/*
 * Unpacks a jar onto disk, one file per entry, and mirrors the jar's folder layout under the
 * destination.
 */
package org.talend.tsd.maven.connector.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.talend.tsd.maven.connector.exception.JarException;

public class JarService {

    /**
     * Writes every entry of the jar under destination, keeping the jar's folders.
     */
    public void extract(JarFile jarFile, Path destination) {
        try {
            for (JarEntry entry : jarFile.stream().toList()) {
                // The entry name is resolved as it stands, so the entry index/a.txt with
                // destination out becomes out/index/a.txt.
                Path target = destination.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                    continue;
                }
                // Parents are created for every file because a jar need not list folder entries;
                // the test jars hold only index/a.txt, with no index/ entry.
                Files.createDirectories(target.getParent());
                try (InputStream in = jarFile.getInputStream(entry)) {
                    // REPLACE_EXISTING lets a later bundle extract into the same destination and
                    // overwrite files that share a path.
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new JarException("Can't extract " + jarFile.getName(), e);
        }
    }
}
