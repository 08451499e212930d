/*
 * Unchecked exception with no message of its own, either empty or wrapping a cause.
 */
package org.talend.tsd.maven.connector.resttemplate.exception;

public class LoginException extends RuntimeException {

    public LoginException() {
    }

    public LoginException(Throwable cause) {
        super(cause);
    }
}
