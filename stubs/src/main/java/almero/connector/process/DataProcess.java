package almero.connector.process;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Value;

import almero.connector.Item;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.property.PropertyValue;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
@Value
@Builder
public class DataProcess implements Item {
    ItemIdentifier id;
    String name;
    List<Operation> operations;
    Map<String, PropertyValue> properties;
    List<ItemReference> sources;
    List<ItemReference> targets;
}
