/*
 * Hands out the shared immutable empty list; adding to it throws UnsupportedOperationException.
 */
package values;

import java.util.Collections;
import java.util.List;

public abstract class EmptyValues {
    public static List empty() {
        return Collections.emptyList();
    }
}
