package almero.connector.host;

import java.util.HashMap;
import java.util.Map;

import org.pf4j.DefaultPluginManager;

import almero.connector.ConnectionConfiguration;
import almero.connector.Connector;
import almero.connector.exception.InvalidConfigurationException;
import almero.connector.synchronize.SynchronizeConnection;

/**
 * Stand-in for the connector platform's host, which can't be had here: finds the connector through
 * pf4j's extension index on the classpath, opens a connection from the command line (export folder,
 * then optionally the description language), prints its properties and items, and closes it.
 */
public class ConnectorRunner {

    public static void main(String[] args) throws Exception {
        final Connector connector = new DefaultPluginManager().getExtensions(Connector.class).stream()
                .filter(extension -> "bluetelligence-sap-bw".equals(extension.getConnectorId()))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("connector bluetelligence-sap-bw not found"));
        final Map<String, String> settings = new HashMap<>();
        if (args.length > 0) {
            settings.put("connection.path", args[0]);
        }
        if (args.length > 1) {
            settings.put("description_language", args[1]);
        }
        try (SynchronizeConnection connection = (SynchronizeConnection) connector.newConnection(new ConnectionConfiguration(settings))) {
            connection.getProperties().forEach(System.out::println);
            connection.synchronize().forEach(System.out::println);
        } catch (InvalidConfigurationException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
