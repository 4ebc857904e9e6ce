package almero.connector.bluetelligence.client.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import almero.connector.bluetelligence.client.BuildupNode;
import almero.connector.bluetelligence.client.Description;
import almero.connector.bluetelligence.client.Entity;
import almero.connector.bluetelligence.client.xml.EntityXmlFile;

public class EntityMapperImpl implements EntityMapper {

    private final DescriptionMapper descriptionMapper = Mappers.getMapper( DescriptionMapper.class );

    @Override
    public List<Entity> mapToEntity(List<EntityXmlFile> entityXmlFiles) {
        // RETURN_DEFAULT on the interface: null input gives an empty list.
        if ( entityXmlFiles == null ) {
            return new ArrayList<Entity>();
        }

        List<Entity> list = new ArrayList<Entity>( entityXmlFiles.size() );
        for ( EntityXmlFile entityXmlFile : entityXmlFiles ) {
            list.add( mapToSingleEntity( entityXmlFile ) );
        }

        return list;
    }

    @Override
    public Entity mapToSingleEntity(EntityXmlFile entityXmlFiles) {
        if ( entityXmlFiles == null ) {
            return null;
        }

        String label = null;
        String id = null;
        String infoArea = null;
        String space = null;
        String system = null;
        String technicalName = null;
        String type = null;
        String uid = null;
        List<Description> descriptions = null;

        label = entityXmlFiles.getLabel();
        id = entityXmlFiles.getId();
        infoArea = entityXmlFiles.getInfoArea();
        space = entityXmlFiles.getSpace();
        system = entityXmlFiles.getSystem();
        technicalName = entityXmlFiles.getTechnicalName();
        type = entityXmlFiles.getType();
        uid = entityXmlFiles.getUid();
        descriptions = descriptionMapper.mapToDescription( entityXmlFiles.getDescriptions() );

        // Ignored by the interface's mappings: filled in after mapping.
        List<BuildupNode> fields = null;
        List<String> sourceEntityIds = null;
        List<String> targetEntityIds = null;

        Entity entity = new Entity( label, id, infoArea, space, system, technicalName, type, uid, fields, sourceEntityIds, targetEntityIds, descriptions );

        return entity;
    }
}
