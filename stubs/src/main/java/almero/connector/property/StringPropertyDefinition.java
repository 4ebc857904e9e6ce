package almero.connector.property;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
public class StringPropertyDefinition extends PropertyDefinition {

    public StringPropertyDefinition(String name) {
        super(name);
    }
}
