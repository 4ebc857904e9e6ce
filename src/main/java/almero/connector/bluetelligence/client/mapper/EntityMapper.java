/*
 * Declares the mapping of entity XML records to Entity objects, singly or as a list, with
 * description lists converted through DescriptionMapper.
 */
package almero.connector.bluetelligence.client.mapper;

import java.util.List;

import org.mapstruct.IterableMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.factory.Mappers;

import almero.connector.bluetelligence.client.Entity;
import almero.connector.bluetelligence.client.xml.EntityXmlFile;

@Mapper(uses = DescriptionMapper.class)
public interface EntityMapper {
    EntityMapper INSTANCE = Mappers.getMapper(EntityMapper.class);

    /**
     * A null list gives an empty list; each element goes through mapToSingleEntity.
     */
    @IterableMapping(nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT)
    List<Entity> mapToEntity(List<EntityXmlFile> entityXmlFiles);

    /**
     * fields, sourceEntityIds and targetEntityIds are never set by this mapping.
     */
    @Mappings({
            @Mapping(target = "fields", ignore = true),
            @Mapping(target = "sourceEntityIds", ignore = true),
            @Mapping(target = "targetEntityIds", ignore = true)
    })
    Entity mapToSingleEntity(EntityXmlFile entityXmlFile);
}
