/*
 * Holds the property definitions shared by the connection and the converter, along with the
 * configuration keys the connector reads. Each property is identified by its display name.
 */
package almero.connector.bluetelligence;

import almero.connector.property.NumberPropertyDefinition;
import almero.connector.property.StringPropertyDefinition;

public class BluetelligenceMetadata {

    public static final StringPropertyDefinition TECHNICAL_NAME = new StringPropertyDefinition("Technical Name");
    public static final StringPropertyDefinition UID = new StringPropertyDefinition("UID");
    public static final StringPropertyDefinition TYPE = new StringPropertyDefinition("Type");
    public static final StringPropertyDefinition INFO_AREA = new StringPropertyDefinition("Info Area");
    public static final StringPropertyDefinition SYSTEM = new StringPropertyDefinition("System");
    public static final StringPropertyDefinition SPACE = new StringPropertyDefinition("Space");
    public static final StringPropertyDefinition LABEL = new StringPropertyDefinition("Label");
    public static final StringPropertyDefinition ASSOCIATED_OBJECT = new StringPropertyDefinition("Associated Object");
    public static final StringPropertyDefinition NAVIGATION_ATTRIBUTE = new StringPropertyDefinition("Navigation Attribute");
    public static final StringPropertyDefinition SEMANTICS = new StringPropertyDefinition("Semantics");
    /**
     * LENGTH is the one numeric property; the rest hold strings.
     */
    public static final NumberPropertyDefinition LENGTH = new NumberPropertyDefinition("Length");

    /**
     * Key for the source directory. When it is absent, the connector uses its default path.
     */
    public static final String CONNECTION_PATH = "connection.path";
    /**
     * Key for the description language code. When it is absent, the connector uses "E".
     */
    public static final String DESCRIPTION_LANGUAGE_CONF = "description_language";
}
