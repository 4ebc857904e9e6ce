/*
 * Jackson XML binding for buildups.xml: the wrapper collects the root's buildup elements, and each
 * buildup has an id plus the node elements listed under it.
 */
package almero.connector.bluetelligence.client.xml;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;

@JsonRootName("buildup")
@Data
public class BuildupParentXmlFile {
    String id;
    /**
     * Nodes sit inside a nodes element, one node child per entry, each read as a
     * BuildupNodeXmlFile.
     */
    @JacksonXmlElementWrapper(localName = "nodes")
    @JacksonXmlProperty(localName = "node")
    List<BuildupNodeXmlFile> nodes;

    /**
     * The buildup elements of buildups.xml sit directly under its root.
     */
    @JsonRootName("buildups")
    @Data
    public static class BuildupParentListWrapper {
        @JacksonXmlElementWrapper(useWrapping = false)
        @JacksonXmlProperty(localName = "buildup")
        List<BuildupParentXmlFile> list;
    }
}
