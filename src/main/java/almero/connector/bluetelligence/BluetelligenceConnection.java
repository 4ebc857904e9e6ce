/*
 * Turns a directory of XML export files into a stream of items. synchronize lists the directory's
 * .xml files, passes them to the extraction to build entities, and hands those entities to the
 * converter. getProperties declares the fixed set of property definitions the items may carry, and
 * close holds nothing to release.
 */
package almero.connector.bluetelligence;

import static almero.connector.bluetelligence.BluetelligenceMetadata.*;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;

import almero.connector.Item;
import almero.connector.bluetelligence.client.Entity;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.property.PropertyDefinition;
import almero.connector.synchronize.SynchronizeConnection;

@AllArgsConstructor
public class BluetelligenceConnection implements SynchronizeConnection {

    private final File sourceDirectory;
    private final BluetelligenceExtraction bluetelligenceExtraction;
    private final BluetelligenceAlmeroConverter bluetelligenceAlmeroConverter;
    /**
     * The logger is created for BluetelligenceConnector.class, so its entries appear under the
     * connector's name rather than this class's.
     */
    private static final SimpleLogger LOGGER = SimpleLogger.of(BluetelligenceConnector.class);

    @Override
    public Set<PropertyDefinition> getProperties() {
        return Set.of(
                TECHNICAL_NAME,
                UID,
                TYPE,
                INFO_AREA,
                ASSOCIATED_OBJECT,
                NAVIGATION_ATTRIBUTE,
                SEMANTICS,
                LENGTH,
                SYSTEM,
                SPACE,
                LABEL
        );
    }

    @Override
    public Stream<Item> synchronize() {
        LOGGER.entry("bluetelligence_starting_synchronization").info();
        // listFiles returns null when the directory cannot be read, and an array of length zero
        // when it has no .xml files; both cases end in the same RuntimeException naming the
        // directory. The suffix match is case-sensitive, so a file named "a.XML" is not listed.
        final File[] bluetelligenceXmlFiles = Optional.ofNullable(sourceDirectory.listFiles((dir, name) -> name.endsWith(".xml")))
                .filter(files -> files.length > 0)
                .orElseThrow(()-> new RuntimeException("bluetelligence_source_xmlFiles_not_found: " + sourceDirectory));
        final List<Entity> entities = bluetelligenceExtraction.extract(List.of(bluetelligenceXmlFiles));
        LOGGER.entry("bluetelligence_extracted_entities").with("entities_count", entities.size()).info();
        // The converter runs over the whole entity list before the stream is returned.
        return bluetelligenceAlmeroConverter.convertToItems(entities).stream();
    }

    @Override
    public void close() throws Exception {
        LOGGER.entry("bluetelligence_connection_closed").info();
    }
}
