package almero.connector;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
public interface Connection {
}
