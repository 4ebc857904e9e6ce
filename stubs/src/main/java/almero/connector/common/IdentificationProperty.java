package almero.connector.common;

import lombok.Value;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
@Value(staticConstructor = "of")
public class IdentificationProperty {
    String name;
    String value;
}
