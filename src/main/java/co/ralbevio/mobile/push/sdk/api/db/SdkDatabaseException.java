package co.ralbevio.mobile.push.sdk.api.db;

/**
 * Unchecked: a database that can't be opened or written.
 */
public class SdkDatabaseException extends RuntimeException {

    public SdkDatabaseException(String message) {
        super(message);
    }

    public SdkDatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
