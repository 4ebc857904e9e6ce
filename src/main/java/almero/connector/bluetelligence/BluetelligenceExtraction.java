/*
 * Reads exported XML files and assembles Entity objects linked to each other and to their fields.
 * extract keeps only files whose name prefix is one of five known types. It indexes the edges of
 * the "mappings" and "relations" graph files both by source and by target, and groups the buildup
 * and buildup-description records by id. It then maps each "details" record to an Entity and adds
 * its source and target entity ids and its buildup nodes, each node with its field edges and
 * descriptions. Every file is parsed fully into memory, and a parse failure aborts the whole
 * extraction.
 */
package almero.connector.bluetelligence;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import almero.connector.bluetelligence.client.BuildupNode;
import almero.connector.bluetelligence.client.Description;
import almero.connector.bluetelligence.client.Entity;
import almero.connector.bluetelligence.client.mapper.BuildupMapper;
import almero.connector.bluetelligence.client.mapper.DescriptionMapper;
import almero.connector.bluetelligence.client.mapper.EntityMapper;
import almero.connector.bluetelligence.client.xml.BuildupDescriptionXmlFile;
import almero.connector.bluetelligence.client.xml.BuildupDescriptionXmlFile.BuildupDescriptionNodeListWrapper;
import almero.connector.bluetelligence.client.xml.BuildupParentXmlFile;
import almero.connector.bluetelligence.client.xml.BuildupParentXmlFile.BuildupParentListWrapper;
import almero.connector.bluetelligence.client.xml.EdgeXmlFile;
import almero.connector.bluetelligence.client.xml.EntityXmlFile.EntityListWrapper;
import almero.connector.bluetelligence.client.xml.GraphmlXmlFile;
import almero.connector.commons.log.SimpleLogger;

@AllArgsConstructor
public class BluetelligenceExtraction {

    private final XmlMapper xmlMapper;
    private static final SimpleLogger LOGGER = SimpleLogger.of(BluetelligenceExtraction.class);

    /**
     * Unknown elements are ignored and property names match regardless of case, so extra or
     * differently cased XML elements do not break parsing.
     */
    public BluetelligenceExtraction() {
        xmlMapper = XmlMapper.builder()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true)
                .build();
    }

    /**
     * SneakyThrows rethrows Jackson's checked IOException unchecked, so one malformed file stops
     * extract and the whole synchronization.
     */
    @SneakyThrows
    public <T> T readXml(File file, Class<T> clazz) {
        return xmlMapper.readValue(file, clazz);
    }
    public List<Entity> extract(List<File> files){
        // peek logs every file handed in, including those the type filter then drops.
        final var expectedFiles = files.stream()
                .peek(file -> LOGGER.entry("bluetelligence_sap_bw_extracting_files").with("file_name", file.getName()).info())
                .filter(matchExpectedFileType())
                .collect(Collectors.toList());
        final var mappings = expectedFiles.stream()
                .filter(file -> extractFileType(file).equals("mappings"))
                .map(xmlFile -> readXml(xmlFile, GraphmlXmlFile.class))
                .collect(Collectors.toList());
        // The same mapping edges are indexed both ways: for an edge A->B, sourceFields has key "B"
        // holding that edge (B's source is A) and targetFields has key "A" (A's target is B).
        final var sourceFields = mappings.stream()
                .flatMap(mapping -> mapping.getGraph().getEdge().stream())
                .collect(Collectors.groupingBy(EdgeXmlFile::getTarget));
        final var targetFields = mappings.stream()
                .flatMap(mapping -> mapping.getGraph().getEdge().stream())
                .collect(Collectors.groupingBy(EdgeXmlFile::getSource));
        // Relation edges link entities rather than fields.
        final var relations = expectedFiles.stream()
                .filter(file -> extractFileType(file).equals("relations"))
                .map(xmlFile -> readXml(xmlFile, GraphmlXmlFile.class))
                .collect(Collectors.toList());
        // Keyed by edge source, so a lookup by entity id gives the edges leaving it, whose targets
        // are that entity's target entities; sourceEntities is the reverse index.
        final var targetEntities = relations.stream()
                .flatMap(relation -> relation.getGraph().getEdge().stream())
                .collect(Collectors.groupingBy(EdgeXmlFile::getSource));
        final var sourceEntities = relations.stream()
                .flatMap(relation -> relation.getGraph().getEdge().stream())
                .collect(Collectors.groupingBy(EdgeXmlFile::getTarget));
        // Records sharing an id, even from different files, stay together in one list, but
        // buildDescription later reads only the first.
        final var buildupDescriptions = expectedFiles.stream()
                .filter(file -> extractFileType(file).equals("buildupdescriptions"))
                .map(xmlFile -> readXml(xmlFile, BuildupDescriptionNodeListWrapper.class))
                .map(BuildupDescriptionNodeListWrapper::getList)
                .flatMap(Collection::stream)
                .collect(Collectors.groupingBy(BuildupDescriptionXmlFile::getId));
        LOGGER.entry("bluetelligence_sap_bw_extracted_file_buildupDescriptions").with("number_of_elements", buildupDescriptions.size()).info();
        // Buildup records are grouped by their id, which buildBuildupNodes looks up with an entity
        // id.
        final var buildups = expectedFiles.stream()
                .filter(file -> extractFileType(file).equals("buildups"))
                .map(xmlFile -> readXml(xmlFile, BuildupParentListWrapper.class))
                .map(BuildupParentListWrapper::getList)
                .flatMap(Collection::stream)
                .collect(Collectors.groupingBy(BuildupParentXmlFile::getId));
        LOGGER.entry("bluetelligence_sap_bw_extracted_file_buildups").with("number_of_elements", buildups.size()).info();
        final var entities = expectedFiles.stream()
                .filter(file -> extractFileType(file).equals("details"))
                .map(xmlFile -> readXml(xmlFile, EntityListWrapper.class))
                .map(EntityListWrapper::getList)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
        LOGGER.entry("bluetelligence_sap_bw_extracted_file_details").with("number_of_elements", entities.size()).info();
        // Each mapped entity receives its relation ids and fields through the with-calls, and the
        // results of those calls are what is collected.
        return EntityMapper.INSTANCE.mapToEntity(entities)
                .stream()
                .map(entity -> entity
                        .withSourceEntityIds(getSourceEntityIds(entity.getId(), sourceEntities))
                                .withTargetEntityIds(getTargetEntityIds(entity.getId(), targetEntities))
                        .withFields(buildBuildupNodes(entity.getId(), buildups, sourceFields, targetFields, buildupDescriptions)))
                .collect(Collectors.toList());
    }

    /**
     * The map is keyed by edge target, so this returns the sources of edges pointing at the
     * entity: for edges X->E and Y->E it yields [X, Y]; an entity with no incoming edge gets an
     * empty list.
     */
    private List<String> getSourceEntityIds(String entityId, Map<String, List<EdgeXmlFile>> relations) {
        return Optional.ofNullable(relations.get(entityId))
                .map(edgeXmlFiles -> edgeXmlFiles.stream().map(EdgeXmlFile::getSource).collect(Collectors.toList()))
                .orElse(Collections.emptyList());
    }

    /**
     * Same lookup on the source-keyed map, returning the targets of edges leaving the entity.
     */
    private List<String> getTargetEntityIds(String entityId, Map<String, List<EdgeXmlFile>> relations) {
        return Optional.ofNullable(relations.get(entityId))
                .map(edgeXmlFiles -> edgeXmlFiles.stream().map(EdgeXmlFile::getTarget).collect(Collectors.toList()))
                .orElse(Collections.emptyList());
    }

    /**
     * Every buildup record for the entity contributes its nodes, flattened into one list. Each
     * node is mapped and then given its source and target field ids and its descriptions, all
     * looked up by the node's own id. An entity with no buildup record gets no fields.
     */
    private List<BuildupNode> buildBuildupNodes(String entityId,
                                                Map<String, List<BuildupParentXmlFile>> buildupsByEntityId,
                                                Map<String, List<EdgeXmlFile>> sourceFields,
                                                Map<String, List<EdgeXmlFile>> targetFields,
                                                Map<String, List<BuildupDescriptionXmlFile>> buildupDescriptions) {
        return Optional.ofNullable(buildupsByEntityId.get(entityId))
                .map(buildups -> buildups.stream()
                        .filter(buildupParentXmlFile -> buildupParentXmlFile.getId().equals(entityId))
                        .map(BuildupParentXmlFile::getNodes)
                        .flatMap(buildupNodeXmlFiles -> buildupNodeXmlFiles.stream().map(BuildupMapper.INSTANCE::mapToBuildupNode))
                        .map(buildupNode -> buildupNode
                                .withSourceFieldIds(buildSourceFieldIds(buildupNode.getId(), sourceFields))
                                .withTargetFieldIds(buildTargetFieldIds(buildupNode.getId(), targetFields))
                                .withDescriptions(buildDescription(buildupNode.getId(), buildupDescriptions)))
                        .collect(Collectors.toList())
                )
                .orElse(Collections.emptyList());
    }

    /**
     * sourceFields is keyed by edge target, so these are the ids of fields that feed this node.
     */
    private List<String> buildSourceFieldIds(String buildupNodeId, Map<String, List<EdgeXmlFile>> fieldsByBuildupId) {
        return Optional.ofNullable(fieldsByBuildupId.get(buildupNodeId))
                .map(fields -> fields.stream().map(EdgeXmlFile::getSource).collect(Collectors.toList()))
                .orElse(Collections.emptyList());
    }

    /**
     * Ids of fields this node feeds, from the source-keyed map.
     */
    private List<String> buildTargetFieldIds(String buildupNodeId, Map<String, List<EdgeXmlFile>> fieldsByBuildupId) {
        return Optional.ofNullable(fieldsByBuildupId.get(buildupNodeId))
                .map(fields -> fields.stream().map(EdgeXmlFile::getTarget).collect(Collectors.toList()))
                .orElse(Collections.emptyList());
    }

    /**
     * Only the first description record for a node id is used; if there is none, the result is an
     * empty list.
     */
    private List<Description> buildDescription(String buildupNodeId, Map<String, List<BuildupDescriptionXmlFile>> buildupDescriptionsByBuildupId) {
        return Optional.ofNullable(buildupDescriptionsByBuildupId.get(buildupNodeId))
                .map(buildupDescriptions -> buildupDescriptions.stream()
                        .findFirst()
                        .map(BuildupDescriptionXmlFile::getDescriptions)
                        .map(DescriptionMapper.INSTANCE::mapToDescription)
                        .orElse(Collections.emptyList()))
                .orElse(Collections.emptyList());
    }

    // The file type is the lower-cased part of the file name before the first dot
    private String extractFileType(File xmlFile) {
        // A name without a dot yields the whole name, and "DETAILS.x.xml" yields "details".
        return xmlFile.getName().split("\\.")[0].toLowerCase();
    }

    /**
     * The whole prefix must equal a type, so "buildupdescriptions" files are never taken as
     * "buildups". Files of any other type are dropped without error.
     */
    private Predicate<File> matchExpectedFileType() {
        return xmlFile -> {
            final var fileType = extractFileType(xmlFile);
            return fileType.equals("mappings")
                    || fileType.equals("relations")
                    || fileType.equals("buildupdescriptions")
                    || fileType.equals("buildups")
                    || fileType.equals("details");
        };
    }
}
