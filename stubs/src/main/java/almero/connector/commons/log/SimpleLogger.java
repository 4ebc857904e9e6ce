package almero.connector.commons.log;

import lombok.AllArgsConstructor;

/**
 * Stand-in for the connector platform's SDK, which no registry serves: only what the connector
 * calls. Each entry is one line on standard error: level, logger, name, then its key=value pairs.
 */
@AllArgsConstructor
public class SimpleLogger {

    private final String loggerName;

    public static SimpleLogger of(Class<?> type) {
        return new SimpleLogger(type.getSimpleName());
    }

    public Entry entry(String name) {
        return new Entry(new StringBuilder(name));
    }

    @AllArgsConstructor
    public class Entry {

        private final StringBuilder message;

        public Entry with(String key, Object value) {
            message.append(' ').append(key).append('=').append(value);
            return this;
        }

        public void info() {
            System.err.println("INFO " + loggerName + " " + message);
        }

        public void debug() {
            System.err.println("DEBUG " + loggerName + " " + message);
        }

        public void error(Throwable exception) {
            System.err.println("ERROR " + loggerName + " " + with("exception", exception).message);
        }
    }
}
