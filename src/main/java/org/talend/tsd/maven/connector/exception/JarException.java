/*
 * Wraps the IOExceptions raised when a jar is extracted or closed, so callers of download handle
 * no checked exceptions.
 */
package org.talend.tsd.maven.connector.exception;

/**
 * Unchecked, for failures while handling a bundle jar on disk.
 */
public class JarException extends RuntimeException {

    public JarException(String message, Throwable cause) {
        super(message, cause);
    }
}
