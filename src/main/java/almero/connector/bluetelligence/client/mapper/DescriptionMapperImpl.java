/*
 * Maps each description record, in order, into a new list through descriptionXmlFileToDescription,
 * which copies language and text.
 */
package almero.connector.bluetelligence.client.mapper;

import java.util.ArrayList;
import java.util.List;

import almero.connector.bluetelligence.client.Description;
import almero.connector.bluetelligence.client.xml.DescriptionXmlFile;

public class DescriptionMapperImpl implements DescriptionMapper {

    @Override
    public List<Description> mapToDescription(List<DescriptionXmlFile> descriptions) {
        // A null input gives an empty, modifiable list, matching the RETURN_DEFAULT setting.
        if ( descriptions == null ) {
            return new ArrayList<Description>();
        }

        // The result holds one entry per input element in the same order; three records give three
        // Descriptions.
        List<Description> list = new ArrayList<Description>( descriptions.size() );
        for ( DescriptionXmlFile descriptionXmlFile : descriptions ) {
            list.add( descriptionXmlFileToDescription( descriptionXmlFile ) );
        }

        return list;
    }

    protected Description descriptionXmlFileToDescription(DescriptionXmlFile descriptionXmlFile) {
        // A null element stays null in the output rather than being dropped, so input and output
        // sizes still match.
        if ( descriptionXmlFile == null ) {
            return null;
        }

        String language = null;
        String text = null;

        language = descriptionXmlFile.getLanguage();
        text = descriptionXmlFile.getText();

        Description description = new Description( language, text );

        return description;
    }
}
