/*
 * Checks how a host finds and opens the connector. findConnector asks pf4j's DefaultPluginManager
 * for Connector extensions and picks the one whose id is bluetelligence-sap-bw. open builds a
 * connection from a plain settings map. The tests cover the lookup, the connection.path check for
 * a folder, a file and a missing setting, the declared property names, and closing.
 */
package almero.connector.bluetelligence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf4j.DefaultPluginManager;

import almero.connector.ConnectionConfiguration;
import almero.connector.Connector;
import almero.connector.exception.InvalidConfigurationException;
import almero.connector.property.PropertyDefinition;
import almero.connector.synchronize.SynchronizeConnection;

class BluetelligenceConnectorTest {

    /**
     * Relative to the working directory; the synchronize tests reuse it.
     */
    static final String EXPORT = "src/test/resources/export";

    /**
     * orElseThrow raises NoSuchElementException when no extension has this id, so every test that
     * opens a connection fails there.
     */
    static Connector findConnector() {
        return new DefaultPluginManager().getExtensions(Connector.class).stream()
                .filter(connector -> connector.getConnectorId().equals("bluetelligence-sap-bw"))
                .findFirst()
                .orElseThrow();
    }

    /**
     * The cast assumes the connection is a SynchronizeConnection; any other kind gives
     * ClassCastException.
     */
    static SynchronizeConnection open(Map<String, String> settings) throws InvalidConfigurationException {
        return (SynchronizeConnection) findConnector().newConnection(new ConnectionConfiguration(settings));
    }

    @Test
    void hostFindsTheConnectorByItsId() {
        assertInstanceOf(BluetelligenceConnector.class, findConnector());
    }

    @Test
    void connectionOpensOnAFolderAndRefusesABadPath(@TempDir Path dir) throws Exception {
        assertInstanceOf(BluetelligenceConnection.class, open(Map.of("connection.path", EXPORT)));

        // An existing regular file must be refused as a path, and the error message must start
        // with the setting's key.
        final Path file = Files.writeString(dir.resolve("details.xml"), "<details/>");
        final var notAFolder = assertThrows(InvalidConfigurationException.class,
                () -> open(Map.of("connection.path", file.toString())));
        assertTrue(notAFolder.getMessage().startsWith("connection.path"), notAFolder.getMessage());
        // Without a path the default folder, absent here, is checked the same way.
        final var noDefault = assertThrows(InvalidConfigurationException.class, () -> open(Map.of()));
        assertTrue(noDefault.getMessage().endsWith("bluetelligence-data"), noDefault.getMessage());
    }

    @Test
    void connectionDeclaresItsProperties() throws Exception {
        final Set<String> names = open(Map.of("connection.path", EXPORT)).getProperties().stream()
                .map(PropertyDefinition::getName)
                .collect(Collectors.toSet());
        // Compared as sets, so order is ignored, but any extra or missing name among the eleven
        // fails the test.
        assertEquals(Set.of("Technical Name", "UID", "Type", "Info Area", "Associated Object", "Navigation Attribute",
                "Semantics", "Length", "System", "Space", "Label"), names);
    }

    @Test
    void connectionCloses() throws Exception {
        // Passes as long as close throws nothing.
        final SynchronizeConnection connection = open(Map.of("connection.path", EXPORT));
        connection.close();
    }
}
