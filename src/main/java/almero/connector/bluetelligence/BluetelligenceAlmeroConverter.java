/*
 * Converts a list of Bluetelligence entities into Almero items. Entities whose type is TRFN become
 * DataProcess items, entities typed AREA are dropped, and every other entity becomes a Dataset
 * with fields. Each entity is converted on its own, so a failure is logged and drops only that
 * entity. Descriptions are picked by the configured language, and raw ids are wrapped as item_id
 * or field_id identifiers. References ending in "|TRFN" are kept out of every source and target
 * list, and entity and node metadata is copied into immutable property maps.
 */
package almero.connector.bluetelligence;

import static almero.connector.bluetelligence.BluetelligenceMetadata.ASSOCIATED_OBJECT;
import static almero.connector.bluetelligence.BluetelligenceMetadata.INFO_AREA;
import static almero.connector.bluetelligence.BluetelligenceMetadata.LABEL;
import static almero.connector.bluetelligence.BluetelligenceMetadata.LENGTH;
import static almero.connector.bluetelligence.BluetelligenceMetadata.NAVIGATION_ATTRIBUTE;
import static almero.connector.bluetelligence.BluetelligenceMetadata.SEMANTICS;
import static almero.connector.bluetelligence.BluetelligenceMetadata.SPACE;
import static almero.connector.bluetelligence.BluetelligenceMetadata.SYSTEM;
import static almero.connector.bluetelligence.BluetelligenceMetadata.TECHNICAL_NAME;
import static almero.connector.bluetelligence.BluetelligenceMetadata.TYPE;
import static almero.connector.bluetelligence.BluetelligenceMetadata.UID;
import static almero.connector.bluetelligence.client.xml.ObjectType.AREA;
import static almero.connector.bluetelligence.client.xml.ObjectType.TRFN;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;

import almero.connector.Item;
import almero.connector.bluetelligence.client.BuildupNode;
import almero.connector.bluetelligence.client.Description;
import almero.connector.bluetelligence.client.Entity;
import almero.connector.bluetelligence.client.xml.ObjectType;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.dataset.DataType;
import almero.connector.dataset.Dataset;
import almero.connector.field.Field;
import almero.connector.process.DataProcess;
import almero.connector.process.Operation;
import almero.connector.property.PropertyValue;

/**
 * Lombok generates the only constructor, which takes the description language.
 */
@AllArgsConstructor
public class BluetelligenceAlmeroConverter {

    /**
     * Language code compared with equals against each Description's language when picking entity
     * and field descriptions, so the match is exact and case-sensitive.
     */
    private final String descLanguage;

    private static final SimpleLogger LOGGER = SimpleLogger.of(BluetelligenceAlmeroConverter.class);

    /**
     * Makes two passes over the same list. The result holds all data processes first and then all
     * datasets, each group in input order; an empty list gives an empty collection.
     */
    public Collection<Item> convertToItems(final List<Entity> entities) {

        LOGGER.entry("bluetelligence_sap_bw_convert_entities")
                .with("number_of_elements", entities.size())
                .info();

        // An entity with no type compares null against "TRFN", so it is not a data process and
        // falls through to the dataset pass.
        final List<DataProcess> dataProcesses = entities
                .stream()
                .filter(entity -> TRFN.name().equals(entity.getType().orElse(null)))
                .map(buildDataProcess())
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());

        // The AREA check exists only in this pass and TRFN entities already went to data
        // processes, so AREA entities appear in neither output.
        final List<Dataset> datasets = entities.stream()
                .filter(entity -> !TRFN.name().equals(entity.getType().orElse(null))
                        && !AREA.name().equals(entity.getType().orElse(null)))
                .map(buildDatasets())
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());

        LOGGER.entry("bluetelligence_sap_bw_converted_data_processes_datasets")
                .with("dataprocess_count", dataProcesses.size())
                .with("dataset_count", datasets.size())
                .info();

        // Failed conversions were already removed as empty Optionals, so the counts logged above
        // match the sizes of the two parts of this result.
        return Stream.concat(dataProcesses.stream(), datasets.stream()).collect(Collectors.toList());
    }

    /**
     * Returns a converter rather than converting directly, so each stream element gets its own
     * try/catch and one bad entity cannot abort the whole batch.
     */
    private Function<Entity, Optional<DataProcess>> buildDataProcess() {
        return entity -> {

            try {

                final Optional<String> description = buildDescription(entity.getDescriptions());

                // The display name prefers the description in descLanguage, then the technical
                // name, then the uid.
                final String name = description.orElse(entity.getTechnicalName()
                        .or(entity::getUid)
                        .orElseThrow(() -> new RuntimeException("bluetelligence_data_process_technical_name_not_found: " + entity.getId())));

                LOGGER.entry("bluetelligence_sap_bw_convert_item_to_data_process")
                        .with("name", name)
                        .debug();

                // Every buildup node of a transformation is tried as an operation, with no
                // filterField check; nodes lacking usable sources or targets yield empty and are
                // skipped.
                final List<Operation> operations = entity.getFields()
                        .stream()
                        .map(buildOperations())
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .collect(Collectors.toList());

                // Sources and targets go through buildEntityItemReferences, so ids ending in
                // "|TRFN" are left out of the lineage.
                return Optional.of(DataProcess.builder()
                        .id(buildItemId(entity.getId()))
                        .name(name)
                        .operations(operations)
                        .properties(buildItemProperties(entity))
                        .sources(buildEntityItemReferences(entity.getSourceEntityIds()))
                        .targets(buildEntityItemReferences(entity.getTargetEntityIds()))
                        .build());

            } catch (final Exception e) {
                // Any exception thrown while building is logged with the entity id, and the empty
                // Optional below removes the entity from the result.
                LOGGER.entry("bluetelligence_sap_bw_error_convert_item_to_data_process")
                        .with("name", entity.getId())
                        .error(e);
            }
            return Optional.empty();
        };
    }

    /**
     * Unlike data processes, a dataset's name must be the technical name with no uid fallback, the
     * description is optional, and only source references are recorded.
     */
    private Function<Entity, Optional<Dataset>> buildDatasets() {
        return entity -> {
            try {
                final Optional<String> description = buildDescription(entity.getDescriptions());

                LOGGER.entry("bluetelligence_sap_bw_convert_item_to_dataset")
                        .with("name", entity.getTechnicalName())
                        .debug();

                return Optional.of(
                        Dataset.builder()
                                .description(description.orElse(null))
                                .fields(buildFields(entity.getFields(), entity.getId()))
                                .id(buildItemId(entity.getId()))
                                .name(entity.getTechnicalName()
                                        .orElseThrow(() -> new RuntimeException("bluetelligence_dataset_technical_name_not_found: " + entity.getId())))
                                .properties(buildItemProperties(entity))
                                .sourceDatasets(buildEntityItemReferences(entity.getSourceEntityIds()))
                                .build());

            } catch (final Exception e) {
                // Logged with the entity id; the dataset is then skipped through the empty
                // Optional returned below.
                LOGGER.entry("bluetelligence_sap_bw_error_convert_item_to_dataset")
                        .with("name", entity.getId())
                        .error(e);
            }
            return Optional.empty();
        };
    }

    /**
     * Items are identified under the property name "item_id", which buildEntityItemReferences also
     * uses, so references match dataset and process ids.
     */
    private ItemIdentifier buildItemId(String id) {
        return ItemIdentifier.of(IdentificationProperty.of("item_id", id));
    }

    /**
     * Fields use "field_id", which buildFieldItemReferences also uses, so field lineage references
     * line up with the ids given here.
     */
    private ItemIdentifier buildFieldId(String id) {
        return ItemIdentifier.of(IdentificationProperty.of("field_id", id));
    }

    /**
     * Keeps only nodes passing filterField, then collapses duplicates by field id, keeping the
     * first. The result follows the map's iteration order, which the collector does not tie to
     * input order, so nativeIndex is what records the original position.
     */
    private List<Field> buildFields(final List<BuildupNode> buildupNodes, final String entityId) {

        // Starts at -1 so the first incrementAndGet yields 0. Indices are taken before duplicates
        // merge: for kept nodes A, B (same id as A) and C, they get 0, 1 and 2, B is discarded,
        // and the result holds indices 0 and 2.
        final AtomicInteger index = new AtomicInteger(-1);

        final Map<ItemIdentifier, Field> mapFields = buildupNodes
                .stream()
                .filter(filterField())
                .map(buildupNode -> Field.builder()
                        .dataType(buildDataType(buildupNode))
                        .description(buildDescription(buildupNode.getDescriptions()).orElse(null))
                        .id(buildFieldId(buildupNode.getId()))
                        .multivalued(false)
                        .name(buildupNode.getTechnicalName().or(buildupNode::getUid).orElseThrow())
                        .nativeIndex(index.incrementAndGet())
                        .nativeType(buildupNode.getType().or(buildupNode::getDataType).orElse("UNKNOWN"))
                        .properties(buildFieldProperties(buildupNode, entityId))
                        .sourceFields(buildFieldItemReferences(buildupNode.getSourceFieldIds()))
                        .build())
                .collect(Collectors.toMap(
                        Field::getId,
                        Function.identity(),
                        (first, second) -> first));

        return mapFields.values()
                .stream()
                .collect(Collectors.toUnmodifiableList());
    }

    /**
     * Uses the node's type when present, otherwise its dataType; if neither exists, or the string
     * has no mapping in getAlmeroDataType, the result is DataType.Unknown.
     */
    private DataType buildDataType(final BuildupNode buildupNode) {
        return buildupNode.getType().or(buildupNode::getDataType)
                .map(this::getAlmeroDataType)
                .orElse(DataType.Unknown);
    }

    /**
     * A node becomes a field only if its id contains "|", does not contain "FilterFixedValues",
     * has no variable, and has a technical name or uid. Each rejection is debug-logged with the
     * node id.
     */
    private Predicate<BuildupNode> filterField() {
        return buildupNode -> {

            if (!buildupNode.getId().contains("|")) {
                LOGGER.entry("bluetelligence_sap_bw_field_invalid")
                        .with("id", buildupNode.getId())
                        .debug();
                return false;
            }
            if (buildupNode.getId().contains("FilterFixedValues")) {
                LOGGER.entry("bluetelligence_sap_bw_field_filterfixedvalues_ignored")
                        .with("id", buildupNode.getId())
                        .debug();
                return false;
            }
            if (buildupNode.getVariable().isPresent()) {
                LOGGER.entry("bluetelligence_sap_bw_variable_field_ignored")
                        .with("id", buildupNode.getId())
                        .debug();
                return false;
            }
            // This check guarantees that the name lookup in buildFields, which throws when both
            // are missing, always finds a value.
            if (buildupNode.getTechnicalName().or(buildupNode::getUid).isEmpty()) {
                LOGGER.entry("bluetelligence_sap_bw_variable_field_ignored_not_valid")
                        .with("id", buildupNode.getId())
                        .debug();
                return false;
            }
            return true;
        };
    }

    /**
     * Takes the first description whose language equals descLanguage and never falls back to
     * another language. A matching description with empty text counts as absent, so callers use
     * their own fallback or a null description.
     */
    private Optional<String> buildDescription(final List<Description> descriptions) {
        return descriptions
                .stream()
                .filter(description -> description.getLanguage().equals(descLanguage))
                .findFirst()
                .map(Description::getText)
                .filter(text -> !text.isEmpty());
    }

    /**
     * An operation needs at least one source and one target after "|TRFN" ids are removed. For
     * example, sources ["X|TRFN"] filter down to an empty list, so the node yields no operation.
     */
    public Function<BuildupNode, Optional<Operation>> buildOperations() {
        return buildupNode -> {

            final List<ItemReference> sources = buildFieldItemReferences(buildupNode.getSourceFieldIds());
            if (sources.isEmpty()) {
                return Optional.empty();
            }

            // Targets are only resolved once sources are known to be non-empty.
            final List<ItemReference> targets = buildFieldItemReferences(buildupNode.getTargetFieldIds());
            if (targets.isEmpty()) {
                return Optional.empty();
            }

            return Optional.ofNullable(
                    Operation.builder()
                            .sources(sources)
                            .targets(targets)
                            .build());
        };
    }

    /**
     * Drops ids ending in "|TRFN" and wraps the rest as item_id references. For example,
     * ["ABC|TRFN", "ABC"] gives one reference, for "ABC"; order is kept and duplicates are not
     * removed.
     */
    public List<ItemReference> buildEntityItemReferences(final List<String> entityIds) {
        return entityIds.stream()
                .filter(id -> !id.endsWith("|TRFN"))
                .map(id -> ItemReference.of(buildItemId(id)))
                .collect(Collectors.toList());
    }

    /**
     * Same rule as for entities, but the references carry field_id identifiers, so they point at
     * fields built by buildFields.
     */
    public List<ItemReference> buildFieldItemReferences(final List<String> fieldIds) {
        return fieldIds.stream()
                .filter(sourcedFieldId -> !sourcedFieldId.endsWith("|TRFN"))
                .map(id -> ItemReference.of(buildFieldId(id)))
                .collect(Collectors.toList());
    }

    /**
     * Adds a property only for each attribute that is present, so absent values leave no key.
     * Map.copyOf returns an unmodifiable snapshot of the collected map.
     */
    public Map<String, PropertyValue> buildItemProperties(final Entity entity) {
        final var properties = new HashMap<String, PropertyValue>();
        entity.getInfoArea().ifPresent(infoArea ->
                properties.put(INFO_AREA.getName(), PropertyValue.string(infoArea))
        );
        entity.getLabel().ifPresent(label ->
                properties.put(LABEL.getName(), PropertyValue.string(label))
        );
        entity.getSpace().ifPresent(space ->
                properties.put(SPACE.getName(), PropertyValue.string(space))
        );
        entity.getSystem().ifPresent(system ->
                properties.put(SYSTEM.getName(), PropertyValue.string(system))
        );
        entity.getTechnicalName().ifPresent(technicalName ->
                properties.put(TECHNICAL_NAME.getName(), PropertyValue.string(technicalName))
        );
        entity.getType().ifPresent(type ->
                properties.put(TYPE.getName(), PropertyValue.string(type))
        );
        entity.getUid().ifPresent(uid ->
                properties.put(UID.getName(), PropertyValue.string(uid))
        );
        return Map.copyOf(properties);
    }

    /**
     * Collects a field's metadata the same way, keyed by the metadata names. Length is stored as a
     * number and every other value as a string.
     */
    public Map<String, PropertyValue> buildFieldProperties(final BuildupNode node, final String entityId) {
        final var properties = new HashMap<String, PropertyValue>();
        node.getAssociatedObject().ifPresent(associatedObject ->
                properties.put(ASSOCIATED_OBJECT.getName(), PropertyValue.string(associatedObject))
        );
        node.getLength().ifPresent(length ->
                properties.put(LENGTH.getName(), PropertyValue.number(length))
        );
        // For entities whose id ends with the FBPA or HCPR type name, the node's semantics value
        // is also stored under the navigation-attribute key, so both keys then hold the same
        // string.
        if (entityId.endsWith(ObjectType.FBPA.name())
                || entityId.endsWith(ObjectType.HCPR.name())) {
            node.getSemantics().ifPresent(navigationAttribute ->
                    properties.put(NAVIGATION_ATTRIBUTE.getName(), PropertyValue.string(navigationAttribute))
            );
        }
        node.getSemantics().ifPresent(semantics ->
                properties.put(SEMANTICS.getName(), PropertyValue.string(semantics))
        );
        node.getTechnicalName().ifPresent(technicalName ->
                properties.put(TECHNICAL_NAME.getName(), PropertyValue.string(technicalName))
        );
        node.getUid().ifPresent(uid ->
                properties.put(UID.getName(), PropertyValue.string(uid))
        );
        return Map.copyOf(properties);
    }

    /**
     * Maps a native type string to an Almero data type by exact, case-sensitive match. For
     * example, "CURR" gives BigDecimal while "char" falls to Unknown. Callers pass only values
     * taken from an Optional, so the switch never receives null.
     */
    public DataType getAlmeroDataType(final String nativeType) {

        switch (nativeType) {
            case "NUMC":
            case "CHAR":
            case "CUKY":
            case "TEXT":
            case "UNIT":
            case "STRG":
            case "SSTR":
            case "RSTR":
            case "LANG":
            case "String":
            case "LargeString":
            case "abap.lang": {//String
                return DataType.String;
            }
            case "INT4":
            case "Integer": {
                return DataType.Integer;
            }
            case "INT2":
            case "SMALLINT":
            case "hana.SMALLINT": {
                return DataType.Short;
            }
            case "INT8":
            case "Integer64": {
                return DataType.Long;
            }
            case "FLOAT":
            case "FLTP":
            case "Double":
            case "DecimalFloat": {
                return DataType.Double;
            }
            case "INT1":
            case "hana.TINYINT": {
                return DataType.Byte;
            }
            case "DATS":
            case "Date": {
                return DataType.Date;
            }
            case "TIMS":
            case "Time": {
                return DataType.Time;
            }
            case "Timestamp":
            case "DateTime": {
                return DataType.Timestamp;
            }
            // These codes map to BigDecimal together with the decimal, currency and quantity
            // types.
            case "CKF":
            case "FML":
            case "RKF":
            case "SEL":
            case "DEC":
            case "CURR":
            case "QUAN":
            case "D34D":
            case "D16D":
            case "D16R":
            case "D34R":
            case "Decimal":
            case "hana.SMALLDECIMAL": {
                return DataType.BigDecimal;
            }
            case "RAW":
            case "Binary":
            case "LargeBinary":
            case "hana.BINARY": {
                return DataType.Binary;
            }
            case "GEOMETRY":
            case "ST_POINT":
            case "hana.ST_POINT": {
                return DataType.GeoPoint;
            }
            case "ST_GEOMETRY":
            case "hana.ST_GEOMETRY": {
                return DataType.GeoShape;
            }
            case "Boolean": {
                return DataType.Boolean;
            }
            // Any unlisted string, including a different spelling of a listed one, maps to Unknown
            // rather than failing.
            default: {
                return DataType.Unknown;
            }
        }
    }

}
