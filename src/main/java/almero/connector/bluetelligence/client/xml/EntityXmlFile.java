/*
 * Jackson XML binding for details.xml: the wrapper collects the root's entity elements, and each
 * entity reads its scalar children by name plus a list of descriptions that EntityMapperImpl later
 * maps.
 */
package almero.connector.bluetelligence.client.xml;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;

@JsonRootName("entity")
@Data
public class EntityXmlFile {
    String label;
    String id;
    String infoArea;
    String space;
    String system;
    String technicalName;
    String type;
    String uid;
    /**
     * Descriptions are read from a descriptions element holding repeated description children.
     */
    @JacksonXmlElementWrapper(localName = "descriptions")
    @JacksonXmlProperty(localName = "description")
    List<DescriptionXmlFile> descriptions;

    /**
     * The entity elements of details.xml sit directly under its root.
     */
    @JsonRootName("details")
    @Data
    public static class EntityListWrapper {
        @JacksonXmlElementWrapper(useWrapping = false)
        @JacksonXmlProperty(localName = "entity")
        List<EntityXmlFile> list;
    }
}
