/*
 * Tests synchronize end to end. Each test opens a connection on a folder, collects the item
 * stream, and checks the datasets, fields and data processes it yields. Some tests read the shared
 * sample export; others write small details.xml and buildups.xml files into a fresh temporary
 * folder, built with the string helpers. datasets and fields index the results by identifier
 * value, which is how the assertions reach single items. The cases cover descriptions by language,
 * field filtering and merging, data type choice, navigation attributes, nameless entities and file
 * names in any case.
 */
package almero.connector.bluetelligence;

import static almero.connector.bluetelligence.BluetelligenceConnectorTest.EXPORT;
import static almero.connector.bluetelligence.BluetelligenceConnectorTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import almero.connector.Item;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.dataset.DataType;
import almero.connector.dataset.Dataset;
import almero.connector.field.Field;
import almero.connector.process.DataProcess;
import almero.connector.process.Operation;
import almero.connector.property.PropertyValue;

class BluetelligenceSynchronizeTest {

    /**
     * JUnit gives each test its own empty folder, so files written by one test never reach
     * another.
     */
    @TempDir
    Path dir;

    /**
     * Map.of is immutable, so the settings are copied into a HashMap before the optional language
     * is added; a null language leaves the setting out entirely.
     */
    static List<Item> synchronize(String path, String language) throws Exception {
        final var settings = new HashMap<>(Map.of("connection.path", path));
        if (language != null) {
            settings.put("description_language", language);
        }
        try (var connection = open(settings)) {
            // The stream is drained into a list inside the try, so every item is read before the
            // connection closes.
            return connection.synchronize().collect(Collectors.toList());
        }
    }

    /** Writes the files, name then content, and synchronizes the folder in English. */
    List<Item> synchronizeExport(String... files) throws Exception {
        // Arguments are read two at a time; an odd count makes files[i + 1] throw
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(dir.resolve(files[i]), files[i + 1]);
        }
        return synchronize(dir.toString(), null);
    }

    /**
     * Wraps a single key and value in a reference; the tests use item_id for datasets and
     * processes and field_id for fields.
     */
    static ItemReference ref(String key, String id) {
        return ItemReference.of(ItemIdentifier.of(IdentificationProperty.of(key, id)));
    }

    static Map<String, Dataset> datasets(List<Item> items) {
        // Keyed by identifier value; Collectors.toMap throws IllegalStateException on a repeated
        // key, so two datasets with one id would fail any test that calls this.
        return items.stream().filter(Dataset.class::isInstance).map(Dataset.class::cast)
                .collect(Collectors.toMap(dataset -> dataset.getId().getProperty().getValue(), dataset -> dataset));
    }

    static Map<String, Field> fields(Dataset dataset) {
        // Same indexing for fields, so two fields sharing an id also fail here.
        return dataset.getFields().stream()
                .collect(Collectors.toMap(field -> field.getId().getProperty().getValue(), field -> field));
    }

    static String entity(String id, String technicalName, String type) {
        // A null technical name leaves the element out, giving an entity with no name.
        return "<entity><id>" + id + "</id>" + (technicalName == null ? "" : "<technicalName>" + technicalName + "</technicalName>")
                + "<type>" + type + "</type></entity>";
    }

    static String buildups(String entityId, String... nodes) {
        // Puts every node under one buildup whose id is the entity id, so the nodes become that
        // entity's fields.
        return "<buildups><buildup><id>" + entityId + "</id><nodes>" + String.join("", nodes) + "</nodes></buildup></buildups>";
    }

    @Test
    void synchronizeTurnsTheExportIntoDataProcessesAndDatasets() throws Exception {
        final List<Item> items = synchronize(EXPORT, null);

        // Depends on the process coming first in the item stream.
        final DataProcess process = (DataProcess) items.get(0);
        assertEquals("Load sales orders", process.getName());
        assertEquals(List.of(Operation.builder()
                .sources(List.of(ref("field_id", "ZSRC|RSDS|MATNR")))
                .targets(List.of(ref("field_id", "ZSALES|ADSO|0MATERIAL")))
                .build()), process.getOperations());
        assertEquals(List.of(ref("item_id", "ZSRC|RSDS")), process.getSources());
        assertEquals(List.of(ref("item_id", "ZSALES|ADSO")), process.getTargets());

        // The AREA entity gives no item.
        final var datasets = datasets(items);
        // Three items in all: one process and two datasets.
        assertEquals(3, items.size());
        final Dataset sales = datasets.get("ZSALES|ADSO");
        assertEquals("ZSALES", sales.getName());
        assertEquals("Sales orders", sales.getDescription());
        // Property keys are the display names the connection declares.
        assertEquals("ZSD", sales.getProperties().get("Info Area").getValue());
        // The relation through the transformation is left out; the direct one stays.
        assertEquals(List.of(ref("item_id", "ZSRC|RSDS")), sales.getSourceDatasets());
        final Field material = fields(sales).get("ZSALES|ADSO|0MATERIAL");
        assertEquals(DataType.String, material.getDataType());
        assertEquals("Material", material.getDescription());
        assertEquals(Map.of("Associated Object", PropertyValue.string("0MATERIAL|IOBJ"), "Length", PropertyValue.number(18L),
                "Semantics", PropertyValue.string("Key"), "Technical Name", PropertyValue.string("0MATERIAL"),
                "UID", PropertyValue.string("U5")), material.getProperties());
        // The field's source is a transformation field, not the field in the source dataset.
        assertEquals(List.of(ref("field_id", "ZSRC_TO_ZSALES|TRFN|1")), material.getSourceFields());
        assertEquals("Sales source", datasets.get("ZSRC|RSDS").getDescription());
    }

    @Test
    void synchronizeFailsOnAFolderWithNoXmlFile() throws Exception {
        // The folder has only a .txt file, so no XML is found and synchronize throws a
        // RuntimeException whose message starts with that key.
        Files.writeString(dir.resolve("details.txt"), "");
        final var error = assertThrows(RuntimeException.class, () -> synchronize(dir.toString(), null));
        assertTrue(error.getMessage().startsWith("bluetelligence_source_xmlFiles_not_found"), error.getMessage());
    }

    @Test
    void descriptionsAreTakenInTheConfiguredLanguage() throws Exception {
        // Language D is passed in place of the default.
        final List<Item> items = synchronize(EXPORT, "D");
        // Without a description in that language a process is named by its technical name.
        assertEquals("ZSRC_TO_ZSALES", ((DataProcess) items.get(0)).getName());
        assertEquals("Verkaufsquelle", datasets(items).get("ZSRC|RSDS").getDescription());
        // With no description in D, the dataset gets null, not the English text.
        assertNull(datasets(items).get("ZSALES|ADSO").getDescription());
    }

    @Test
    void fieldsAreFilteredAndMergedById() throws Exception {
        // NOPIPE, FilterFixedValues, the node with a variable and NONAME, which has neither a uid
        // nor a technical name, must all be dropped; the two X|ADSO|A nodes must merge into one.
        final var fields = fields(datasets(synchronizeExport(
                "details.xml", "<details>" + entity("X|ADSO", "X", "ADSO") + "</details>",
                "buildups.xml", buildups("X|ADSO",
                        "<node><id>NOPIPE</id><technicalName>N</technicalName></node>",
                        "<node><id>X|ADSO|FilterFixedValues</id><technicalName>F</technicalName></node>",
                        "<node><id>X|ADSO|V</id><technicalName>V</technicalName><variable><variableId>1</variableId></variable></node>",
                        "<node><id>X|ADSO|NONAME</id></node>",
                        "<node><id>X|ADSO|A</id><uid>UA</uid></node>",
                        "<node><id>X|ADSO|A</id><technicalName>SECOND</technicalName></node>",
                        "<node><id>X|ADSO|B</id><technicalName>B</technicalName></node>"))).get("X|ADSO"));

        // Worked index: after filtering, the nodes left are A, A and B at positions 0, 1 and 2;
        // merging removes the second A, and B keeps 2.
        assertEquals(List.of("X|ADSO|A", "X|ADSO|B"), fields.keySet().stream().sorted().collect(Collectors.toList()));
        // The merged field takes its name from the first A node's uid, not from SECOND.
        assertEquals("UA", fields.get("X|ADSO|A").getName());
        // The index is counted before duplicates merge, so the dropped one leaves a gap.
        assertEquals(2, fields.get("X|ADSO|B").getNativeIndex());
    }

    @Test
    void dataTypesComeFromTypeThenDataTypeWithUnknownAsFallback() throws Exception {
        // K has both type CKF and dataType CHAR, so which one wins is tested; D has only a
        // dataType; L uses lowercase char; N has neither.
        final var fields = fields(datasets(synchronizeExport(
                "details.xml", "<details>" + entity("X|ADSO", "X", "ADSO") + "</details>",
                "buildups.xml", buildups("X|ADSO",
                        "<node><id>X|ADSO|K</id><technicalName>K</technicalName><type>CKF</type><dataType>CHAR</dataType></node>",
                        "<node><id>X|ADSO|D</id><technicalName>D</technicalName><dataType>DATS</dataType></node>",
                        "<node><id>X|ADSO|L</id><technicalName>L</technicalName><dataType>char</dataType></node>",
                        "<node><id>X|ADSO|N</id><technicalName>N</technicalName></node>"))).get("X|ADSO"));

        // CKF takes precedence over CHAR and gives BigDecimal.
        assertEquals(DataType.BigDecimal, fields.get("X|ADSO|K").getDataType());
        assertEquals("CKF", fields.get("X|ADSO|K").getNativeType());
        assertEquals(DataType.Date, fields.get("X|ADSO|D").getDataType());
        // Lowercase char is not recognised and falls back to Unknown.
        assertEquals(DataType.Unknown, fields.get("X|ADSO|L").getDataType());
        assertEquals(DataType.Unknown, fields.get("X|ADSO|N").getDataType());
        // With no type or dataType, the native type is the literal UNKNOWN.
        assertEquals("UNKNOWN", fields.get("X|ADSO|N").getNativeType());
    }

    @Test
    void navigationAttributeIsSetOnlyForFbpaAndHcprFields() throws Exception {
        // The %s placeholder takes the entity id, so both buildups carry one field S with
        // semantics Key.
        final String node = "<nodes><node><id>%s|S</id><technicalName>S</technicalName><semantics>Key</semantics></node></nodes>";
        final var datasets = datasets(synchronizeExport(
                "details.xml", "<details>" + entity("Q|FBPA", "Q", "FBPA") + entity("Q|ADSO", "Q", "ADSO") + "</details>",
                "buildups.xml", "<buildups><buildup><id>Q|FBPA</id>" + String.format(node, "Q|FBPA") + "</buildup>"
                        + "<buildup><id>Q|ADSO</id>" + String.format(node, "Q|ADSO") + "</buildup></buildups>"));

        // In the FBPA dataset the Semantics value also appears as Navigation Attribute; in the
        // ADSO dataset that property is absent.
        assertEquals(PropertyValue.string("Key"), fields(datasets.get("Q|FBPA")).get("Q|FBPA|S").getProperties().get("Navigation Attribute"));
        assertNull(fields(datasets.get("Q|ADSO")).get("Q|ADSO|S").getProperties().get("Navigation Attribute"));
    }

    @Test
    void anEntityWithoutANameIsDroppedAlone() throws Exception {
        // N|ADSO and N|TRFN both lack a technical name and must be dropped; N|TRFN has a
        // description, which does not save it, while OK|ADSO stays.
        final List<Item> items = synchronizeExport("details.xml", "<details>"
                + entity("N|ADSO", null, "ADSO")
                + "<entity><id>N|TRFN</id><type>TRFN</type>"
                + "<descriptions><description><language>E</language><text>Named</text></description></descriptions></entity>"
                + entity("OK|ADSO", "OK", "ADSO") + "</details>");

        assertEquals(List.of("OK|ADSO"), List.copyOf(datasets(items).keySet()));
        // Only the one dataset remains, with no process from the dropped TRFN entity.
        assertEquals(1, items.size());
    }

    @Test
    void fileKindsAreMatchedWithoutCase() throws Exception {
        // Details.xml and BUILDUPS.xml must be recognised despite their case; notes.xml matches no
        // known name and its text is not XML, so it must be ignored.
        final List<Item> items = synchronizeExport(
                "Details.xml", "<details>" + entity("X|ADSO", "X", "ADSO") + "</details>",
                "BUILDUPS.xml", buildups("X|ADSO", "<node><id>X|ADSO|A</id><technicalName>A</technicalName></node>"),
                "notes.xml", "not read");

        assertEquals(List.of("X|ADSO|A"), List.copyOf(fields(datasets(items).get("X|ADSO")).keySet()));
    }
}
