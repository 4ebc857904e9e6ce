/*
 * Jackson XML binding for buildupdescriptions.xml: the wrapper collects the root's node elements,
 * and each node carries an id and its list of language-tagged descriptions.
 */
package almero.connector.bluetelligence.client.xml;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;

@JsonRootName("node")
@Data
public class BuildupDescriptionXmlFile {
    String id;
    /**
     * Reads a descriptions element that holds repeated description children, each bound as a
     * DescriptionXmlFile.
     */
    @JacksonXmlElementWrapper(localName = "descriptions")
    @JacksonXmlProperty(localName = "description")
    List<DescriptionXmlFile> descriptions;

    /**
     * The node elements of buildupdescriptions.xml sit directly under its root.
     */
    @JsonRootName("buildupDescriptions")
    @Data
    public static class BuildupDescriptionNodeListWrapper {
        @JacksonXmlElementWrapper(useWrapping = false)
        @JacksonXmlProperty(localName = "node")
        List<BuildupDescriptionXmlFile> list;
    }
}
