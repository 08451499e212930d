/*
 * Unchecked exception for download failures, built either from a message or by wrapping an
 * underlying cause.
 */
package org.talend.tsd.maven.connector.resttemplate.exception;

public class JarDownloadException extends RuntimeException {

    public JarDownloadException(String message) {
        super(message);
    }

    public JarDownloadException(Throwable cause) {
        super(cause);
    }
}
