/*
 * Immutable value describing one entity with its field nodes, lineage ids and descriptions, built
 * with Lombok in the same way as BuildupNode, with nullable text attributes returned as Optional.
 */
package almero.connector.bluetelligence.client;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Value;
import lombok.With;

@With
@Value
@AllArgsConstructor
public class Entity {
    String label;
    String id;
    String infoArea;
    String space;
    String system;
    String technicalName;
    String type;
    String uid;
    /**
     * May be null when constructed; getFields hides that from callers.
     */
    List<BuildupNode> fields;
    List<String> sourceEntityIds;
    List<String> targetEntityIds;
    List<Description> descriptions;

    public Optional<String> getLabel() {
        return Optional.ofNullable(label);
    }

    public Optional<String> getInfoArea() {
        return Optional.ofNullable(infoArea);
    }

    public Optional<String> getSpace() {
        return Optional.ofNullable(space);
    }

    public Optional<String> getSystem() {
        return Optional.ofNullable(system);
    }

    public Optional<String> getTechnicalName() {
        return Optional.ofNullable(technicalName);
    }

    public Optional<String> getUid() {
        return Optional.ofNullable(uid);
    }

    public Optional<String> getType() {
        return Optional.ofNullable(type);
    }

    /**
     * A null list comes back as an empty immutable list, so callers can iterate without a null
     * check, while id, sourceEntityIds, targetEntityIds and descriptions still come back possibly
     * null.
     */
    public List<BuildupNode> getFields() {
        return Optional.ofNullable(fields).orElse(Collections.emptyList());
    }
}
