/*
 * Declares the MapStruct contract that turns one parsed buildup XML record into a BuildupNode;
 * INSTANCE resolves through Mappers.getMapper to BuildupMapperImpl.
 */
package almero.connector.bluetelligence.client.mapper;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

import almero.connector.bluetelligence.client.BuildupNode;
import almero.connector.bluetelligence.client.xml.BuildupNodeXmlFile;

@Mapper
public interface BuildupMapper {
    BuildupMapper INSTANCE = Mappers.getMapper(BuildupMapper.class);

    BuildupNode mapToBuildupNode(BuildupNodeXmlFile nodeXmlFile);
}
