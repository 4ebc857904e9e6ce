/*
 * Root graphml element holding a single graph child.
 */
package almero.connector.bluetelligence.client.xml;

import com.fasterxml.jackson.annotation.JsonRootName;

import lombok.Data;

@JsonRootName("graphml")
@Data
public class GraphmlXmlFile {
    GraphXmlFile graph;
}
