package almero.connector.field;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Value;

import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.dataset.DataType;
import almero.connector.property.PropertyValue;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
@Value
@Builder
public class Field {
    ItemIdentifier id;
    String name;
    String description;
    DataType dataType;
    boolean multivalued;
    int nativeIndex;
    String nativeType;
    Map<String, PropertyValue> properties;
    List<ItemReference> sourceFields;
}
