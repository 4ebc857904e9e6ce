package almero.connector.dataset;

/** Stand-in for the connector platform's SDK, which no registry serves: only what the connector calls. */
public enum DataType {
    String, Integer, Short, Long, Double, Byte, Date, Time, Timestamp, BigDecimal, Binary, GeoPoint, GeoShape, Boolean, Unknown
}
