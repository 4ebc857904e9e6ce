/*
 * Jackson binding whose source and target come from XML attributes, not child elements.
 */
package almero.connector.bluetelligence.client.xml;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Data;

@Data
public class EdgeXmlFile {
    @JacksonXmlProperty(isAttribute = true)
    String source;
    @JacksonXmlProperty(isAttribute = true)
    String target;
}
