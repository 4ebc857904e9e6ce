/*
 * Implements BuildupMapper by copying fields one by one: mapToBuildupNode reads each scalar getter
 * of the XML record, converts the nested variable through variableToVariable, and passes
 * everything to the BuildupNode constructor in positional order.
 */
package almero.connector.bluetelligence.client.mapper;

import java.util.List;

import almero.connector.bluetelligence.client.BuildupNode;
import almero.connector.bluetelligence.client.Description;
import almero.connector.bluetelligence.client.xml.BuildupNodeXmlFile;

public class BuildupMapperImpl implements BuildupMapper {

    @Override
    public BuildupNode mapToBuildupNode(BuildupNodeXmlFile nodeXmlFile) {
        // A null record yields a null node, not an empty one.
        if ( nodeXmlFile == null ) {
            return null;
        }

        String associatedObject = null;
        String dataType = null;
        String id = null;
        Long length = null;
        String sapRuleID = null;
        String semantics = null;
        String technicalName = null;
        String type = null;
        String uid = null;
        BuildupNode.Variable variable = null;

        associatedObject = nodeXmlFile.getAssociatedObject();
        dataType = nodeXmlFile.getDataType();
        id = nodeXmlFile.getId();
        length = nodeXmlFile.getLength();
        sapRuleID = nodeXmlFile.getSapRuleID();
        semantics = nodeXmlFile.getSemantics();
        technicalName = nodeXmlFile.getTechnicalName();
        type = nodeXmlFile.getType();
        uid = nodeXmlFile.getUid();
        variable = variableToVariable( nodeXmlFile.getVariable() );

        // The source field ids, target field ids and descriptions always go to the constructor as
        // null; no value from the XML record reaches them here.
        List<String> sourceFieldIds = null;
        List<String> targetFieldIds = null;
        List<Description> descriptions = null;

        // Argument order must match the constructor's parameter order, since a swapped pair of
        // neighbouring String values would compile without error.
        BuildupNode buildupNode = new BuildupNode( associatedObject, dataType, id, length, sapRuleID, semantics, technicalName, type, uid, variable, sourceFieldIds, targetFieldIds, descriptions );

        return buildupNode;
    }

    /**
     * A record with no variable element produces a node whose variable is null.
     */
    protected BuildupNode.Variable variableToVariable(BuildupNodeXmlFile.Variable variable) {
        if ( variable == null ) {
            return null;
        }

        String variableId = null;
        String variableName = null;

        variableId = variable.getVariableId();
        variableName = variable.getVariableName();

        BuildupNode.Variable variable1 = new BuildupNode.Variable( variableId, variableName );

        return variable1;
    }
}
