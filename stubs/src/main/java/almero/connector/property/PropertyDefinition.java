package almero.connector.property;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
@Getter
@AllArgsConstructor
public abstract class PropertyDefinition {

    private final String name;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }
}
