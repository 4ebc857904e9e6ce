package almero.connector.process;

import java.util.List;

import lombok.Builder;
import lombok.Value;

import almero.connector.common.ItemReference;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
@Value
@Builder
public class Operation {
    List<ItemReference> sources;
    List<ItemReference> targets;
}
