/*
 * Immutable language-and-text pair, compared by value.
 */
package almero.connector.bluetelligence.client;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
public class Description {
    String language;
    String text;
}
