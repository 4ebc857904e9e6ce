package almero.connector.exception;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
