package almero.connector;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import lombok.AllArgsConstructor;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
@AllArgsConstructor
public class ConnectionConfiguration {

    private final Map<String, String> settings;

    public Optional<String> getStringOptional(String key) {
        return Optional.ofNullable(settings.get(key));
    }

    public Optional<Path> getPathOptional(String key) {
        return getStringOptional(key).map(Path::of);
    }
}
