package almero.connector.synchronize;

import java.util.Set;
import java.util.stream.Stream;

import almero.connector.Connection;
import almero.connector.Item;
import almero.connector.property.PropertyDefinition;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
public interface SynchronizeConnection extends Connection, AutoCloseable {

    Set<PropertyDefinition> getProperties();

    Stream<Item> synchronize();
}
