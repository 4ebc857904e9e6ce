/*
 * Models the graph element as a Lombok data holder for its edges.
 */
package almero.connector.bluetelligence.client.xml;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;

@JsonRootName("graph")
@Data
public class GraphXmlFile {
    /**
     * Edges are read as repeated edge elements directly under graph, with no wrapping parent
     * element.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "edge")
    List<EdgeXmlFile> edge;
}
