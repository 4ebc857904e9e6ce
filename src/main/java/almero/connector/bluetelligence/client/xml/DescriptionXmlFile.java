/*
 * Jackson binding for a description's language and text children.
 */
package almero.connector.bluetelligence.client.xml;

import lombok.Data;

@Data
public class DescriptionXmlFile {
    String language;
    String text;
}
