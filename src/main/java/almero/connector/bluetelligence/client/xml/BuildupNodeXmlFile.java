/*
 * Jackson XML binding for one buildup node: each field reads the child element of the same name,
 * and variable reads a nested element with two children.
 */
package almero.connector.bluetelligence.client.xml;

import com.fasterxml.jackson.annotation.JsonRootName;

import lombok.Data;

@JsonRootName("node")
@Data
public class BuildupNodeXmlFile {
    String associatedObject;
    String dataType;
    String id;
    /**
     * A boxed Long, so a node with no length stays null instead of 0.
     */
    Long length;
    String sapRuleID;
    String semantics;
    String technicalName;
    String type;
    String uid;
    Variable variable;

    @Data
    public static class Variable {
        String variableId;
        String variableName;
    }
}
