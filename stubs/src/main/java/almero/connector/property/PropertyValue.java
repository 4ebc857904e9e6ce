package almero.connector.property;

import lombok.Value;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
@Value
public class PropertyValue {
    Object value;

    public static PropertyValue string(String value) {
        return new PropertyValue(value);
    }

    public static PropertyValue number(Number value) {
        return new PropertyValue(value);
    }
}
