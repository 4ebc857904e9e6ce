/*
 * Plugin extension that names the connector and builds a connection from its configuration. It
 * resolves the source directory, with a relative default, and checks that it exists as a
 * directory. It reads the description language, defaulting to "E", and wires a new extraction and
 * a converter for that language into the connection.
 */
package almero.connector.bluetelligence;

import java.io.File;
import java.nio.file.Path;

import org.pf4j.Extension;

import almero.connector.Connection;
import almero.connector.ConnectionConfiguration;
import almero.connector.Connector;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.exception.InvalidConfigurationException;

@Extension
public class BluetelligenceConnector implements Connector {

    private static final SimpleLogger LOGGER = SimpleLogger.of(BluetelligenceConnector.class);

    @Override
    public String getConnectorId() {
        return "bluetelligence-sap-bw";
    }

    @Override
    public Connection newConnection(ConnectionConfiguration connectionConfiguration) throws InvalidConfigurationException {
        final Path sourcePathDirectory = connectionConfiguration.getPathOptional(BluetelligenceMetadata.CONNECTION_PATH)
                .orElseGet(()-> {
                    LOGGER.entry("bluetelligence_sap_bw_no source_files_directory_using_default").info();
                    // A relative path, resolved against the process's working directory.
                    return Path.of("bluetelligence-data");
                });
        final File sourceDirectory = sourcePathDirectory.toFile();
        // The default path goes through the same check, so a missing default directory also fails
        // with InvalidConfigurationException instead of yielding an empty connection.
        if (!sourceDirectory.exists() || !sourceDirectory.isDirectory()){
            throw new InvalidConfigurationException(BluetelligenceMetadata.CONNECTION_PATH + " listed in the connection configuration is invalid " + sourceDirectory);
        }
        // The language code reaches only the converter; the extraction does not depend on it.
        final String descLanguage = connectionConfiguration.getStringOptional(BluetelligenceMetadata.DESCRIPTION_LANGUAGE_CONF)
                .orElse("E");
        return new BluetelligenceConnection(sourceDirectory
                ,new BluetelligenceExtraction()
                ,new BluetelligenceAlmeroConverter(descLanguage));
    }
}
