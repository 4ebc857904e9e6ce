/*
 * Turns parsed entity XML records into Entity objects. mapToEntity walks the list and calls
 * mapToSingleEntity for each record. mapToSingleEntity copies the scalar values, sends the
 * description list through a DescriptionMapper, and leaves the field and related-id lists null.
 */
package almero.connector.bluetelligence.client.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import almero.connector.bluetelligence.client.BuildupNode;
import almero.connector.bluetelligence.client.Description;
import almero.connector.bluetelligence.client.Entity;
import almero.connector.bluetelligence.client.xml.EntityXmlFile;

public class EntityMapperImpl implements EntityMapper {

    /**
     * Fetched once per mapper through MapStruct's factory; every entity's descriptions pass
     * through this one instance.
     */
    private final DescriptionMapper descriptionMapper = Mappers.getMapper( DescriptionMapper.class );

    @Override
    public List<Entity> mapToEntity(List<EntityXmlFile> entityXmlFiles) {
        // RETURN_DEFAULT on the interface: null input gives an empty list.
        if ( entityXmlFiles == null ) {
            return new ArrayList<Entity>();
        }

        // Sized to the input and filled in order, so output position i always comes from input
        // position i; a null record becomes a null entry rather than being skipped.
        List<Entity> list = new ArrayList<Entity>( entityXmlFiles.size() );
        for ( EntityXmlFile entityXmlFile : entityXmlFiles ) {
            list.add( mapToSingleEntity( entityXmlFile ) );
        }

        return list;
    }

    @Override
    public Entity mapToSingleEntity(EntityXmlFile entityXmlFile) {
        // A null record gives a null entity, which mapToEntity adds to its list unchanged.
        if ( entityXmlFile == null ) {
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

        label = entityXmlFile.getLabel();
        id = entityXmlFile.getId();
        infoArea = entityXmlFile.getInfoArea();
        space = entityXmlFile.getSpace();
        system = entityXmlFile.getSystem();
        technicalName = entityXmlFile.getTechnicalName();
        type = entityXmlFile.getType();
        uid = entityXmlFile.getUid();
        descriptions = descriptionMapper.mapToDescription( entityXmlFile.getDescriptions() );

        // Ignored by the interface's mappings: filled in after mapping.
        List<BuildupNode> fields = null;
        List<String> sourceEntityIds = null;
        List<String> targetEntityIds = null;

        // Arguments are positional and nearly all are Strings, so swapping two of them still
        // compiles but silently puts values into the wrong Entity fields.
        Entity entity = new Entity( label, id, infoArea, space, system, technicalName, type, uid, fields, sourceEntityIds, targetEntityIds, descriptions );

        return entity;
    }
}
