package almero.connector;

import org.pf4j.ExtensionPoint;

import almero.connector.exception.InvalidConfigurationException;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
public interface Connector extends ExtensionPoint {

    String getConnectorId();

    Connection newConnection(ConnectionConfiguration connectionConfiguration) throws InvalidConfigurationException;
}
