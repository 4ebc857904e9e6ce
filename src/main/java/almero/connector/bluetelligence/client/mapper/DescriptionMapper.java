/*
 * Declares the mapping from a list of parsed description XML records to Description objects, with
 * INSTANCE resolved to DescriptionMapperImpl.
 */
package almero.connector.bluetelligence.client.mapper;

import java.util.List;

import org.mapstruct.IterableMapping;
import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.factory.Mappers;

import almero.connector.bluetelligence.client.Description;
import almero.connector.bluetelligence.client.xml.DescriptionXmlFile;

@Mapper
public interface DescriptionMapper {
    DescriptionMapper INSTANCE = Mappers.getMapper(DescriptionMapper.class);

    /**
     * RETURN_DEFAULT makes a null input list come back as an empty list instead of null.
     */
    @IterableMapping(nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT)
    List<Description> mapToDescription(List<DescriptionXmlFile> descriptions);
}
