package almero.connector.dataset;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Value;

import almero.connector.Item;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.field.Field;
import almero.connector.property.PropertyValue;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
@Value
@Builder
public class Dataset implements Item {
    ItemIdentifier id;
    String name;
    String description;
    List<Field> fields;
    Map<String, PropertyValue> properties;
    List<ItemReference> sourceDatasets;
}
