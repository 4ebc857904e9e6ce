/*
 * Immutable value holding one field node's metadata, with Lombok generating the all-args
 * constructor, withX copy methods and plain getters. The hand-written getters below replace
 * Lombok's for nullable attributes and wrap them in Optional, while id, sapRuleID and the three
 * lists come back as stored, possibly null.
 */
package almero.connector.bluetelligence.client;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Value;
import lombok.With;

@Value
@With
@AllArgsConstructor
public class BuildupNode {
    String associatedObject;
    String dataType;
    String id;
    Long length;
    String sapRuleID;
    String semantics;
    String technicalName;
    String type;
    String uid;
    Variable variable;
    List<String> sourceFieldIds;
    List<String> targetFieldIds;
    List<Description> descriptions;

    /**
     * Each getter shares its field's name, so Lombok generates none of its own and callers get
     * Optional.empty() instead of null.
     */
    public Optional<Variable> getVariable() {
        return Optional.ofNullable(variable);
    }

    public Optional<String> getAssociatedObject() {
        return Optional.ofNullable(associatedObject);
    }

    public Optional<String> getSemantics() {
        return Optional.ofNullable(semantics);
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

    public Optional<String> getDataType() {
        return Optional.ofNullable(dataType);
    }

    public Optional<Long> getLength() {
        return Optional.ofNullable(length);
    }

    @Value
    @AllArgsConstructor
    public static class Variable {
        String variableId;
        String variableName;
    }
}
